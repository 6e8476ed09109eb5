/*
 * Keeps the app's look in light mode. It turns night mode off, hides the action bar, makes the
 * status and navigation bars white with dark icons, and turns off WebView darkening. The bar and
 * WebView setup runs in onCreate and again through enforceLightStatusBars on every resume and each
 * time the window gains focus. Back presses step through the WebView's history, and when there is
 * none the task moves to the background.
 */
package shop.illusiontech.app;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ── FORCE LIGHT MODE globally before anything else ──
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Night mode is set before super.onCreate so the activity is built with the light
        // configuration from the start.
        super.onCreate(savedInstanceState);

        // ── Force Light Mode UI ──
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Window window = getWindow();

        // Always white system bars
        window.setStatusBarColor(Color.WHITE);
        // The navigation bar colour is only set on API 26 and above, while the status bar colour
        // is set on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(Color.WHITE);
        }

        // Always dark icons on light background
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // A light appearance draws dark icons, so they stay visible on the white bars.
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        // ── Force WebView into Light Mode ──
        try {
            // The try block and null check mean a missing bridge or WebView skips only this part
            // and does not break onCreate.
            WebView webView = getBridge().getWebView();
            if (webView != null) {
                webView.setBackgroundColor(Color.WHITE);
                WebSettings webSettings = webView.getSettings();

                // Disable algorithmic darkening
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    // Each setter is guarded by isFeatureSupported because the compat calls are
                    // only valid where the installed WebView offers that feature.
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, false);
                }

                // Disable force dark
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_OFF);
                }
            }
        } catch (Exception ignored) {
        }

        // ── Back button: navigate WebView history instead of exiting ──
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // The callback starts enabled and is tied to this activity's lifecycle, so it replaces
            // the default back handling.
            @Override
            public void handleOnBackPressed() {
                try {
                    WebView webView = getBridge().getWebView();
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // With no history, the task goes to the background instead of finishing,
                        // so the activity and its WebView are kept.
                        moveTaskToBack(true);
                    }
                } catch (Exception e) {
                    // Any failure while reaching the WebView falls back to the same backgrounding.
                    moveTaskToBack(true);
                }
            }
        });
    }

    /**
     * Copies the bar and WebView steps from onCreate, so a change to one must be made in both.
     */
    private void enforceLightStatusBars() {
        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(Color.WHITE);
        }

        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);

        try {
            WebView webView = getBridge().getWebView();
            if (webView != null) {
                webView.setBackgroundColor(Color.WHITE);
                WebSettings webSettings = webView.getSettings();

                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, false);
                }

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_OFF);
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        enforceLightStatusBars();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus reapplies the settings, and losing focus leaves them as they are.
        if (hasFocus) {
            enforceLightStatusBars();
        }
    }
}
