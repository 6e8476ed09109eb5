/*
 * Launches MainActivity under Robolectric, adds two WebView history entries, presses back twice
 * and prints the MainActivityTest.look state after launch and after each press. It asserts nothing
 * and serves as a way to inspect state by hand.
 */
package shop.illusiontech.app;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

    @Test
    public void launch() {
        MainActivity activity = MainActivityTest.launch().get();
        System.out.println("launched: " + MainActivityTest.look(activity));
        var webView = shadowOf(activity.getBridge().getWebView());
        webView.pushEntryToHistory("https://localhost");
        webView.pushEntryToHistory("https://localhost/second.html");
        // Two presses match the back test in MainActivityTest, which expects the task moved back
        // only after the second press.
        for (int press = 1; press <= 2; press++) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            System.out.println("back " + press + ": " + MainActivityTest.look(activity));
        }
    }
}
