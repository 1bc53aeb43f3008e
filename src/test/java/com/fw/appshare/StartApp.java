/*
 * Brings the app up the way the launcher would and captures what it shows. It starts an AppServer
 * on port 80 if the port is free, logs the application class and the launcher component the
 * manifest declares, builds MainActivity from that launch intent, prints every visible non-empty
 * text in view-tree order and draws the decor view into an ARGB bitmap saved as PNG. The server is
 * stopped at the end only if this run started it.
 */
package com.fw.appshare;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test of its own (the default test run leaves it out): the
 * server stand-in, the application from the manifest, its launcher activity, the texts on the screen, and a PNG of it
 * in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = null;
        try {
            server = new AppServer(80);
        } catch (java.net.BindException e) {
            System.out.println("Port 80 is taken: the app talks to what listens there");
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        // The launch intent from the package manager is passed in, so the activity receives the
        // same intent a launcher tap would give.
        View root = Robolectric.buildActivity(MainActivity.class, launch).setup().get()
                .getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size after `setup()` has laid it out. The NATIVE
        // graphics mode is what makes `draw` produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
        if (server != null)
            server.stop();
    }

    /**
     * An invisible or gone view is skipped together with its whole subtree; the rest is walked
     * depth-first in child order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
