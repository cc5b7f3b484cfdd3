// Stand-in for Play services' Result (com.google.android.gms.common.api, renamed comtmm.api):
// the outcome of an API call, which carries a Status.
package com.google.android.gms.comtmm.api;

public interface Result {
    Status getStatus();
}
