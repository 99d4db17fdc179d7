package chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
	public final Chip chip;

	@Override
	@TargetApi(21)
	public final void getOutline(View view, Outline outline) {
		// The outline comes from the chip drawable when present.
		ChipDrawable chp = (ChipDrawable) this.chip.getChipDrawable();
		if(chp != null) {
			chp.getOutline(outline);
		} else {
			// Without a chip drawable the outline is fully transparent, so the view casts no visible shadow.
			outline.setAlpha(0.0F);
		}
	}

	public ChipOutlineProvider(Chip item) {
		super();
		this.chip = item;
	}
}
