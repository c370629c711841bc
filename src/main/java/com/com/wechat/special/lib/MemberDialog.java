/*
 * Shows a membership popup: a layout with a logo and a VIP button, wrapped in an AnimDialog. show
 * inflates the layout, loads both images from assets, builds the popup, sizes the member layout
 * from the screen width and then animates the popup in. Tapping the VIP button closes this popup
 * and opens a RewardDialog. dismiss depends on popup, so it must only be called after show.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnovo.lib.FileUtils;
import com.hello.wxspmy.R;
import unnamed.UidFieldKeys;

@SuppressWarnings("unused")
public class MemberDialog {

    private View dialogView;
    private LinearLayout memberLayout;

    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = true;
    private View.OnClickListener clickListener = null;

    private AnimDialog popup;
    private ImageView logoView;
    private ImageView vipButton;

    private int backgroundColor;
    private double cornerRadius;
    private double shadowRadius;
    private boolean cancelable;
    private int sidePaddingDp;
    private float heightRatio;

    private DisplayMetrics metrics;
    private Context context;
    private Context appContext;

    public MemberDialog(Context context) {
        backgroundColor = Color.parseColor(UidFieldKeys.unscramble(""));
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
     * The first parameter becomes context, used for inflating, metrics and assets. The second
     * becomes appContext, used to create the AnimDialog and the RewardDialog. The single-argument
     * constructor uses one context for both.
     */
    public MemberDialog(Context appContext, Context context) {
        backgroundColor = Color.parseColor(DensityUtils.decodeString(""));
        cornerRadius = DialogConfig.DEFAULT_RADIUS;
        shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
        cancelable = true;
        sidePaddingDp = 44;
        heightRatio = 0.75f;
        metrics = new DisplayMetrics();
        this.context = appContext;
        this.appContext = context;
    }

    // Decodes a string scrambled with alternating XOR keys, working from the end.
    public static String unscramble(Object obj) {
        // The same backwards alternating walk as the other unscramble methods, here with 0x22 on
        // the last character and 0x3b on the one before it.
        String c = (String) obj;
        int length = c.length();
        char[] cArr = new char[length];
        length--;
        while (length >= 0) {
            char charAt = c.charAt(length);
            int i = length - 1;
            cArr[length] = (char) (charAt ^ 0x22);
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (c.charAt(i) ^ 0x3b);
            length = i - 1;
        }
        return new String(cArr);
    }

    private void adjustLayoutHeight() {
        ((WindowManager) context.getSystemService(DensityUtils.decodeString(""))).getDefaultDisplay().getMetrics(metrics);
        // The height is derived from the width left after 44 dp of padding on each side, divided
        // by 0.75. If 88 dp converts to 264 px on a 1080 px-wide screen, the height is (1080 −
        // 264) / 0.75 = 1088 px.
        int targetHeight = (int) ((metrics.widthPixels - DensityUtils.dpToPxWithContext(context, sidePaddingDp * 2)) / heightRatio);
        memberLayout.getLayoutParams().height = targetHeight;
    }

    private void loadImages() {
        logoView.setImageDrawable(FileUtils.loadAssetDrawable(context, DensityUtils.decodeString("")));
        vipButton.setImageDrawable(FileUtils.loadAssetDrawable(context, UidFieldKeys.unscramble("")));
    }

    public void dismiss() {
        popup.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    public void show(final int animType) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.member_dialog_layout, null);
        memberLayout = (LinearLayout) dialogView.findViewById(R.id.member_layout);
        logoView = (ImageView) dialogView.findViewById(R.id.memberLogo);
        vipButton = (ImageView) dialogView.findViewById(R.id.btnEnterVip);

        // The images are set on the inflated views before build, so they are in place by the time
        // the popup is shown.
        loadImages();
        popup = AnimDialog.create(appContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(dialogView);
        // This must run after memberLayout is found in the inflated view and before popup.show.
        // The new height is written straight into the existing layout params.
        adjustLayoutHeight();
        popup.show(animType, cornerRadius, shadowRadius);

        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the RewardDialog is created, so the two are never
                // shown together.
                popup.dismiss(DialogConfig.REASON_PROGRAMMATIC);
                new RewardDialog(appContext).show(-13);
            }
        });
    }

}
