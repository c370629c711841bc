/*
 * Builds and shows the about panel on top of an AnimDialog. The constructors only set defaults,
 * and show does all the work in a fixed order: it inflates about_dialog_layout, loads the logo,
 * wraps the view in an AnimDialog, sets the panel height from the screen width, attaches it, then
 * fills in the version, app name and entry buttons. dismiss uses the dialog that show creates, so
 * calling it before show throws a NullPointerException. Each entry button starts its activity from
 * AppContext2's current activity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.lib.FileUtils;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.PayData;
import com.solrolor.lib.RefundActivity;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.ExtraKeys;
import unnamed.FeatureFlags;
import unnamed.MethodHook;

public class AboutDialog {
    /**
     * Passed unchanged to AnimDialog on each show; when true, AnimDialog.show replaces the
     * background colour with 0, which is fully transparent.
     */
    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = true;
    /**
     * backgroundColor goes to the AnimDialog backdrop; marginDp is subtracted once for each side
     * of the screen in updateHeight.
     */
    private int backgroundColor, marginDp;
    /**
     * Divisor in updateHeight: the panel height is the usable width divided by 0.75, so it is four
     * thirds of that width.
     */
    private float heightRatio;
    /**
     * context is used for inflation, resources, assets and the window service; appContext only
     * decides how AnimDialog attaches, either to an Activity's decor view or as a separate window.
     */
    private Context context;
    private AnimDialog dialog;
    private View dialogView;
    private LinearLayout aboutLayout;
    private ImageView logoView;
    private double shadowRadius, cornerRadius;
    private boolean cancelable;
    /**
     * Given to AnimDialog as its close listener, which runs before the close button dismisses the
     * dialog; nothing here assigns it, so it stays null.
     */
    private View.OnClickListener clickListener = null;
    private DisplayMetrics metrics;
    private Context appContext;

    /**
     * Uses the same context both for content and for attaching the AnimDialog.
     */
    public AboutDialog(Context ctx) {
        backgroundColor = Color.parseColor(PayData.decodeString(""));
        cornerRadius = DialogConfig.DEFAULT_RADIUS;
        shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
        cancelable = true;
        marginDp = 44;
        heightRatio = 0.75f;
        metrics = new DisplayMetrics();
        context = ctx;
        appContext = ctx;
    }

    /**
     * Lets the content context differ from the one AnimDialog attaches to.
     */
    public AboutDialog(Context ctx, Context appCtx) {
        backgroundColor = Color.parseColor(MethodHook.decodeString(""));
        cornerRadius = DialogConfig.DEFAULT_RADIUS;
        shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
        cancelable = true;
        marginDp = 44;
        heightRatio = 0.75f;
        metrics = new DisplayMetrics();
        context = ctx;
        appContext = appCtx;
    }

    // XOR-decodes the string with two alternating keys, from the end
    public static String decodeString(Object obj) {
        String src = (String) obj;
        int len = src.length();
        char[] chars = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            chars[i] = (char) (src.charAt(i) ^ 0x37);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (src.charAt(i - 1) ^ 5);
            }
        }
        return new String(chars);
    }

    /**
     * Runs after build, which has added dialogView to the content container with layout params,
     * and before dialog.show, so the height is set when the view attaches.
     */
    private void updateHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(PayData.decodeString(""));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Example: with widthPixels 1080 and dpToPxWithContext returning 264 for 88, the height is
        // (1080 − 264) / 0.75 = 1088 pixels. The cast truncates any fraction.
        int dialogHeight = (int) ((metrics.widthPixels - DensityUtils.dpToPxWithContext(context, marginDp * 2)) / heightRatio);
        ViewGroup.LayoutParams layoutParams = aboutLayout.getLayoutParams();
        layoutParams.height = dialogHeight;
    }

    private void loadLogo() {
        logoView.setImageDrawable(FileUtils.loadAssetDrawable(context, MethodHook.decodeString("")));
    }

    public void dismiss() {
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    /**
     * startY is handed to AnimDialog.show along with the two radii. Each call inflates a fresh
     * view and builds a new AnimDialog, replacing the earlier dialog reference.
     */
    public void show(int startY) {
        //初始化主窗口
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.about_dialog_layout, null);

        aboutLayout = dialogView.findViewById(R.id.about_layout);
        logoView = dialogView.findViewById(R.id.aboutLogo);

        //加载logo
        loadLogo();

        // The builder setters must run before build and show, because AnimDialog.show reads those
        // fields when it attaches the view.
        dialog = AnimDialog.create(appContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(dialogView);

        updateHeight();
        dialog.show(startY, cornerRadius, shadowRadius);

        TextView tvCurrentVersion = (TextView) dialogView.findViewById(R.id.tvCurrentVersion);
        // The version label is a decoded prefix followed by DeviceInfo.versionName.
        tvCurrentVersion.setText(PayData.decodeString("") + DeviceInfo.versionName);


        TextView textView = dialogView.findViewById(R.id.tvAppName);
        textView.setText(context.getString(R.string.real_name));

        TextView tvKfInfo = dialogView.findViewById(R.id.tvKfInfo);
        ImageView btnEnterKefu = dialogView.findViewById(R.id.btnEnterKefu);
        String kfInfo = DataStore.getKfInfo(context);
        // When the stored service info is non-empty, it is shown as text after a substitution and
        // the button is hidden. Otherwise the text is hidden and the button opens
        // CustomerServiceActivity, so exactly one of the two is visible.
        if (!kfInfo.isEmpty()) {
            tvKfInfo.setText(kfInfo.replace(MethodHook.decodeString(""), PayData.decodeString("")));
            tvKfInfo.setVisibility(View.VISIBLE);
            btnEnterKefu.setVisibility(View.GONE);
        } else {
            tvKfInfo.setVisibility(View.GONE);
            btnEnterKefu.setVisibility(View.VISIBLE);
            btnEnterKefu.setImageDrawable(FileUtils.loadAssetDrawable(context,MethodHook.decodeString("")));
            btnEnterKefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current activity both builds the intent and starts it; NEW_TASK is added
                    // as well.
                    Intent intent = new Intent(AppContext2.getInstance().getCurrentActivity(), CustomerServiceActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext2.getInstance().getCurrentActivity().startActivity(intent);
                }
            });
        }

        // 入口：退款记录
        ImageView btnEnterRefund = dialogView.findViewById(R.id.btnEnterRefund);
        // The refund button gets its icon and listener every time, and is then hidden when
        // FeatureFlags.refundEnabled is false.
        btnEnterRefund.setImageDrawable(FileUtils.loadAssetDrawable(context,PayData.decodeString("")));
        btnEnterRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContext2.getInstance().getCurrentActivity(), RefundActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getInstance().getCurrentActivity().startActivity(intent);
            }
        });
        if (!FeatureFlags.refundEnabled) {
            btnEnterRefund.setVisibility(View.GONE);
        }

        ImageView privacyButton = dialogView.findViewById(R.id.btnYinsi);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContext2.getInstance().getCurrentActivity(), AgreementActivity.class);
                // Passes a false boolean under the decoded extra key to AgreementActivity.
                intent.putExtra(ExtraKeys.decodeString(""), false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getInstance().getCurrentActivity().startActivity(intent);
            }
        });

        privacyButton.setImageDrawable(FileUtils.loadAssetDrawable(context, MethodHook.decodeString("")));
    }
}
