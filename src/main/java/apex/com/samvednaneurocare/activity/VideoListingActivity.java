/*
 * Lists embed URLs fetched from a server for one category. onCreate reads the category id from the
 * launching intent. On each onResume, when the network is up, getVideos posts that id and shows a
 * loader. On success it turns the response's data array into numbered VideoItem rows, bound to the
 * list through a fresh VideoListAdapter. Offline, an alert is shown and the list is left as it
 * was.
 */
package apex.com.samvednaneurocare.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.WebServices.WebServiceHelper;
import apex.com.samvednaneurocare.adapter.VideoListAdapter;
import apex.com.samvednaneurocare.model.VideoItem;
import apex.com.samvednaneurocare.rest.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListingActivity extends AppCompatActivity {
    private ListView listview;
    private VideoListAdapter adapter;
    private ArrayList<VideoItem>videoList;
    private TextView tv_call;
    private String category_id="";
    private String url = "http://www.clinic.example/smartembed.ashx";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        tv_call = findViewById(R.id.tv_call);
        listview = findViewById(R.id.listview);
        // The launcher must pass extras holding the category id under the key videoObj;
        // getExtras() returns null when no extras were sent, and this call would then throw.
        category_id = getIntent().getExtras().getString("videoObj");
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.makeCall(VideoListingActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ID :",category_id);

        // Runs on every resume, not just once, so returning to this screen fetches and rebuilds
        // the list again.
        if (Utils.isNetworkAvailable(VideoListingActivity.this)) {
            getVideos(category_id);
        } else {
            Utils.showAlert(VideoListingActivity.this, getString(R.string.no_internet_connection));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void getVideos(String id) {
        Utils.showLoader(VideoListingActivity.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",id);
        Log.i("PARAMS", params.toString());
        WebServiceHelper.getInstance(VideoListingActivity.this).postKeyValueToJsonObject(url, params, false, new WebServiceHelper.OnWebServiceListener() {
            @Override
            public void successResponse(JSONObject object) {
                try {
                    Utils.hideLoader(VideoListingActivity.this);
                    Log.e("RESPONSE :: ", object.toString());
                    try {
                        // A missing or non-array data key throws JSONException here, caught below;
                        // the list and adapter then keep whatever they held before.
                        JSONArray jsonArray1 = new JSONArray(object.getJSONArray("data").toString());
                        videoList = new ArrayList<>();
                        // i numbers only the kept entries, so names stay consecutive: for entries
                        // [url, null, url] the rows are Video 1 and Video 2.
                        int i=1;
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            VideoItem videoObject = new VideoItem();
                            JSONObject object1 = jsonArray1.getJSONObject(j);
                            // On Android, getString returns the text null for a JSON null, so this
                            // skips both JSON nulls and that literal string in any letter case.
                            if(!object1.getString("vidembedurl").equalsIgnoreCase("null")){
                                videoObject.setName("Video "+i);
                                videoObject.setUrl(object1.getString("vidembedurl"));
                                videoList.add(videoObject);
                                i++;
                            }

                        }
                        // A new adapter replaces the old one on each response rather than updating
                        // it in place.
                        adapter = new VideoListAdapter(VideoListingActivity.this, videoList);
                        listview.setAdapter(adapter);

                    } catch (JSONException e) {
                        Utils.hideLoader(VideoListingActivity.this);
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Utils.hideLoader(VideoListingActivity.this);
                    e.printStackTrace();
                }

            }

            @Override
            public void failureResponse(String message, int code) {
                Utils.hideLoader(VideoListingActivity.this);
                Log.e("Response", "Error : " + message);
            }
        });
    }
}
