/*
 * Checks that RetryDelayPolicy maps retry counts to delays from a comma-separated list of
 * milliseconds.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryDelayPolicyTest {
    @Test
    public void delayFollowsTheListAndKeepsItsLastValue() {
        RetryDelayPolicy policy = new RetryDelayPolicy("1000,2000,5000");
        // Counts 0 and 1 both take the first entry; count n takes entry n−1, and counts past the
        // end keep the last, so 9 gives 5000.
        assertEquals(1000, policy.getRetryDelay(0, 0));
        assertEquals(1000, policy.getRetryDelay(1, 0));
        assertEquals(2000, policy.getRetryDelay(2, 0));
        assertEquals(5000, policy.getRetryDelay(3, 0));
        assertEquals(5000, policy.getRetryDelay(9, 0));
    }

    @Test
    public void aBadOrEmptyListGivesNoDelay() {
        // One unparsable entry voids the whole list, as do empty and comma-only strings.
        for (String list : new String[]{"1000,a", "", ","}) {
            assertEquals(list, 0, new RetryDelayPolicy(list).getRetryDelay(2, 0));
        }
    }
}
