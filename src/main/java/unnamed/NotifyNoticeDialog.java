/*
 * Builds a non-cancelable AlertDialog on the owner activity that names the app about to start. It
 * reports the user's choice to the listener: 1 for the positive button and 2 for the negative.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Notice shown before the chosen app starts in the sandbox. */
public class NotifyNoticeDialog {
    private final Activity owner;
    private final String label;
    /**
     * Must be set before a button is pressed, because both click handlers call it without a null
     * check.
     */
    private DialogActionListener listener;

    public NotifyNoticeDialog(Context current, Activity owner, String label) {
        this.owner = owner;
        this.label = label;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void show(int style) {
        // An empty label falls back to a generic noun; otherwise the label is put inside quotation
        // marks.
        String name = label.isEmpty() ? "应用" : "“" + label + "”";
        new AlertDialog.Builder(owner)
                .setTitle("温馨提示")
                .setMessage("即将在分身中启动" + name + "，是否继续？")
                .setCancelable(false)
                .setPositiveButton("继续", (d, w) -> listener.onAction(1))
                .setNegativeButton("不再提示", (d, w) -> listener.onAction(2))
                .show();
    }
}
