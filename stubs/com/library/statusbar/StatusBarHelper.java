// Stand-in for a status-bar helper library (com.library.statusbar): a transparent status bar over the activity's content.
package com.library.statusbar;

import android.app.Activity;

public class StatusBarHelper {

    public static void setup(Activity activity) {
        com.b.a.b_2.a(activity, 0);
    }
}
