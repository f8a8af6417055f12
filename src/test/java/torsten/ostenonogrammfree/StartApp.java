package torsten.ostenonogrammfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a device would and saves the screen as target/screen.png:
 * mvn test -Dtest=StartApp. The tests start the app through start() as well.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The started app, to leave it or make it anew. */
    static ActivityController<? extends Activity> app;

    /**
     * Launches the manifest's launcher activity on a fresh process state, lets the 2 s splash
     * pass and runs the CalculateGameData service that the activity started, as Android runs it.
     */
    static MainActivity start() throws Exception {
        MainActivity activity = launch();
        idle(Duration.ofSeconds(2));
        runService();
        return activity;
    }

    /** Launches the launcher activity on a fresh process state; the splash is still showing. */
    static MainActivity launch() throws Exception {
        MainActivity.state = -1;
        MainActivity.m_cGameData = null;
        MainActivity.m_cPlayData = null;
        MainActivity.bwait = MainActivity.bsolved = MainActivity.bstrttimer = false;
        MainActivity.countDownTimer = null;
        MainActivity.menuflag = new boolean[] {true, false, false, false, true, true, true};
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        app = Robolectric.buildActivity(launcher, launch).setup();
        return (MainActivity) app.get();
    }

    /** Runs the service that the app started last, then delivers its broadcast. */
    static void runService() throws Exception {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CalculateGameData.class, service).create().startCommand(0, 1);
        for (int i = 0; MainActivity.bwait && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(Duration.ofMillis(100));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps an item of the drawer menu; a disabled item ignores the tap. */
    static boolean drawer(MainActivity activity, int id) {
        boolean done = activity.navigationView.getMenu().performIdentifierAction(id, 0);
        idle(Duration.ofMillis(100));
        return done;
    }

    /** The dialog shown last, or null. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(Duration.ofMillis(100));
    }

    @Test
    public void saveScreen() throws Exception {
        View screen = start().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
