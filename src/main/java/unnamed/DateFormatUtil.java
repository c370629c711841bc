/*
 * Converts between epoch milliseconds and text in the form yyyy-MM-dd'T'HH:mm:ss at zero offset.
 * Parsing falls back to the current time when the input is null or unparseable.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
    /**
     * 解析时间
     */
    public static long parseTime(String orderTime) {
        if (orderTime == null) {
            return System.currentTimeMillis();
        }
        // A new SimpleDateFormat is made on every call, so no instance of that non-thread-safe
        // class is shared between callers.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;

        long when;
        try {
            date = df.parse(orderTime);
            when = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            when = System.currentTimeMillis();
        }
        return when;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long when) {
        Date date = new Date(when);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        // GMT here and UTC in parseTime both have zero offset, so a round trip keeps whole
        // seconds. Any milliseconds are dropped.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }
}
