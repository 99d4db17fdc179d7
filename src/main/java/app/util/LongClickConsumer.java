/*
 * Reports every long press as handled, so the view runs no default long-click behaviour.
 */
package app.util;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        return true; // true = consume the event
    }
}
