// Stand-in for material-dialogs' MaterialDialog (callers use the obfuscated builder names): an android.app.AlertDialog
// whose buttons call the callbacks given to the builder.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final AlertDialog dialog;

    private MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, listener(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.neutralText != null) {
            alert.setNeutralButton(builder.neutralText, null);
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, listener(builder.onNegative, DialogAction.NEGATIVE));
        }
        dialog = alert.create();
    }

    private DialogInterface.OnClickListener listener(final SingleButtonCallback callback, final DialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence neutralText;
        private CharSequence negativeText;
        private boolean cancelable = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        /** title */
        public Builder a(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        /** content */
        public Builder b(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        /** cancelable */
        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** positiveText */
        public Builder c(int textRes) {
            return c(context.getText(textRes));
        }

        /** positiveText */
        public Builder c(CharSequence text) {
            positiveText = text;
            return this;
        }

        /** negativeText */
        public Builder d(int textRes) {
            return d(context.getText(textRes));
        }

        /** negativeText */
        public Builder d(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** neutralText: the button only closes the dialog. */
        public Builder e(CharSequence text) {
            neutralText = text;
            return this;
        }

        /** onPositive */
        public Builder a(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** onNegative: every caller hangs it on the negative (cancel) button it has just labelled with d(). */
        public Builder b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** onNegative as well: the one caller gives it right after d("No thanks"), which its comment says sets the flag. */
        public Builder c(SingleButtonCallback callback) {
            return b(callback);
        }

        /** build */
        public MaterialDialog b() {
            return new MaterialDialog(this);
        }
    }
}
