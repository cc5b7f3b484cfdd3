// Stand-in for Play services' DataHolder (com.google.android.gms.common.data):
// a table of rows with a status code, here read from a Cursor.
package com.google.android.gms.common.data;

import android.database.Cursor;

import java.io.Closeable;

public final class DataHolder implements Closeable {
    private final Cursor cursor;
    private final int statusCode;

    public DataHolder(Cursor cursor, int statusCode) {
        this.cursor = cursor;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return cursor.getCount();
    }

    /**
     * Play services' form also takes a window index; this one moves the cursor to the row on each
     * read.
     */
    public byte[] getByteArray(String column, int row) {
        cursor.moveToPosition(row);
        return cursor.getBlob(cursor.getColumnIndexOrThrow(column));
    }

    @Override
    public void close() {
        cursor.close();
    }
}
