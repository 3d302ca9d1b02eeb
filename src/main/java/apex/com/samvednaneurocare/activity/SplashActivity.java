/*
 * Shows a splash layout for four seconds, then opens the menu and finishes. Meanwhile, if the
 * network is up, it asks a booking server for a date and stores it in preferences. The request and
 * the timer run independently, so the answer may arrive before or after the menu has opened.
 */
package apex.com.samvednaneurocare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.WebServices.WebServiceHelper;
import apex.com.samvednaneurocare.localStorage.PreferencesHelper;
import apex.com.samvednaneurocare.rest.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    public PreferencesHelper preferencesHelper;
    /**
     * Created during construction on the main thread, so the delayed Runnable runs there and can
     * start an activity directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferencesHelper = new PreferencesHelper(this);
        if (Utils.isNetworkAvailable(SplashActivity.this)) {
            getTodayDate();
        }
        // The timer is posted whether or not the request was sent, so an offline device still
        // reaches the menu after 4000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartApp();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay cancels the pending start of the menu.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void StartApp() {
        Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
        startActivity(intent);
        // finish() takes the splash out of the back stack, so Back from the menu does not return
        // here.
        finish();
    }
    private void getTodayDate() {

        // Building the parameters to the server
        HashMap<String, String> params = new HashMap<>();
        Log.i("PARAMS", params.toString());
        // GET with an empty parameter map; only a true status with a date string writes
        // NEXT_DAY_DATE, and a missing key throws JSONException, which is caught and printed.
        WebServiceHelper.getInstance(SplashActivity.this).getKeyValueToJsonObject("http://www.booking.example/book_app.php", params, false, new WebServiceHelper.OnWebServiceListener() {
            @Override
            public void successResponse(JSONObject object) {
                try {
                    if (object.getBoolean("status")) {
                        Log.e("tomorrowDate", object.getString("date"));
                        preferencesHelper.putPrefString(PreferencesHelper.NEXT_DAY_DATE, object.getString("date"));
                    } else {
                        Utils.showMsg(SplashActivity.this, getString(R.string.no_internet_connection));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failureResponse(String message, int code) {
                Log.e("Response", "Error : " + message);
            }
        });
    }
}
