/*
 * Lists VideoItems for a ListView. getView reuses a recycled row when it can, sets the name and
 * loads the item's URL into the row's WebView with JavaScript on. Count and items are read live
 * from the caller's list.
 */
package apex.com.samvednaneurocare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.model.VideoItem;

import java.util.ArrayList;

/**
 * Rows of the video list: the video's name above a WebView that plays its embed url.
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, read on every call, so changes to it show once the ListView is notified.
     */
    private final ArrayList<VideoItem> videoList;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public VideoItem getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        VideoItem item = getItem(position);
        TextView name = convertView.findViewById(R.id.video_name);
        WebView webView = convertView.findViewById(R.id.video_web);
        name.setText(item.getName());
        // Set on every bind so a fresh row gets it too. loadUrl runs on every bind, so a row shown
        // again reloads its page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(item.getUrl());
        return convertView;
    }
}
