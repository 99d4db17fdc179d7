package app.imagelist;

import android.graphics.drawable.Drawable;

import callback.ResultCallback;

// Listener for the image request that takes no action.
public final class ImageLoadListener implements ResultCallback<Drawable> {
    @Override
    public final void onCleared() {
    }

    @Override
    public final void onResult(Drawable drawable) {
    }
}
