package chip.ui;

import android.widget.CompoundButton;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final ListeningChip chip;

	public ChipCheckedListener(ListeningChip chip) {
		this.chip = chip;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		ListeningChip onCheckedChanged = this.chip;
		onCheckedChanged.getClass();
		// The change reaches the chip's own listener only when one is set; with none it is
		// dropped.
		CompoundButton.OnCheckedChangeListener lis = onCheckedChanged.checkedListener;
		if(lis != null) {
			lis.onCheckedChanged(button, isChecked);
		}

	}
}
