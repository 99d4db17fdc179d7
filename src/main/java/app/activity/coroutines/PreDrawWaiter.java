/*
 * Pre-draw listener that ties a view's drawing to MainActivity.errorShown: every draw pass is
 * cancelled while the flag is false, and the listener removes itself on the first pass after the
 * flag turns true.
 */
package app.activity.coroutines;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dornelix.uptorder.activity.MainActivity;

public final class PreDrawWaiter implements ViewTreeObserver.OnPreDrawListener {
    public final MainActivity activity;
    public final View view;

    public PreDrawWaiter(MainActivity mainActivity, View view) {
        this.activity = mainActivity;
        this.view = view;
    }

    // Holds back drawing until the activity's flag is set, then stops listening.
    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        if (!this.activity.errorShown) {
            // Returning false cancels this frame and the check runs again on the next pass; if the
            // flag is never set, the view never draws.
            return false;
        }
        // After removal, later frames draw without this check.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
