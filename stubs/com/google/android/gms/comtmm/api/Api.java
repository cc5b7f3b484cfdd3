// Stand-in for Play services' Api token (package renamed comtmm): names an API a client is built with.
package com.google.android.gms.comtmm.api;

public final class Api<O> {
}
