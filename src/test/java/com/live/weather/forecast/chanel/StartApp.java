/*
 * Launches one activity under Robolectric with native graphics on a 360 by 640 dp screen. It draws
 * the window's decor view into a bitmap, saves it as a PNG, then prints the activity class, the
 * picture path and every visible non-empty text. The server call comes first so the launched
 * screen finds it running when it loads. printTexts then walks the view tree depth-first from the
 * window down.
 */
package com.live.weather.forecast.chanel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not run by the test command: starts the stand-in server, launches
 * the app through its manifest (or the activity named by -Dactivity=...), writes a picture of the
 * window to target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.server();
        Activity activity = AppRun.launch(System.getProperty("activity"));
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the view through a Canvas
        // onto it renders what the window shows.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + "; picture: " + file.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so returning here also
        // skips every child of a hidden group.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts print in the order the layout declares
            // them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
