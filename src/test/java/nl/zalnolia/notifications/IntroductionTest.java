package nl.zalnolia.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import nl.zalnolia.notifications.setup.IntroductionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroductionTest extends AppHarness {
    @Test
    public void freshInstallShowsIntroduction() throws Exception {
        Activity activity = launch();

        assertTrue(((MainActivity_) activity).getCurrentFragment() instanceof IntroductionFragment);
        assertTrue(screenTexts().contains("Get Started"));
    }
}
