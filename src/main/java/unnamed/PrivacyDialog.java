/*
 * Shows a non-cancelable consent AlertDialog. Accepting records agreement through ActivityUtils
 * and then reports 1 to the listener. Declining reports 2 and records nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.beauty.common.ActivityUtils;

/** Consent dialog shown before the sandbox launch. */
public class PrivacyDialog {
    private final Activity owner;
    /**
     * Must be set before show, because both button handlers call it without a null check.
     */
    private DialogActionListener listener;

    public PrivacyDialog(Context current, Activity owner) {
        this.owner = owner;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void show(int style) {
        new AlertDialog.Builder(owner)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后继续使用。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> {
                    // Agreement is stored before the listener runs, so a status check made inside
                    // onAction already sees it.
                    ActivityUtils.setAgreed(owner, true);
                    listener.onAction(1);
                })
                .setNegativeButton("不同意", (d, w) -> listener.onAction(2))
                .show();
    }
}
