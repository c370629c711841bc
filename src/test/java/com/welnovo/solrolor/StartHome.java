/*
 * Runs the app as a fresh install against a local backend and reports what the first screen shows.
 * start() brings up the server, publishes its address as a system property, builds MainActivity
 * from the manifest's launch intent, drains the main looper, then prints the visible view tree via
 * print() and renders the decor view to a PNG. The server is always stopped in the finally block,
 * even when the app throws and the test returns early.
 */
package com.welnovo.solrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolor.lib.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=StartHome`. Starts the backend replacement server, points the app at it, lets
 * Robolectric create VApp and MainActivity from the manifest as a fresh install does, then prints the top
 * activity's visible views and saves target/start-home.png. If the app throws, it prints where.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHome {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        // Set before the activity is built, so any code that reads the property during Application
        // or Activity creation already sees the local server.
        System.setProperty("beautyapi.base", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity;
            try {
                // setup() drives the activity through create, start and resume, and idle() then
                // runs whatever those steps posted to the main looper, so the printed tree
                // includes views added by posted work.
                activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // Walks to the innermost cause, because lifecycle failures arrive wrapped in one
                // or more RuntimeExceptions whose own message hides where the app failed.
                Throwable t = e;
                while (t.getCause() != null) {
                    t = t.getCause();
                }
                System.out.println("The app stopped: " + t);
                for (StackTraceElement f : t.getStackTrace()) {
                    // Prints only the first frame that belongs to one of the app's own package
                    // prefixes, skipping framework and Robolectric frames, so one line names the
                    // failing app method.
                    if (f.getClassName().matches("(com\\.(welnovo|solrolor|com|wechat|beauty|hello|jalsavel)|unnamed)\\..*")) {
                        System.out.println("  at " + f);
                        break;
                    }
                }
                // Returning instead of rethrowing keeps the test green; the printed cause is the
                // whole report.
                return;
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("Top activity: " + activity.getClass().getName());
            print(decor);
            // 720x1280 pixels match the configured qualifiers: 360dp by 640dp at xhdpi's factor of
            // 2 gives 720 by 1280.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-home.png");
            // mkdirs covers a run in which target/ does not exist yet; FileOutputStream would
            // otherwise throw FileNotFoundException.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line per shown view in depth-first order as "id  Class  text". It still recurses
     * into hidden groups, but isShown is false for every descendant of a hidden view, so those
     * subtrees print nothing.
     */
    private static void print(View v) {
        if (v.isShown()) {
            // Resource ids carry a nonzero package byte in their top 8 bits, while ids from
            // View.generateViewId have it zero and have no entry name; getResourceEntryName would
            // throw Resources.NotFoundException for them, so they print as "-".
            String id = (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            String text = v instanceof TextView ? "  \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(id + "  " + v.getClass().getSimpleName() + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
