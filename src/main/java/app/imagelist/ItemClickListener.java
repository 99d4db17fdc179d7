package app.imagelist;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final ImageAdapter.ImageViewHolder holder;

    public ItemClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1<Integer, Unit> callback = this.adapter.callback;
        // A holder not attached to a RecyclerView reports -1 (NO_POSITION). Otherwise its adapter
        // position is passed to the adapter's callback.
        callback.invoke(Integer.valueOf(this.holder.getAbsoluteAdapterPosition()));
    }
}
