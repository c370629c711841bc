/*
 * Shows a dialog that offers to fetch a file for packageName and updateType, then hands the stored
 * file path back to the caller. A click disables the button and calls BeautyApi on a background
 * thread. The result is posted to messageHandler, which runs handleResponse on the thread that
 * created this object. handleResponse reuses an already verified file when there is one. Otherwise
 * it downloads to a temporary path, copies the file to apkPath and verifies it. On success,
 * finishWithPath sends what=1 with the path to the caller's handler and dismisses the dialog.
 * Every failure path re-enables the button with a status text.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.lib.DownloadTask;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.StoragePaths;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetWxOtherfileResponse;

import java.io.File;
import java.util.List;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.ArraySet;
import unnamed.DlStrings;
import unnamed.ErrorStrings;
import unnamed.FileHashes;
import unnamed.FileUtil;

public class UpdateDialog {
    /**
     * Null until the first download starts, which is why cancelDownload checks it.
     */
    DownloadTask downloadTask;
    private Context context;
    private String packageName;
    private LinearLayout updateLayout;
    private TextView titleView;
    private TextView tipView;
    private TextView updateTextView;
    private TextView downloadButton;
    private TextView customerServiceButton;
    private AnimDialog dialog;
    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = false;
    private View.OnClickListener clickListener = null;

    private int color = Color.parseColor(ArraySet.decodeString(""));
    private double radius = DialogConfig.DEFAULT_RADIUS;
    private double elevation = DialogConfig.DEFAULT_SHADOW_RADIUS;
    private boolean cancelable = true;
    private int padding = 44;
    private float aspectRatio = 0.85f;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private View contentView;
    /**
     * Set in show() according to updateType and restored on the button when a download finishes.
     */
    private String buttonText = "";
    /**
     * Chooses the title wording in show() and is passed to the API request and to both path
     * helpers.
     */
    private int updateType = 0;
    private String appName = "";
    private Context appContext;
    /**
     * May be null, in which case sendMessage silently does nothing.
     */
    private Handler callbackHandler;

    public UpdateDialog(Context context, Handler handler, String pkg, int type) {
        this.context = context;
        this.appContext = context;
        this.packageName = pkg;
        this.updateType = type;
        callbackHandler = handler;
    }

    /**
     * Scans every installed package and takes the label of the one whose name matches, loading it
     * with AppContext2's PackageManager. It returns an empty string when nothing matches or when
     * any exception is thrown.
     */
    public static String getAppLabel(Context context, String pkg) {
        String name = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packs = pm.getInstalledPackages(0);
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                if (p.packageName.equals(pkg)) {
                    name = p.applicationInfo.loadLabel(AppContext2.getInstance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name.isEmpty()) {
            return "";
        }
        return name;
    }

    public static String decodeString(Object obj) {
        // Same walk as the other decoders, with different keys. For a length-2 input, index 1 is
        // XORed with 'j' and index 0 with '@'.
        String str = (String) obj;
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int i = length - 1;
        int i2 = length;
        while (i >= 0) {
            i2 = i - 1;
            charArray[i] = (char) (str.charAt(i) ^ 'j');
            if (i2 < 0) {
                break;
            }
            i = i2 - 1;
            charArray[i2] = (char) (str.charAt(i2) ^ '@');
            i2 = i;
        }
        return new String(charArray);
    }

    private void handleResponse(GetWxOtherfileResponse response) {
        // A null response restores the button so the user can retry.
        if (response == null) {
            downloadButton.setEnabled(true);
            downloadButton.setText(ArraySet.decodeString(""));
            return;
        }
        String url = response.getFurl();
        // Stored before the URL check because verifyDownloadedFile reads these fields later.
        expectedMd5 = response.getMd5();
        useMd5 = response.getUsemd5();
        if (url == null || url.isEmpty()) {
            downloadButton.setEnabled(true);
            downloadButton.setText(DlStrings.decode(""));
        } else {
            // apkPath is the final destination. An empty result stops the process before anything
            // is downloaded.
            apkPath = StoragePaths.createStoragePath(context, this.packageName, updateType);
            if (apkPath.isEmpty()) {
                downloadButton.setEnabled(true);
                downloadButton.setText(ArraySet.decodeString(""));
                return;
            }
            // If a file already at apkPath passes verification, it is handed back at once and no
            // download takes place.
            if (verifyDownloadedFile()) {
                return;
            }
            String path = StoragePaths.buildStoragePath(context, this.packageName, updateType);
            if (path.isEmpty()) {
                downloadButton.setEnabled(true);
                downloadButton.setText(DlStrings.decode(""));
                return;
            }
            File f = new File(path);
            // Removes any leftover file at the temporary path so the download starts from nothing.
            if (f.exists()) {
                f.delete();
            }
            downloadTask = new DownloadTask(0, url, path, true);
            downloadTask.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onFinished(int taskID) {
                    downloadButton.setEnabled(true);
                    downloadButton.setText(buttonText);
                    installFromPath(path);
                }

                @Override
                public void onStart(int taskID) {

                }

                @Override
                public void onError(int taskID) {
                    downloadButton.setEnabled(true);
                    downloadButton.setText(DlStrings.decode(""));
                }

                @Override
                public void onPaused(int taskID) {

                }

                @Override
                public void onResume(int taskID, long pausedTime) {

                }

                @Override
                public void onProgress(int taskID, int progress) {
                    // Shows the progress value between a decoded prefix and a decoded suffix.
                    downloadButton.setText(new StringBuilder().insert(0, DlStrings.decode("")).append(progress).append(BeautyApi.decodeString("")).toString());
                }

                @Override
                public void onCanceled(int taskID, long speed) {

                }
            });
            downloadTask.startDownload(false);
        }
    }

    /**
     * Notifies the caller before dismissing, so the path reaches callbackHandler even though the
     * dialog then closes.
     */
    private void finishWithPath(String path) {
        sendMessage(1, path);
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    /**
     * Set by handleResponse. With useMd5 equal to 0 the file's MD5 is compared, with 1 the check
     * is skipped, and with any other value the file is deleted.
     */
    String apkPath = "";
    String downloadUrl = "";
    String expectedMd5 = "";
    int useMd5 = 0;

    /**
     * Copies the temporary file to apkPath and deletes the temporary copy. A successful
     * verification returns early. A failed check, which has already deleted the copied file, or
     * any exception falls through and resets the button.
     */
    private void installFromPath(String path) {
        try {
            FileUtil.copy(path, apkPath);
            File f = new File(path);
            f.delete();
            if (verifyDownloadedFile()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadButton.setText(ArraySet.decodeString(""));
        downloadButton.setEnabled(true);
    }

    private boolean verifyDownloadedFile() {
        // Returns false when no file exists at apkPath. An exception such as a failing hash also
        // returns false, but leaves the file in place.
        File f = new File(apkPath);
        if (f.exists()) {
            try {
                if (useMd5 == 0) {
                    String md5 = FileHashes.md5(f);
                    // Lowercasing both sides makes the comparison case-insensitive, so "AB12"
                    // matches "ab12".
                    if (md5.toLowerCase().equals(expectedMd5.toLowerCase())) {
                        finishWithPath(apkPath);
                        return true;
                    }
                } else if (useMd5 == 1) {
                    finishWithPath(apkPath);
                    return true;
                }
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void adjustDialogHeight() {
        ((WindowManager) context.getSystemService(DlStrings.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        // Example: with a 1080px width and density 3, (1080 - 264) / 0.85 gives 960px.
        int dialogHeight = (int) ((displayMetrics.widthPixels - DensityUtils.dpToPxWithContext(context, 2 * padding)) / aspectRatio);
        updateLayout.getLayoutParams().height = dialogHeight;
    }

    private void setButtonBackground() {
        downloadButton.setBackground(ShapeDrawables.fillDrawable());
    }

    private void fetchResponseInBackground() {
        new Thread() {
            @Override
            public void run() {
                // The network call runs off the UI thread. A null response is reported as what =
                // -1, so only a real response can reach case 0.
                GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(updateType);
                Message msg = new Message();
                msg.what = response != null ? response.getState() : -1;
                msg.obj = response;
                messageHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs UpdateDialog.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        handleResponse((GetWxOtherfileResponse) msg.obj);
                    }
                    break;
                // Any state other than 0 shows an error text and re-enables the button for a
                // retry.
                default: {
                    downloadButton.setText(ErrorStrings.decodeString(""));
                    downloadButton.setEnabled(true);
                    break;
                }
            }
        }
    };

    public void cancelDownload() {
        // Exceptions from cancelling are printed and otherwise ignored.
        try {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(int size) {
        // Resolved first because both title variants include the app name twice.
        appName = getAppLabel(context, packageName);
        contentView = LayoutInflater.from(context).inflate(R.layout.downloadarm32app_dialog_layout, null);
        updateLayout = contentView.findViewById(R.id.updatearm_layout);
        downloadButton = contentView.findViewById(R.id.btnDownloadArm);
        setButtonBackground();
        // The title and button texts are set after the dialog is shown, and are updated in place
        // on the live views.
        dialog = AnimDialog.create(appContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(color)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(contentView);
        adjustDialogHeight();
        dialog.show(size, radius, elevation);
        titleView = contentView.findViewById(R.id.tvUpdateArmText1);
        if (updateType == 1) {
            buttonText = "";
            titleView.setText(new StringBuilder().insert(0, DlStrings.decode("")).append(appName).append(ArraySet.decodeString("")).append(appName).append(DlStrings.decode("")).toString());
        } else {
            buttonText = "";
            titleView.setText(new StringBuilder().insert(0, ArraySet.decodeString("")).append(appName).append(DlStrings.decode("")).append(appName).append(ArraySet.decodeString("")).toString());
        }
        downloadButton.setText(buttonText);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button keeps a second request from starting while the first is in
                // progress. Every result path re-enables it.
                downloadButton.setEnabled(false);
                downloadButton.setText(ChannelInfoResponse.b(""));
                fetchResponseInBackground();
            }
        });

        customerServiceButton = contentView.findViewById(R.id.updatearm64_kefu);
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the customer service screen from AppContext2's context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                Intent intent = new Intent(AppContext2.getInstance().getContext(), CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getInstance().getContext().startActivity(intent);
            }
        });
    }

    public void sendMessage(int action, Object obj) {
        // Messages are dropped when no handler was supplied to the constructor.
        if (callbackHandler != null) {
            Message msg = new Message();
            msg.what = action;
            msg.obj = obj;
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Requires show() to have run first, because dialog is only assigned there.
     */
    public void dismiss() {
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }
}
