/*
 * Collects appointment details and hands them to an email app as a prefilled message. The details
 * are name, phone, email, a message and a date picked into a label. onCreate binds the views and
 * wires two date triggers, the call link and submit. submitData validates the fields, builds a
 * mailto intent with the details in the body, opens a chooser and closes the form. The listeners
 * and submitData share no state except the text held in the views, above all lbldate, which the
 * date listeners write and submitData reads.
 */
package apex.com.samvednaneurocare.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apex.com.samvednaneurocare.R;
import apex.com.samvednaneurocare.localStorage.PreferencesHelper;
import apex.com.samvednaneurocare.rest.Utils;

import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    TextView lbldate;
    Button btn_submit;
    ImageView btncal;
    EditText fname, phone, email, lmsg;

    String datestr;
    public PreferencesHelper preferencesHelper;
    String currentDateString;
    private TextView tv_call;

    Boolean dateSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tv_call = findViewById(R.id.tv_call);
        btncal = findViewById(R.id.btncal);
        lbldate = findViewById(R.id.lbldate);
        btn_submit = findViewById(R.id.btn_submit);
        fname = findViewById(R.id.fname);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        lmsg = findViewById(R.id.lmsg);

        // Tapping the label itself or the calendar icon below opens the same picker; both
        // listeners are identical and write into lbldate.
        lbldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                // The picker opens on today's date on every tap, not on an earlier pick, since the
                // Calendar is read fresh each time.
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(HomeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months count from 0, hence the +1: monthOfYear 2
                                // (March) with dayOfMonth 5 gives 5-3- followed by the year, with
                                // no zero padding.
                                lbldate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        btncal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(HomeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                lbldate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        preferencesHelper = new PreferencesHelper(this);

        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.makeCall(HomeActivity.this);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
        // Lifts all StrictMode thread checks for the main thread, so disk or network calls made on
        // it afterwards are not flagged or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    void submitData() {
        // Checks stop at the first failure: any empty field gives one toast, and only then is the
        // phone length tested; text is not trimmed, so a single space counts as filled.
        if (fname.getText().toString().isEmpty() || phone.getText().toString().isEmpty()
                || email.getText().toString().isEmpty()
                || lmsg.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Fill all details!", Toast.LENGTH_SHORT).show();
            return;
        } else if (phone.length() != 10) {
            phone.setError("Invalid mobile number!");
            return;
        } else {
            String name = fname.getText().toString();
            String pNo = phone.getText().toString();
            String eId = email.getText().toString();
            String msg = lmsg.getText().toString();
            // The label is read as shown, whether or not a date was picked, so the body carries
            // whatever text the label currently holds.
            String appDate = lbldate.getText().toString();
            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; recipient,
            // subject and body travel as extras rather than in the URI.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            String[] TO = {"bookings@clinic.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Appointment Booking");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Appointment Date:"+appDate+"\n"+"Name :"+name+"\n"+"Message :"+msg+"\n"+"Phone No :"+pNo+"\n"+"Email ID : "+eId);

            try {
                // Nothing is waited for: the form closes and the thank-you toast shows as soon as
                // the chooser starts, whether or not the mail is sent.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                finish();
                Toast.makeText(HomeActivity.this,"Your Appointmnet Book. Thank You!",Toast.LENGTH_LONG).show();
            }
            catch (ActivityNotFoundException ex) {
                Toast.makeText(HomeActivity.this,
                        "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
