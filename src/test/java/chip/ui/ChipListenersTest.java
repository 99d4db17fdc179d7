/*
 * Checks under Robolectric that a ListeningChip made checkable passes a checked change to the
 * listener set on it, and that ChipOutlineProvider fills a non-empty outline once the chip's
 * drawable has bounds.
 */
package chip.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Outline;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipListenersTest {
    @Test
    public void checkedChangesReachTheChipsListenerAndTheOutlineComesFromItsDrawable() {
        // Material chips read their attributes from a MaterialComponents theme, hence the theme
        // wrapper around the application.
        ListeningChip chip = new ListeningChip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        chip.setCheckable(true);
        // A one-element array lets the lambda record the value, since Java lambdas can capture
        // only effectively final locals.
        boolean[] seen = new boolean[1];
        chip.setOnCheckedChangeListener((button, checked) -> seen[0] = checked);
        chip.setChecked(true);
        assertTrue(seen[0]);

        // Bounds of 100 by 32 give the drawable a non-zero size before the outline is asked for.
        chip.getChipDrawable().setBounds(0, 0, 100, 32);
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertFalse(outline.isEmpty());
    }
}
