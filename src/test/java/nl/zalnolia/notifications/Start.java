package nl.zalnolia.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the device (Robolectric) with the push API replacement on this machine and a
 * Google account on the device, prints each screen's texts and writes the last one to
 * target/screen.png. -Dtaps="Get Started|Register device|..." taps those texts in turn; "=key"
 * types key into the text field; the user grants notification access in the settings it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHarness {
    @Test
    public void start() throws Exception {
        addGoogleAccount();
        launch();
        print("start");
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            if (tap.startsWith("=")) {
                ((EditText) controller.get().findViewById(R.id.encryptionKey)).setText(tap.substring(1));
            } else {
                tap(tap);
            }
            String action = shadowOf(app).peekNextStartedActivity() == null ? null
                    : shadowOf(app).peekNextStartedActivity().getAction();
            if ("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS".equals(action)) {
                shadowOf(app).getNextStartedActivity();
                grantAccess();
            }
            followRestart();
            settle();
            print(tap);
        }
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Waits until the screen has stopped changing, background work included. */
    private void settle() throws InterruptedException {
        String last = "";
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 2000) {
            Thread.sleep(20);
            // The device's clock moves on too, so animations such as the pager's scroll finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String now = screenTexts().toString();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
        }
    }

    private void print(String after) {
        System.out.println("== screen after: " + after + " (" + controller.get().getClass().getSimpleName() + ")");
        for (String text : screenTexts()) System.out.println("  " + text);
    }
}
