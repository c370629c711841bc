/*
 * Shows a notice popup whose body is HTML text, wrapped in an AnimDialog. show inflates the
 * layout, installs a close listener that stores noticeId through DataStore, builds and sizes the
 * popup, animates it in and then fills the text. The four-argument constructor supplies the text
 * and id. With the one-argument constructor noticeHtml stays null and noticeId stays 0.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.lib.DataStore;
import com.solrolor.lib.pay.PayParamBuilder;
import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.StringDecoder;

@SuppressWarnings("unused")
public class NoticeDialog {

    private View dialogView;
    private LinearLayout noticeLayout;

    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = true;
    private View.OnClickListener clickListener = null;

    private AnimDialog popup;

    private int backgroundColor;
    private double cornerRadius;
    private double shadowRadius;
    private boolean cancelable;
    private int sidePaddingDp;
    private float heightRatio;

    private DisplayMetrics metrics;
    private Context context;
    private Context appContext;

    private String noticeHtml;
    private int noticeId;

    public NoticeDialog(Context context) {
        backgroundColor = Color.parseColor(StringDecoder.unscramble((Object) ""));
        cornerRadius = DialogConfig.DEFAULT_RADIUS;
        shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
        cancelable = true;
        sidePaddingDp = 44;
        heightRatio = 0.75f;
        metrics = new DisplayMetrics();
        this.context = context;
        appContext = context;
    }

    /**
     * Unlike MemberDialog's two-context constructor, the first argument here becomes context
     * (inflation and metrics) and the second becomes appContext (AnimDialog creation).
     */
    public NoticeDialog(Context context, Context appContext, String noticeHtml, int noticeId) {
        backgroundColor = Color.parseColor(PayParamBuilder.decodeString(""));
        cornerRadius = DialogConfig.DEFAULT_RADIUS;
        shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
        cancelable = true;
        sidePaddingDp = 44;
        heightRatio = 0.75f;
        metrics = new DisplayMetrics();
        this.context = context;
        this.appContext = appContext;
        this.noticeHtml = noticeHtml;
        this.noticeId = noticeId;
    }

    // Decodes a string scrambled with alternating XOR keys, working from the end.
    public static String unscramble(Object obj) {
        String c = (String) obj;
        int length = c.length();
        char[] cArr = new char[length];
        length--;
        while (length >= 0) {
            char charAt = c.charAt(length);
            int i = length - 1;
            // The same backwards alternating walk, with 0x62 on the last character and 6 on the
            // one before it.
            cArr[length] = (char) (charAt ^ 0x62);
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (c.charAt(i) ^ 6);
            length = i - 1;
        }
        return new String(cArr);
    }

    private void adjustLayoutHeight() {
        ((WindowManager) context.getSystemService(PayParamBuilder.decodeString(""))).getDefaultDisplay().getMetrics(metrics);
        // The same sizing rule as MemberDialog: (widthPixels − px(88 dp)) / 0.75. For example, a
        // 1080 px width with 264 px of padding gives 1088 px.
        int targetHeight = (int) ((metrics.widthPixels - DensityUtils.dpToPxWithContext(context, sidePaddingDp * 2)) / heightRatio);
        noticeLayout.getLayoutParams().height = targetHeight;
    }

    public void dismiss() {
        popup.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    public void show(final int animType) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.notice_dialog_layout, null);
        noticeLayout = (LinearLayout) dialogView.findViewById(R.id.notice_layout);

        // The listener replaces any earlier clickListener and is passed as the close listener. It
        // saves noticeId through the application context of AppContext2 rather than the dialog's
        // own contexts.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStore.saveLastNoticeId(AppContext2.getInstance().getApplicationContext(), noticeId);
            }
        };

        popup = AnimDialog.create(appContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(dialogView);
        // The height must be set after inflation found noticeLayout, and before show, so the first
        // layout pass uses it.
        adjustLayoutHeight();
        popup.show(animType, cornerRadius, shadowRadius);

        TextView tvNoticeText = (TextView) dialogView.findViewById(R.id.tvNoticeText);
        // The text is filled after the popup is already showing. It uses the single-argument
        // Html.fromHtml on the stored noticeHtml.
        tvNoticeText.setText(Html.fromHtml(noticeHtml));
    }

}
