package chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
	public final Chip chip;

	@Override
	@TargetApi(21)
	public final void getOutline(View view, Outline outline) {
		// The outline comes from t when present.
		com.google.android.material.chip.a_2 chp = this.chip.t;
		if(chp != null) {
			chp.getOutline(outline);
		} else {
			// Without t the outline is fully transparent, so the view casts no visible shadow.
			outline.setAlpha(0.0F);
		}
	}

	public ChipOutlineProvider(Chip item) {
		super();
		this.chip = item;
	}
}
