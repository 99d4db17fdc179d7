package app.imagelist;

import androidx.viewpager2.widget.ViewPager2;

// Turns the banner to its next page after the given number of seconds. Each run restarts the count,
// so every page stays up for the full time.
public final class ScrollRunnable implements Runnable {
    public final int seconds;
    public final ImageAdapter adapter;
    public final Runnable nextPage;

    public ScrollRunnable(int seconds, ImageAdapter adapter) {
        this.seconds = seconds;
        this.adapter = adapter;
        this.nextPage = () -> {
            ViewPager2 pager = adapter.pager;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        };
    }

    @Override
    public final void run() {
        ViewPager2 pager = this.adapter.pager;
        pager.removeCallbacks(this.nextPage);
        pager.postDelayed(this.nextPage, this.seconds * 1000L);
    }
}
