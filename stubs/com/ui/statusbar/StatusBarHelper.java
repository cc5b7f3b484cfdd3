// Stand-in for a status-bar helper library (com.ui.statusbar): a transparent status bar over the activity's content.
package com.ui.statusbar;

import android.app.Activity;

public class StatusBarHelper {

    public static void apply(Activity activity) {
        com.b.a.b_2.a(activity, 0);
    }
}
