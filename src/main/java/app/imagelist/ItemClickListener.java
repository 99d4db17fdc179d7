package app.imagelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        RecyclerView recyclerView = this.holder.r;
        // A holder not attached to a RecyclerView reports -1. Otherwise the value from G is passed
        // to the adapter's callback.
        callback.invoke(Integer.valueOf(recyclerView == null ? -1 : recyclerView.G(this.holder)));
    }
}
