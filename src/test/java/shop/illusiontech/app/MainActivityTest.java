/*
 * Robolectric tests of MainActivity's state at launch, its window and WebView styling, its back
 * handling, and its resources. Every test starts from a fresh activity, because the field
 * initializers run launch again for each test instance. The helper look packs night mode, action
 * bar presence, bar colors, light-bar flags, the WebView background and URL, and whether the task
 * moved back into one string. Tests compare that string against LIGHT or variants of it.
 */
package shop.illusiontech.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.Window;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsControllerCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String LIGHT = "night 1, action bar false, bars -1 -1, light bars true true, WebView -1 https://localhost, moved back false";

    final ActivityController<MainActivity> controller = launch();
    final MainActivity activity = controller.get();
    final WebView webView = activity.getBridge().getWebView();

    /**
     * Registers a fake current WebView package on the shadow before building the activity. It then
     * runs setup (create through resume and visible) and reports window focus gained, so callers
     * get a fully started, focused activity.
     */
    static ActivityController<MainActivity> launch() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
    }

    static String look(MainActivity activity) {
        Window w = activity.getWindow();
        WindowInsetsControllerCompat bars = new WindowInsetsControllerCompat(w, w.getDecorView());
        WebView webView = activity.getBridge().getWebView();
        return "night " + AppCompatDelegate.getDefaultNightMode() + ", action bar " + (activity.getSupportActionBar() != null)
                + ", bars " + w.getStatusBarColor() + " " + w.getNavigationBarColor()
                + ", light bars " + bars.isAppearanceLightStatusBars() + " " + bars.isAppearanceLightNavigationBars()
                + ", WebView " + shadowOf(webView).getBackgroundColor() + " " + webView.getUrl()
                + ", moved back " + shadowOf(activity).isTaskMovedToBack();
    }

    @Test
    public void launchesInLightModeWithTheBridgeLoaded() {
        assertEquals(LIGHT, look(activity));
    }

    @Test
    public void resumeAndFocusGainReapplyButFocusLossChangesNothing() {
        // Each step sets the status bar and WebView background to 0 and records that state. Step 0
        // pauses, resumes and then loses focus, expecting LIGHT restored. Step 1 only loses focus,
        // expecting the zeroed state unchanged. Step 2 gains focus, expecting LIGHT again.
        for (int step = 0; step < 3; step++) {
            activity.getWindow().setStatusBarColor(0);
            webView.setBackgroundColor(0);
            String dark = look(activity);
            if (step == 0) controller.pause().resume();
            controller.windowFocusChanged(step == 2);
            assertEquals(step == 1 ? dark : LIGHT, look(activity));
        }
    }

    @Test
    public void backGoesBackThroughHistoryThenMovesTheTaskBackWithoutFinishing() {
        // Two shadow history entries leave the WebView one step to go back. The first press uses
        // it and leaves look unchanged, and the second moves the task back while the activity
        // stays unfinished.
        shadowOf(webView).pushEntryToHistory("https://localhost");
        shadowOf(webView).pushEntryToHistory("https://localhost/second.html");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(LIGHT, look(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(LIGHT.replace("moved back false", "moved back true"), look(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyResourceInRJavaExistsAndMainActivityIsTheLauncher() throws Exception {
        // Every field of every nested R class must resolve to a resource named package:type/field.
        // Style fields have underscores turned back into dots, since a style such as Theme.App
        // appears in R as Theme_App.
        for (var type : R.class.getDeclaredClasses()) {
            for (var field : type.getDeclaredFields()) {
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals("shop.illusiontech.app:" + type.getSimpleName() + "/" + name,
                        activity.getResources().getResourceName(field.getInt(null)));
            }
        }
        // The package's launch intent must target MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage("shop.illusiontech.app").getComponent().getClassName());
    }
}
