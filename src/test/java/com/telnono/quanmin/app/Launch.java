/*
 * Runs as a JUnit test or through main, which exits with 0 only when the run succeeds. start
 * passes the launcher intent to show, advances the main looper by 2.1 seconds of looper time so
 * the splash's delayed work runs, and passes whatever the splash asked to start to show again. The
 * shot counter, shared across show calls, gives each PNG file a sequence prefix.
 */
package com.telnono.quanmin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.telnono.quanmin.server.AppServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: does the host's part under Robolectric. Starts the server replacement, resolves the
 * manifest's launcher activity and starts it, runs past the splash into the screen it opens, and
 * writes a screenshot of each screen to target/screens/. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Incremented before use, so file numbering starts at 1.
     */
    private int shot;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; an empty list throws and fails the run when the manifest
        // declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = show(launcher);
        // idleFor moves the paused looper's clock forward and runs whatever falls due in that
        // span, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Null when the splash started nothing in that window; then only one screenshot is
        // written.
        if (next != null) {
            show(next);
        }
    }

    /** Starts and resumes the activity the intent names, lets its answers arrive, and screenshots it. */
    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) throws Exception {
        // The class to build comes from the intent's component, so intents the app itself built
        // can be used unchanged.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Thirty rounds of idling with 50 ms real sleeps, about 1.5 s in total, give answers from
        // background threads time to be posted back to the main thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Laid out explicitly at a fixed 1080×1920, so the drawing has a known size whatever the
        // emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the second shot of a screen whose class is HomeActivity is saved as
        // 2-HomeActivity.png.
        File file = new File(dir, (++shot) + "-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + cls.getName() + " -> " + file.getPath());
        return activity;
    }
}
