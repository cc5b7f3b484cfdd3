/*
 * The place comes from the intent, titles the toolbar and supplies the coordinates of a WebView
 * radar page whose overlay comes from preferences; every exit runs through finishActivitySafely,
 * so the result is set before finishing.
 */
package com.live.weather.forecast.chanel.activities.radar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.weather.forecast.chanel.activities.BaseActivity;
import com.live.weather.forecast.chanel.database.PreferenceHelper;
import com.live.weather.forecast.chanel.util.radar.RadarUrlUtils;
import com.weather.forecast.chanel.local.R;

/**
 * Full-screen radar map of one place (extras ADDRESS_NAME, ADDRESS_LAT, ADDRESS_LNG). Leaving it
 * returns RESULT_OK with ADDRESS_NAME, so the home screen shows that place.
 */
public class RadarActivity extends BaseActivity {
    /**
     * Kept for the result intent; null when the extra was absent.
     */
    private String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        addressName = getIntent().getStringExtra("ADDRESS_NAME");
        // Missing coordinates default to 0, which puts lat=0.0 and lng=0.0 in the URL.
        double lat = getIntent().getDoubleExtra("ADDRESS_LAT", 0);
        double lng = getIntent().getDoubleExtra("ADDRESS_LNG", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_radar);
        toolbar.setTitle(addressName);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivitySafely();
            }
        });

        // Lower-cased once so both RadarUrlUtils calls receive the same overlay key.
        String overlay = PreferenceHelper.getRadarHomeScreenType(this).toLowerCase();
        WebView radarView = (WebView) findViewById(R.id.web_radar);
        radarView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of opening another app.
        radarView.setWebViewClient(new WebViewClient());
        radarView.loadUrl("http://maps.example/en/radar-mobile?lat=" + lat + "&lng=" + lng + "&overlay="
                + RadarUrlUtils.buildOverlayParam(overlay) + RadarUrlUtils.buildExtraParams(this, overlay));
    }

    @Override
    protected synchronized void finishActivitySafely() {
        // Set before the base finish runs, since a result set after finishing does not reach the
        // caller.
        setResult(Activity.RESULT_OK, new Intent().putExtra("ADDRESS_NAME", addressName));
        super.finishActivitySafely();
    }
}
