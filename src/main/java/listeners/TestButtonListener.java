/*
 * Handles a click by starting VanTestActivity from the main activity it holds.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.activity.VanTestActivity;

/** The test button opens the VAN test screen. */
public final class TestButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public TestButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The held activity serves as the Intent's context and starts the VAN test screen on top
        // of itself.
        this.activity.startActivity(new Intent(this.activity, VanTestActivity.class));
    }
}
