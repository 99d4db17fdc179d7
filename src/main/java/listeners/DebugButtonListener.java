/*
 * Handles a click by starting TestActivity from the main activity it holds.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.activity.TestActivity;

/** The debug button opens the test screen. */
public final class DebugButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public DebugButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The held activity serves as the Intent's context and starts the test screen on top of
        // itself.
        this.activity.startActivity(new Intent(this.activity, TestActivity.class));
    }
}
