/*
 * Holds the views of the main screen's layout, which the caller passes in once so that screens
 * reach them as fields.
 */
package views;

import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of activity_main, found once. */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final TextView debugModeText;
    public final ConstraintLayout main;
    public final Button testButton;
    public final TextView vanTestText;
    public final WebView webview;

    /**
     * Each argument goes straight into its field in the same order. None is checked, so the caller
     * must pass the views already found in the layout.
     */
    public ActivityMainBinding(ConstraintLayout root, Button button, TextView debugModeText, ConstraintLayout main,
                               Button testButton, TextView vanTestText, WebView webview) {
        this.root = root;
        this.button = button;
        this.debugModeText = debugModeText;
        this.main = main;
        this.testButton = testButton;
        this.vanTestText = vanTestText;
        this.webview = webview;
    }
}
