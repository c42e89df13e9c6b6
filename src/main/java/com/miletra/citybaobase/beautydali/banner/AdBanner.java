/*
 * Shows image addresses in a ViewPager with a row of dots below it, and advances one page every
 * SCROLL_DELAY ms using a main-thread Handler. The caller sets the images and then calls start,
 * which builds a fresh adapter and a fresh set of dots from the list. startAutoScroll and
 * stopAutoScroll resume and pause the timer, and the isScrolling flag keeps at most one chain
 * queued. The page-change listener keeps the filled dot on the shown page, whether the user swiped
 * or the timer moved it.
 */
package com.miletra.citybaobase.beautydali.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Advert banner: pages the images one by one, moving on by itself while started, with a dot per
 * image. A tap on an image tells the listener its position, counted from 1.
 */
public class AdBanner extends FrameLayout {

    /**
     * Milliseconds between automatic moves, and also before the first move.
     */
    private static final long SCROLL_DELAY = 3000;

    public interface OnBannerClickListener {
        void OnBannerClick(int position);
    }

    private final ViewPager mPager;
    private final LinearLayout mDotsLL;
    private final List<String> mImages = new ArrayList<>();
    /**
     * Uses the main looper, so the scroll task always changes the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBannerClickListener mListener;
    /**
     * True while the task chain is queued; it stops startAutoScroll from posting a second chain.
     */
    private boolean isScrolling;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to move to, but the task still posts itself
            // again.
            if (mImages.size() > 1) {
                // Wraps from the last page back to the first: with 4 images, page 3 goes to (3 +
                // 1) % 4 = 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
            }
            // Posts itself again, so the chain runs until stopAutoScroll removes it.
            mHandler.postDelayed(this, SCROLL_DELAY);
        }
    };

    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.advertisement)
            .showImageForEmptyUri(R.mipmap.advertisement)
            .showImageOnFail(R.mipmap.advertisement)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotsLL = new LinearLayout(context);
        addView(mDotsLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public AdBanner setImages(List<String> images) {
        mImages.clear();
        // Copied into the banner's own list; nothing changes on screen until start builds the
        // adapter.
        mImages.addAll(images);
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /** Shows the images set, from the first, and starts moving. */
    public void start() {
        // A new adapter on each call makes the pager rebuild its pages from the current list.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(mImages.get(position), image, mOptions);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position is captured for each page, so a tap reports the page it was
                            // built for.
                            mListener.OnBannerClick(position + 1);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager removes pages it drops. When such a page comes back, instantiateItem
                // makes a new ImageView and the loader's cache supplies the picture.
                container.removeView((View) object);
            }
        });
        mDotsLL.removeAllViews();
        // Dot side is 8 dp in pixels: at density 2 it is 16 px, with 8 px side margins and 16 px
        // above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            mDotsLL.addView(dot, params);
        }
        // Dots are coloured here because onPageSelected is not called for the first page.
        showDot(0);
        // Does nothing while the timer is already running, so calling start again does not add a
        // second chain.
        startAutoScroll();
    }

    private void showDot(int position) {
        for (int i = 0; i < mDotsLL.getChildCount(); i++) {
            // Marks exactly one dot; a position past the last dot leaves every dot unmarked.
            mDotsLL.getChildAt(i).setBackgroundResource(i == position ? R.drawable.banner_dot_selected : R.drawable.banner_dot);
        }
    }

    public void startAutoScroll() {
        if (!isScrolling) {
            isScrolling = true;
            mHandler.postDelayed(mScrollTask, SCROLL_DELAY);
        }
    }

    public void stopAutoScroll() {
        isScrolling = false;
        // Removes the queued task, so after a later start the next move waits a full SCROLL_DELAY.
        mHandler.removeCallbacks(mScrollTask);
    }
}
