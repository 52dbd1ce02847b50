/*
 * Formats the current date as yyyy/MM/dd in the default locale, with a new formatter on each call.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatToday() {
        SimpleDateFormat today = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return today.format(new Date());
    }

}
