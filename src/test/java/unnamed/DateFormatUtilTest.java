/*
 * Checks that DateFormatUtil converts between "yyyy-MM-ddTHH:mm:ss" text and epoch milliseconds in
 * UTC, and that text it cannot parse gives the current time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateFormatUtilTest {
    @Test
    public void parsesAndFormatsUtcTimes() {
        // 2020-01-01T00:00:00Z is 1577836800 seconds; adding one day, 3 hours and 4 minutes 5
        // seconds gives 1577934245 seconds, so the text is read as UTC with no zone offset.
        assertEquals(1577934245000L, DateFormatUtil.parseTime("2020-01-02T03:04:05"));
        assertEquals("2020-01-02T03:04:05", DateFormatUtil.formatTime(1577934245000L));
    }

    @Test
    public void missingOrBadTextGivesNow() {
        for (String text : new String[]{null, "x"}) {
            long before = System.currentTimeMillis();
            long t = DateFormatUtil.parseTime(text);
            // Bracketing by two clock reads avoids comparing against an exact timestamp while
            // still proving a null or unparsable string gives the current time.
            assertTrue(t >= before && t <= System.currentTimeMillis());
        }
    }
}
