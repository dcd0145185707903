/*
 * Renders each screen of the app in a Robolectric run with native graphics and saves it as an
 * image. The welcome activity is built and set up first, then the home screen comes from home().
 * When the system property open names a view id, that view is clicked and the screen it starts is
 * rendered too. show drains the main looper while real time passes, then prints every visible
 * non-empty text of the window's view tree through printTexts. It then lays the tree out at 480 by
 * 800, draws it over white and writes a PNG into the folder named by the screens property.
 */
package com.drarilia.filesharing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilia.filesharing.ui.main.MainActivity;
import com.drarilia.filesharing.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would (README: the start command; not part of the test run): the
 * launcher screen, then a tap on a welcome picture, then the home; with -Dopen=<home button id,
 * e.g. btnPhotos> that button's screen too. Prints each screen's texts and saves it as a PNG in
 * target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws IOException {
        // setup() drives the activity through create, start and resume, so its views exist before
        // show reads them.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("welcome", welcome);
        MainActivity home = home();
        show("home", home);
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            // The property text is looked up as a resource name of type id in the app's own
            // package, so it must match an id such as btnPhotos exactly.
            home.findViewById(home.getResources().getIdentifier(open, "id", home.getPackageName())).performClick();
            // The screen the click started is saved under the property's own name, e.g.
            // btnPhotos.png.
            show(open, open(home));
        }
    }

    private static void show(String name, Activity activity) throws IOException {
        // Lets frames run and image loads that run on other threads post their results.
        for (int i = 0; i < 20; i++) {
            // Each round moves the paused main looper's clock on by 50 ms and also sleeps 50 ms of
            // real time, so over 20 rounds about one second passes on both clocks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as IOException so the method keeps its single declared
                // exception.
                throw new IOException(e);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // EXACTLY specs force the decor view to 480 by 800 pixels whatever its layout params ask,
        // matching the bitmap so no part of it is left unlaid.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first because a new ARGB_8888 bitmap starts transparent, and areas
        // no view paints would stay transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File(System.getProperty("screens", "target/screens"), name + ".png");
        // mkdirs creates the folder on first use; its result is ignored, so an existing folder is
        // fine.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, so texts of hidden
        // parts never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so texts print in the order the tree
            // declares them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
