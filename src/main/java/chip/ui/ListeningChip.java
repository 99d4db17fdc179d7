package chip.ui;

import android.content.Context;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * A Chip that keeps the checked-change listener given to it in a field (Chip's own is private) and
 * lets CompoundButton report to a ChipCheckedListener, which forwards to that field.
 */
public class ListeningChip extends Chip {
	public CompoundButton.OnCheckedChangeListener checkedListener;

	public ListeningChip(Context context) {
		super(context);
		super.setOnCheckedChangeListener(new ChipCheckedListener(this));
	}

	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}
}
