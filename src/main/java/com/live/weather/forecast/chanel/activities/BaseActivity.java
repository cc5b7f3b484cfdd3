/*
 * Shared base activity that hides the soft keyboard when a touch lifts outside the focused text
 * field and forwards activity results to every attached fragment. It also keeps the most recently
 * created or resumed instance in a static field. Back key presses go through finishActivitySafely,
 * whose flag lets finish run once until the activity stops. The network and Volley callbacks are
 * empty, so subclasses override only the ones they need.
 */
package com.live.weather.forecast.chanel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.live.weather.forecast.chanel.network.ResponseListener;
import com.live.weather.forecast.chanel.network.RequestType;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements ResponseListener, Response.ErrorListener {
    private boolean isFinishing = false;
    private static BaseActivity currentActivity;

    // Hides the keyboard when a touch ends outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Focus is read before dispatch, so the check runs only when an EditText already held
        // focus as the touch began. Super is dispatched first, so the view handles the touch
        // before the keyboard is hidden.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(motionEvent);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the view's parent space so they can be compared
            // with left, right, top and bottom. For a view at screen x 100 with left 20, a touch
            // at raw x 90 gives 90 + 20 - 100 = 10, which is left of 20 and so outside.
            float x = motionEvent.getRawX() + w.getLeft() - scrcoords[0];
            float y = motionEvent.getRawY() + w.getTop() - scrcoords[1];

            if (motionEvent.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                }

            }
        }
        return ret;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null is passed instead of savedInstanceState, so the superclass restores no saved state
        // on recreation.
        super.onCreate(null);
        currentActivity = this;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception while listing or notifying fragments is swallowed, and the superclass
            // call below still runs.
            List<Fragment> fragments = getSupportFragmentManager()
                    .getFragments();
            for (Fragment f : fragments) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if no other instance has replaced it, so an
        // activity resumed before this one is destroyed stays registered.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag once the activity stops lets a later back press finish it again.
        isFinishing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is consumed here and false skips the default handling, so finishing goes only
        // through finishActivitySafely.
        finishActivitySafely();
        return false;
    }

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    protected synchronized void finishActivitySafely() {
        // The flag makes repeated calls, such as several quick back presses, call finish only
        // once.
        if (isFinishing) {
            return;
        }
        isFinishing = true;
        super.finish();
    }

    @Override
    public void onRequestSuccess(RequestType requestType, String response, String requestData) {

    }

    @Override
    public void onRequestError(RequestType requestType, int errorCodeOfRequest, String response) {

    }
}
