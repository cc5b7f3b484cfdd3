// Stand-in for the maker's cross-promotion exit screen library (ad service not rebuilt): it shows no screen and says so.
package com.accu.lib;

import android.app.Activity;

public class ExitAppManager {

    /** Returns false: no exit screen is shown, so the caller goes on with its own exit. */
    public static boolean showExitApps(Activity activity, int type, Object exitAppData, String label) {
        return false;
    }

    /** No exit screen is shown, so none has finished. */
    public static boolean isExitFinished() {
        return false;
    }

    public static void setExitFinished(boolean finished) {
    }
}
