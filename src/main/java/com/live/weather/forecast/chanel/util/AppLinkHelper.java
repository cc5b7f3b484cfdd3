/*
 * Sends the user out of the app through implicit intents: the store page of this package or of its
 * ".pro" sibling, or a share sheet with the web store link, each launched through start.
 */
package com.live.weather.forecast.chanel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weather.forecast.chanel.local.R;

/**
 * Links out of the app: its store page, the pro version's store page and sharing the app.
 */
public class AppLinkHelper {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws at
     * runtime, so the flag is added only in that case.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void openStorePage(Context context, String packageName) {
        // The market: link opens the store app; where no app handles it, the https page opens in a
        // browser instead. If neither can be handled, the second start throws to the caller.
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        }
    }

    public static void openAppStorePage(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /**
     * The pro version is published as this app's package with ".pro" added.
     */
    public static void openProVersion(Context context) {
        openStorePage(context, context.getPackageName() + ".pro");
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The web link rather than market:, so whoever receives the text can open it without the
        // store app.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + context.getPackageName());
        start(context, Intent.createChooser(intent, context.getString(R.string.app_name)));
    }
}
