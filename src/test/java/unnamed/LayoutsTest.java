/*
 * Inflates every layout named in a compact table and asserts that each listed id finds a view of
 * the expected class. Each row is a list of words separated by spaces. A word that resolves to a
 * layout resource is inflated and kept as a root. Any other word is an id, and ids queue up until
 * a word carrying ":Type" arrives. All queued ids are then checked against that type in every root
 * of the row. Type names are mapped to classes through their simple names.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.wechat.special.app.SelectorImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every layout holds the ids the code reads, typed as it reads them. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void layoutsHoldTheirViews() throws Exception {
        // In "customdialog_layout tvLoad:TextView", the first word resolves to a layout and is
        // inflated, then tvLoad must be found in it as a TextView. In "about_layout:LinearLayout
        // aboutLogo btnEnterKefu btnEnterRefund btnYinsi:ImageView", about_layout is checked as a
        // LinearLayout and the next four ids as ImageViews.
        String[] table = {
                "a_ kh fb ff fa:SelectorImageView fg fc:LinearLayout lg lh dk f2:TextView fe:ImageView",
                "anim_dialog_layout anim_dialog_ex_layout anim_back_view anim_container:RelativeLayout fl_content_container:FrameLayout iv_close:ImageView",
                "about_dialog_layout about_layout:LinearLayout aboutLogo btnEnterKefu btnEnterRefund btnYinsi:ImageView tvCurrentVersion tvAppName tvKfInfo:TextView",
                "ad_dialog_content_layout ad_root_content:RelativeLayout viewPager:ViewPager indicator:FlycoPageIndicaor",
                "viewpager_item simpleTitleView:Button simpleDraweeView:ImageView info:TextView",
                "member_dialog_layout member_layout:LinearLayout memberLogo btnEnterVip:ImageView",
                "notice_dialog_layout notice_layout:LinearLayout tvNoticeText:TextView",
                "vip_dialog_layout vip_layout vip_title_ex:LinearLayout vip_title:Button wechat_btn wechat_img alipay_btn alipay_img:ImageView"
                        + " wechat_txt alipay_txt reward_one reward_two reward_three:TextView wechat_layout alipay_layout:View",
                "crash_meun_dialog_layout options_layout optionsBtnlayout:LinearLayout setting_no_crash:Button options_title tvCrashTitle tvCrashMemo:TextView",
                "customdialog_layout tvLoad:TextView",
                "downloadarm32app_dialog_layout updatearm_layout:LinearLayout btnDownloadArm tvUpdateArmText1 updatearm64_kefu:TextView",
                "updatearm64_diaglog_layout updatearm_layout:LinearLayout btnDownloadArm tvUpdateArmText1 tvUpdateArmText2 tvUpdateArmText3 updatearm64_kefu:TextView",
                "change_voice_item id_index_gallery_item_image:ImageView textView:TextView",
                "activity_double_open txtBiantai txtKefu txtMain:TextView",
                "activity_pay btnPay tvPayTitle tvPayType tvPayPrice:TextView payback:ImageView",
                "activity_refund refundtext:TextView payback2:ImageView",
                "activity_selectapp payback2:ImageView listApps:ListView",
                "selectapp_item app_img:ImageView app_title app_start:TextView",
        };
        // A type word that is missing from this map makes types.get return null, and the assertion
        // then throws a NullPointerException instead of failing with a message.
        Map<String, Class<?>> types = new HashMap<>();
        for (Class<?> c : new Class<?>[]{SelectorImageView.class, LinearLayout.class, TextView.class, ImageView.class, RelativeLayout.class,
                FrameLayout.class, ViewPager.class, FlycoPageIndicaor.class, Button.class, View.class, ListView.class}) {
            types.put(c.getSimpleName(), c);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        Resources res = ctx.getResources();
        for (String row : table) {
            List<View> roots = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            // Word order matters, because ids are checked only against roots already inflated
            // earlier in the same row.
            for (String word : row.split(" ")) {
                // getIdentifier returns 0 when no layout has this name, so any word that also
                // names a layout is treated as a layout, not as an id.
                int layout = res.getIdentifier(word, "layout", ctx.getPackageName());
                if (layout != 0) {
                    // The layout is inflated with no parent, and findViewById also matches the
                    // root view itself, which lets a row check the root's own id.
                    roots.add(LayoutInflater.from(ctx).inflate(layout, null));
                    continue;
                }
                // For a word without a colon, split returns the whole word, so plain ids are
                // queued unchanged.
                ids.add(word.split(":")[0]);
                if (word.contains(":")) {
                    for (View root : roots) {
                        for (String id : ids) {
                            View v = root.findViewById(res.getIdentifier(id, "id", ctx.getPackageName()));
                            // isInstance returns false for null, so a missing view fails with the
                            // row and the id in the message.
                            assertTrue(row + ": " + id, types.get(word.split(":")[1]).isInstance(v));
                        }
                    }
                    // Clearing starts a new type group. Ids left at the end of a row with no type
                    // word after them are never checked.
                    ids.clear();
                }
            }
        }
    }
}
