/*
 * Serves the slider one page per drawable id in the given array, in array order. Each page is
 * inflated from item_slide and bound by position, and the page count is the array's length.
 */
package apex.com.samvednaneurocare.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apex.com.samvednaneurocare.R;

import com.smarteist.autoimageslider.SliderViewAdapter;

/**
 * Pages of the menu's slider, one image a page in the array's order.
 */
public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    /**
     * The caller's array itself, not a copy, so later changes to its entries show on the next
     * bind.
     */
    private final int[] images;

    public SliderAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        // position must lie in 0..images.length-1, as the slider asks for. The holder keeps the
        // looked-up ImageView so binding does no findViewById.
        viewHolder.imageView.setImageResource(images[position]);
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageView;

        SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.slide_image);
        }
    }
}
