package apex.com.samvednaneurocare.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import apex.com.samvednaneurocare.R;

import java.util.Calendar;

/**
 * Date dialog that reports to its target fragment, so the caller must set a target implementing
 * OnDateSetListener or the cast throws.
 */
public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(),R.style.AppTheme,
                (DatePickerDialog.OnDateSetListener)getTargetFragment(),year,month,day);
    }
}
