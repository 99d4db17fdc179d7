/*
 * Click listener whose onClick only reads a constant; it changes no state and starts nothing.
 */
package app.activity.coroutines;

import android.view.View;

import com.dornelix.uptorder.activity.VanTestActivity;

public final class VanTestClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = VanTestActivity.DEFAULT_CODE;
    }
}
