/*
 * Walks the app screen by screen. run waits on the main looper until the current activity has
 * started another, builds that one from the captured intent and reports it, stopping once it
 * reaches a MainActivity. show lets the looper run for three seconds first so each screen can
 * settle. It then walks the view tree for texts and draws the decor view into a bitmap.
 */
package com.veldetro.project.gxapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric is the Android host here. Starts the stand-in server and the real
 * WelcomeActivity, lets the app run on to MainActivity, and shows each screen: its visible texts on
 * the console and a PNG under target/screens/. Run with: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity activity = start(WelcomeActivity.class);
        show(activity);
        // Stops only on reaching MainActivity; if a screen starts nothing, waitFor fails after its
        // ten seconds.
        while (!(activity instanceof MainActivity)) {
            final Activity current = activity;
            final Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand out the intent it found.
            // getNextStartedActivity removes it from the queue, so each started intent is seen
            // once.
            waitFor(() -> (started[0] = next(current)) != null);
            // The class named in the intent's component is loaded and started with that same
            // intent, so its extras reach the new screen.
            activity = start(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
            show(activity);
        }
    }

    private static void show(Activity activity) throws Exception {
        // Delayed posts, timers and network replies on the main looper keep running for these
        // three seconds, so a splash screen's timed switch can happen here.
        final long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, so only texts actually on screen are
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
