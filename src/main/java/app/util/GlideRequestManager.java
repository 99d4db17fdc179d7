package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import a2.h_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override public final GlideRequestBuilder<Bitmap> m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override public final void q(@NonNull h_2 toSet) {
        // options of another type are first copied into a GlideRequestOptions
        if (!(toSet instanceof GlideRequestOptions)) {
            toSet = new GlideRequestOptions().a(toSet);
        }
        synchronized (this) {
            y = toSet.c_4().b();
        }
    }

    @NonNull
    public final RequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) l(Drawable.class);
    }

    @NonNull
    @Override public final RequestBuilder l(@NonNull Class resourceClass) {
        return new GlideRequestBuilder<>(p, this, resourceClass, q);
    }
}
