// Stand-in for the image-slider library's SliderView (no registry here serves it): shows the
// adapter's page and, once cycling starts, the next one on a timer, wrapping to the first.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    static final long CYCLE_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter adapter;
    private int position;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            showPage((position + 1) % adapter.getCount());
            handler.postDelayed(this, CYCLE_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    /**
     * This stub only stores the indicator and transform animations and never uses them, unlike the
     * library's SliderView, which draws the indicator and applies the page transformation.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_MILLIS);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int page) {
        position = page;
        removeAllViews();
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, page);
        addView(holder.itemView);
    }
}
