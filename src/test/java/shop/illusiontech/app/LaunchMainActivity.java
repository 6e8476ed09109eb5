package shop.illusiontech.app;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (see README). */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

    @Test
    public void launch() {
        MainActivity activity = MainActivityTest.launch().get();
        System.out.println("launched: " + MainActivityTest.look(activity));
        shadowOf(activity.getBridge().getWebView()).pushEntryToHistory("https://localhost");
        shadowOf(activity.getBridge().getWebView()).pushEntryToHistory("https://localhost/second.html");
        for (int press = 1; press <= 2; press++) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            System.out.println("back " + press + ": " + MainActivityTest.look(activity));
        }
    }
}
