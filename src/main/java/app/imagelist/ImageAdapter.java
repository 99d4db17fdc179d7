/*
 * Supplies image pages to a ViewPager2: each page inflates an image item, and binding loads the
 * picture with Glide from the configured API base URL plus the item's download path. With more
 * than one image the adapter reports a near-endless count and maps positions back onto the list,
 * so paging appears to loop. Tapping an image passes the holder's adapter position to the supplied
 * callback. Any error during binding is reported through the banner dialog, which is then
 * dismissed.
 */
package app.imagelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.dornelix.uptorder.R;
import com.dornelix.uptorder.api.usms.model.DownLoadImage;

import ad.images.BannerDialog;

import app.util.GlideRequestBuilder;
import app.util.GlideRequestManager;

import config.AppConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BannerDialog dialog;
    public final Context context;
    public final Function1<Integer, Unit> callback;
    public final List<DownLoadImage> images;
    public final ViewPager2 pager;
    public final ScrollRunnable scrollRunnable;

    public ImageAdapter(Context context, ArrayList images, ViewPager2 pager, BannerDialog dialog, Function1<Integer, Unit> callback) {
        super();
        this.context = context;
        this.images = images;
        this.pager = pager;
        this.dialog = dialog;
        this.callback = callback;
        this.scrollRunnable = new ScrollRunnable(10, this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Zero or one image gives the true size; two or more give Integer.MAX_VALUE so the pager
        // can keep scrolling forward.
        return this.images.size() > 1 ? Integer.MAX_VALUE : this.images.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        try {
            // With several images the count is Integer.MAX_VALUE, so the position wraps around the list.
            holder.bind(this.images.get(position % this.images.size()));
            // scrollRunnable is posted only at the first lap's last position: with three images
            // position 2 posts it, but position 5, which also shows the third image, does not.
            if (this.images.size() <= 1 || position != this.images.size() - 1) {
                return;
            }
            this.pager.post(this.scrollRunnable);
        } catch (Exception e) {
            // A failure reports the exception through the dialog and then dismisses it.
            e.printStackTrace();
            this.dialog.showError(e);
            this.dialog.dismiss();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_ad_image, recyclerView, false);
        return new ImageViewHolder(view);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.imageView.setOnClickListener(new ItemClickListener(ImageAdapter.this, this));
        }

        public final void bind(DownLoadImage item) {
            try {
                StringBuilder builder = new StringBuilder();
                String baseUrl = AppConfig.usmsApiURL;
                // An unset base URL raises Kotlin's uninitialized-property exception, which the
                // catch below reports through the dialog.
                if (baseUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("usmsApiURL");
                    throw null;
                }
                builder.append(baseUrl);
                builder.append(item.getFILE_DOWNLOAD_PATH());
                String url = builder.toString();
                // The signature combines file name and update date, so a changed update date makes
                // Glide treat the image as new instead of reusing the disk-cached copy.
                ObjectKey cacheKey = new ObjectKey(item.getFILE_NAME() + item.getUPDATE_DATE());
                // The request skips the memory cache but stores both source and decoded data on
                // disk, keyed additionally by the signature above.
                Context context = ImageAdapter.this.context;
                ((GlideRequestBuilder) ((GlideRequestManager) Glide.with(context)).asDrawable().load(url)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new ImageLoadListener()).signature(cacheKey).into(this.imageView);
            } catch (Exception e) {
                e.printStackTrace();
                ImageAdapter.this.dialog.showError(e);
                ImageAdapter.this.dialog.dismiss();
            }
        }
    }
}
