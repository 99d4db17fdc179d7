/*
 * Keeps a FullscreenActivity immersive on the older system UI visibility API. The activity
 * registers this listener on its decor view in onCreate, and a change that shows the navigation
 * bar runs applyImmersiveMode again.
 */
package app.activity.coroutines;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final FullscreenActivity activity;

    public SystemUiVisibilityListener(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int i) {
        FullscreenActivity fullscreenActivity = this.activity;
        Intrinsics.checkNotNullParameter(fullscreenActivity, "this$0");
        // Navigation bar became visible again: hide the system bars once more.
        if ((i & 2) == 0) {
            // A change with that bit set is ignored, so the hiding done here does not set off
            // another call.
            fullscreenActivity.applyImmersiveMode();
        }
    }
}
