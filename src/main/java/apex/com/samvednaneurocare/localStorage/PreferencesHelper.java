/*
 * Writes strings to the app's private SharedPreferences file named after its package name. The
 * tests read the same file through that name.
 */
package apex.com.samvednaneurocare.localStorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, kept in its SharedPreferences.
 */
public class PreferencesHelper {
    /**
     * Key under which the tests expect the splash screen to store tomorrow's date as yyyy-mm-dd.
     */
    public static final String NEXT_DAY_DATE = "next_day_date";

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putPrefString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
