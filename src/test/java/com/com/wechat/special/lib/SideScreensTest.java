/*
 * Opens each side screen through Robolectric, clicks its back view, checks that the activity is
 * finishing, then reads its text view. backCloses hands back the activity so its views can still
 * be read after the click.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.RefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text screens About and the crash menu link to: each shows its text and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    /**
     * setup() runs create, start and resume. The class's simple name is the failure message, so a
     * failing screen is named.
     */
    private static Activity backCloses(Class<? extends Activity> cls, int back) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        a.findViewById(back).performClick();
        assertTrue(cls.getSimpleName(), a.isFinishing());
        return a;
    }

    @Test
    public void customerServiceShowsTheStoredKfText() {
        // The customer-service text comes from DataStore, so it must be saved before the activity
        // is built.
        DataStore.saveKfInfo(RuntimeEnvironment.getApplication(), "QQ 10001");
        Activity a = backCloses(CustomerServiceActivity.class, R.id.kfback);
        assertEquals("QQ 10001", ((TextView) a.findViewById(R.id.kftext)).getText().toString());
    }

    @Test
    public void agreementCrashHelpAndRefundCloseOnBack() {
        Activity a = backCloses(AgreementActivity.class, R.id.agreementback);
        // Agreement and crash-detail screens only need some text. For the refund screen only the
        // back view is checked.
        assertTrue(((TextView) a.findViewById(R.id.agreementtext)).getText().length() > 0);
        a = backCloses(SetCrashDetailActivity.class, R.id.crashback);
        assertTrue(((TextView) a.findViewById(R.id.crashdetailtext)).getText().length() > 0);
        backCloses(RefundActivity.class, R.id.payback2);
    }
}
