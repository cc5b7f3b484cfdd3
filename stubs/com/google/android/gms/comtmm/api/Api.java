// Stand-in for Play services' Api token (package renamed comtmm): names an API a client is built with.
package com.google.android.gms.comtmm.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
