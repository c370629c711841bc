/*
 * Shows a single loading dialog at a time through the static instance field. showDialog creates
 * and shows it only when none is already showing and the Activity is not finishing. dismissLoading
 * hides it and clears the field. Callers must pair each show with dismissLoading. A second show
 * while one is visible is ignored, so one dismiss closes it.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hello.wxspmy.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;

    private boolean cancelable = true;
    private String message;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        // The fields are set before configureWindow runs, because that method reads cancelable
        // when applying setCancelable.
        this.cancelable = cancelable;
        this.message = message;
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.customdialog_layout);
        configureWindow();
        TextView tv = (TextView) findViewById(R.id.tvLoad);
        // The message view is changed only for non-empty text. For null or "", the visibility from
        // the layout is left as it is.
        if (!TextUtils.isEmpty(message)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(message);
        }
    }

    private void configureWindow() {
        this.setCancelable(cancelable);
        this.setCanceledOnTouchOutside(false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 70% of the display width, truncated. For example, 1080 px gives 756 px.
        lp.width = (int) (display.getWidth() * 0.7);
        final Window dialogWindow = getWindow();
        dialogWindow.setAttributes(lp);

        // Setting the decor background's alpha to 0 makes the window frame invisible, so only the
        // inflated layout is drawn.
        dialogWindow.getDecorView().getBackground().setAlpha(0);
    }

    public static void show(Context context) {
        showDialog(context, null, true);
    }

    public static void show(Context context, int messageId) {
        showDialog(context, context.getResources().getString(messageId), true);
    }

    public static void show(Context context, String s) {
        showDialog(context, s, true);
    }

    /**
     * The context argument is not used. The instance is cleared only when it is showing or when
     * dismissing throws. An instance that exists but is not showing stays referenced until
     * showDialog replaces it.
     */
    public static void dismissLoading(Context context) {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
    }

    private static void showDialog(Context context, String message, boolean cancelable) {
        try {
            // Showing a dialog on a finishing Activity is skipped outright. Any other failure
            // while building or showing the dialog is printed and swallowed.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (instance != null && instance.isShowing()) {
                return;
            }
            instance = new LoadingDialog(context, cancelable, message);
            instance.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when the dialog is not cancelable. Every static show overload
            // passes true, so by default back falls through to the normal cancel handling.
            if (!cancelable) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
