/*
 * Hosts the main menu: an auto-cycling image slider, five navigation controls sharing one click
 * listener, and the call link. onCreate binds the views, feeds the drawable ids to SliderAdapter
 * and attaches the shared listener. The listener switches on the clicked view's id to open the
 * booking form, the about screen, services, treatment or the privacy page in a browser.
 */
package apex.com.samvednaneurocare.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.rest.Utils;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

public class MenuActivity extends AppCompatActivity {

    Button btn_appointment_booking, btn_education_library, service, treatment;
    TextView btn_nuero_terms;
    SliderView sliderView;
    TextView tv_call;
    TextView tv_powerLink;

    /**
     * Drawable resource ids in the order handed to the slider adapter; adding a slide means adding
     * its id here.
     */
    int[] images = new int[]{
            R.drawable.slide1, R.drawable.slide2, R.drawable.slide5,
            R.drawable.slide3, R.drawable.slide4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        btn_appointment_booking = findViewById(R.id.btn_appointment_booking);
        btn_education_library = findViewById(R.id.btn_education_library);
        service = findViewById(R.id.service);
        treatment = findViewById(R.id.treatment);
        btn_nuero_terms = findViewById(R.id.btn_nuero_terms);
        sliderView = findViewById(R.id.image_slider);
        SliderAdapter adapter = new SliderAdapter(images);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.SLIDE); // set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
        sliderView.startAutoCycle();
        tv_call = findViewById(R.id.tv_call);
        btn_appointment_booking.setOnClickListener(onClickListener);
        btn_education_library.setOnClickListener(onClickListener);
        btn_nuero_terms.setOnClickListener(onClickListener);
        service.setOnClickListener(onClickListener);
        treatment.setOnClickListener(onClickListener);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.makeCall(MenuActivity.this);
            }
        });
    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to the five
     * controls; one instance serves them all and tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not listed fall through the switch and do nothing, so a new button needs both a
            // case here and a setOnClickListener call in onCreate.
            switch (v.getId()) {
                case R.id.btn_appointment_booking:
                    // Only the booking form and the privacy page are gated on connectivity; when
                    // offline, an alert with the no-internet text is shown and nothing opens.
                    if (Utils.isNetworkAvailable(MenuActivity.this)) {
                        Intent intent = new Intent(MenuActivity.this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        Utils.showAlert(MenuActivity.this, getString(R.string.no_internet_connection));
                    }

                    break;
                // Opens AboutActivity; neither this case nor the next two local screens make a
                // connectivity check.
                case R.id.btn_education_library:

                    Intent intent1 = new Intent(MenuActivity.this, AboutActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.service:

                    Intent service = new Intent(MenuActivity.this, ServicesActivity.class);
                    startActivity(service);
                    break;
                case R.id.treatment:

                    Intent treatment = new Intent(MenuActivity.this, TtreatmentActivity.class);
                    startActivity(treatment);
                    break;

                case R.id.btn_nuero_terms:
                    if (Utils.isNetworkAvailable(MenuActivity.this)) {
                        String url = "http://www.clinic.example/privacy_policy.html";
                        // ACTION_VIEW on an http URL hands the page to whichever browser the
                        // device resolves; the app does not render it itself.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } else {
                        Utils.showAlert(MenuActivity.this, getString(R.string.no_internet_connection));
                    }

                    break;
            }
        }
    };
}
