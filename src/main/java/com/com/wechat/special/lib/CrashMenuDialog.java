/*
 * Shows a menu dialog with one option button, whose title, memo and button texts are replaced when
 * the crash flag was passed to the constructor. show() must be called before a click can be
 * handled, because onClick dismisses the dialog that show() creates. Pressing the button is
 * throttled. It finishes the activity held by AppContext2, dismisses the dialog and starts
 * SetCrashDetailActivity in a new task. Closing the dialog also finishes that activity, through a
 * listener that show() installs.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beauty.common.ActivityUtils;
import com.welnovo.lib.FileUtils;
import com.solrolor.lib.bean.GetWxOtherfileResponse;

import unnamed.AppContext2;
import com.hello.wxspmy.R;

public class CrashMenuDialog implements View.OnClickListener {
    private Context context;
    /**
     * Theme context handed to AnimDialog.create; context is used for inflation, system services
     * and starting the activity.
     */
    private Context themeContext;
    private AnimDialog dialog;

    private View contentView;
    private LinearLayout optionsLayout;
    private LinearLayout optionsBtnLayout;
    private TextView optionsTitle;
    private TextView crashTitle;
    private TextView crashMemo;
    private Button noCrashButton;

    private boolean transparentBackground = false;

    private boolean closeButtonEnabled = true;
    /**
     * Overwritten by show() before the dialog is built, so the initial null is never passed on.
     */
    private View.OnClickListener closeListener = null;

    private int color;
    private double radius = DialogConfig.DEFAULT_RADIUS;
    private double elevation = DialogConfig.DEFAULT_SHADOW_RADIUS;
    private boolean cancelable = true;
    private int padding = 44;
    private float aspectRatio = 0.75f;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Only the three-argument constructor can set this to true.
     */
    private boolean showCrashDetails = false;


    public CrashMenuDialog(Context appContext) {
        color = Color.parseColor(DensityUtils.decodeString(""));
        this.context = appContext;
        themeContext = appContext;
    }

    public CrashMenuDialog(Context appContext, Context context) {
        color = Color.parseColor(GetWxOtherfileResponse.b(""));
        this.context = appContext;
        themeContext = context;
    }

    public CrashMenuDialog(Context appContext, Context context, boolean crash) {
        color = Color.parseColor(DensityUtils.decodeString(""));
        this.context = appContext;
        themeContext = context;
        showCrashDetails = crash;
    }

    private void adjustOptionsHeight() {
        ((WindowManager) context.getSystemService(GetWxOtherfileResponse.b(""))).getDefaultDisplay().getMetrics(displayMetrics);
        // Same sizing as the other dialogs. Example: a 1080px width at density 3 gives (1080 -
        // 264) / 0.75 = 1088px.
        int optionsHeight = (int) ((displayMetrics.widthPixels - DensityUtils.dpToPxWithContext(context, 2 * padding)) / aspectRatio);
        optionsLayout.getLayoutParams().height = optionsHeight;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickThrottle reports as throttled are ignored.
        if (ClickThrottle.isThrottled()) {
            return;
        }
        // Only the option button is handled, because it is the only view registered with this
        // listener.
        if (v.getId() == R.id.setting_no_crash) {
            ActivityUtils.finishActivity(AppContext2.getInstance().getContext());
            dialog.dismiss(2);
            Intent intent = new Intent(context, SetCrashDetailActivity.class);
            // Needed because context is not necessarily an Activity, and starting an activity from
            // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public void show(int size) {

        contentView = LayoutInflater.from(context).inflate(R.layout.crash_meun_dialog_layout, null);
        optionsLayout = contentView.findViewById(R.id.options_layout);
        optionsBtnLayout = contentView.findViewById(R.id.optionsBtnlayout);
        optionsBtnLayout.setBackground(ShapeDrawables.roundedDrawable(context));
        noCrashButton = contentView.findViewById(R.id.setting_no_crash);
        noCrashButton.setOnClickListener(this);
        noCrashButton.setBackground(ShapeDrawables.filledStrokedDrawable(context));
        optionsTitle = contentView.findViewById(R.id.options_title);
        optionsTitle.setBackground(FileUtils.loadAssetDrawable(context, GetWxOtherfileResponse.b("")));
        crashTitle = contentView.findViewById(R.id.tvCrashTitle);
        crashMemo = contentView.findViewById(R.id.tvCrashMemo);
        // Without the flag, these views keep the text defined in the layout.
        if (showCrashDetails) {
            crashTitle.setText(DensityUtils.decodeString(""));
            crashMemo.setText(GetWxOtherfileResponse.b(""));
            noCrashButton.setText(DensityUtils.decodeString(""));
        }

        // A new listener is created on every show. Closing finishes the activity currently held by
        // AppContext2 instead of calling the closeListener field's previous value.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(AppContext2.getInstance().getContext());
            }
        };
        dialog = AnimDialog.create(themeContext, R.integer.b_close)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(color)
                .setCloseListener(closeListener)
                .setCancelable(cancelable)
                .build(contentView);
        // Runs after build and before show so the options layout gets its computed height before
        // display.
        adjustOptionsHeight();
        dialog.show(size, radius, elevation);
    }
}
