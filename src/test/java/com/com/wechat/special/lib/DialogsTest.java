/*
 * Robolectric tests for LoadingDialog, ClickThrottle, DensityUtils, the item lists and their
 * adapter. tearDown resets the throttle so that its static state does not carry over between
 * tests.
 */
package com.com.wechat.special.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.wxspmy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/** The spinner, the click throttle, dp/px and the (so far unused) item lists. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @After
    public void tearDown() {
        ClickThrottle.reset();
    }

    @Test
    public void loadingShowsOneSpinnerAndDismisses() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.show(a);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.show(a, "loading");
        // A second show while a dialog is up reuses that dialog rather than adding another.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(first.isShowing());
        LoadingDialog.dismissLoading(a);
        // dismissLoading hides that same dialog.
        assertFalse(first.isShowing());
    }

    @Test
    public void loadingOnAFinishingActivityShowsNothing() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.finish();
        LoadingDialog.show(a);
        // A finishing activity gets no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void throttleBlocksASecondClickWithin500ms() {
        ClickThrottle.reset();
        // The first click passes and starts the window, an immediate second click is blocked, and
        // reset reopens the window.
        assertFalse(ClickThrottle.isThrottled());
        assertTrue(ClickThrottle.isThrottled());
        ClickThrottle.reset();
        assertFalse(ClickThrottle.isThrottled());
    }

    @Test
    public void dpAndPxFollowTheDensity() {
        RuntimeEnvironment.setQualifiers("mdpi");
        // mdpi density is 1, so 10.4 dp becomes 10 px and 10 px becomes 10 dp.
        assertEquals(10, DensityUtils.dpToPx(10.4f));
        assertEquals(10, DensityUtils.pxToDp(10f));
        RuntimeEnvironment.setQualifiers("xhdpi");
        // xhdpi density is 2: 10.4 dp gives 20.8, which is expected as 21, so the result is
        // rounded; 21 px gives 10.5, which is expected as 11.
        assertEquals(21, DensityUtils.dpToPx(10.4f));
        assertEquals(11, DensityUtils.pxToDp(21f));
    }

    @Test
    public void itemListsSelectionAndAdapter() {
        List<DialogItem> steps = AssetListProvider.getStepItems();
        assertEquals(4, steps.size());
        // The fourth step carries the fourth_step type.
        assertEquals(R.integer.fourth_step, steps.get(3).getType());

        PayItemRegistry registry = PayItemRegistry.getInstance();
        List<AppInfo> items = registry.getItems();
        assertEquals(5, items.size());
        // The first item starts selected; select(2) moves the selection, leaving only item 2
        // selected.
        assertTrue(items.get(0).selected);
        registry.select(2);
        assertFalse(items.get(0).selected);
        assertTrue(items.get(2).selected);
        // An out-of-range index returns null rather than throwing.
        assertNull(registry.getItem(9));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceListAdapter adapter = new VoiceListAdapter(a, items);
        FrameLayout parent = new FrameLayout(a);
        View selected = adapter.getView(2, null, parent);
        // The selected row has a background, and an unselected row has none.
        assertNotNull(selected.getBackground());
        assertNull(adapter.getView(1, null, parent).getBackground());
        final int[] clicked = {-1};
        // The listener records the position, so clicking the image in row 2 should report 2.
        adapter.setItemClickListener((v, position) -> clicked[0] = position);
        selected.findViewById(R.id.id_index_gallery_item_image).performClick();
        assertEquals(2, clicked[0]);
    }
}
