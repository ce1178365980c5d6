/*
 * Starts the local backend server, then launches SplashActivity with the MAIN/LAUNCHER intent and
 * follows each activity the app starts, at most ten in a row. For each screen it settles three
 * seconds, prints the class name and visible texts, and saves a picture numbered by its place in
 * the chain. The server is shut down in a finally block even if a screen fails.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ir.garmetix.client.Activities.SplashActivity;
import ir.garmetix.client.Screens;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as a host would do it: the stand-in backend server on the address that
 * assets/appHelper.json names, then the manifest's launcher activity, following each screen that
 * the app opens. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
            // The loop ends when no activity is started next, or after ten screens.
            for (int screen = 1; controller != null && screen <= 10; screen++) {
                Activity activity = controller.get();
                Screens.settle(3000);
                String name = activity.getClass().getSimpleName();
                System.out.println("== " + name);
                for (String text : Screens.texts(activity.getWindow().getDecorView()))
                    System.out.println("   " + text);
                System.out.println("   picture: " + Screens.snapshot(activity, screen + "-" + name));

                // The next started intent is read before the activity is destroyed; only a
                // finishing activity is taken through pause, stop and destroy.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (activity.isFinishing()) controller.pause().stop().destroy();
                controller = null;
                if (next != null && next.getComponent() != null) {
                    // The class is loaded by name from the intent's component and built with the
                    // same intent, so its extras reach the next screen.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    controller = Robolectric.buildActivity(type, next).setup();
                }
            }
        } finally {
            server.shutdown();
        }
    }
}
