package chip.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final Chip chip;

	public ChipCheckedListener(Chip chip) {
		this.chip = chip;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		Chip onCheckedChanged = this.chip;
		onCheckedChanged.getClass();
		// The change reaches the chip's x_3 listener only when one is set; with none it is
		// dropped.
		android.widget.CompoundButton.OnCheckedChangeListener lis = onCheckedChanged.x_3;
		if(lis != null) {
			lis.onCheckedChanged(button, isChecked);
		}

	}
}
