/*
 * Shows the about screen from its layout and makes the tv_call text clickable; a tap passes this
 * activity to Utils.makeCall, the same hand-off the other info screens use.
 */
package apex.com.samvednaneurocare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.rest.Utils;

public class AboutActivity extends AppCompatActivity {
    /**
     * Held as a field only so onCreate can attach the tap listener.
     */
    private TextView tv_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tv_call = findViewById(R.id.tv_call);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.makeCall(AboutActivity.this);
            }
        });
    }


}
