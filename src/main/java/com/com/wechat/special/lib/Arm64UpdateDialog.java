/*
 * Shows a dialog that offers an additional APK for the given package, downloads it and passes it
 * to the installer. show inflates the layout, builds an AnimDialog, sizes it from the screen width
 * and fills in the texts. A tap on the download button disables the button and calls
 * fetchDownloadInfo, which queries BeautyApi on a worker thread and posts the reply to handler.
 * handleResponse then installs a cached file whose MD5 matches, or starts a DownloadTask whose
 * listener shows progress and installs once the MD5 check passes. The button's enabled state and
 * text are the only progress state, and updateType chooses both the server query and the text
 * branch.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.lib.DownloadTask;
import com.welnovo.lib.FileUtils;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.bean.GetOtherfileResponse;

import java.io.File;
import java.util.List;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.DlStrings;
import unnamed.FileHashes;
import unnamed.StatusStrings;
import unnamed.UiStrings;
import unnamed.UnitStrings;

public class Arm64UpdateDialog {

    private View contentView;
    private AnimDialog dialog;
    private Context context;
    private Context dialogContext;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private LinearLayout layoutContainer;
    private TextView downloadButton;
    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = false;
    private View.OnClickListener clickListener = null;
    private int backgroundColor = Color.parseColor(DataStore.decode(""));
    private double cornerRadius = DialogConfig.DEFAULT_RADIUS;
    private double shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
    private boolean cancelable = true;
    /**
     * Horizontal margin on each side, in dp; adjustLayoutHeight subtracts twice this value from
     * the screen width.
     */
    private int paddingDp = 44;
    /**
     * Width-to-height ratio of the content area: the height is the width divided by this value.
     */
    private float scaleRatio = 0.85f;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private TextView customerServiceButton;
    private String packageName;
    private String buttonText = "";
    /**
     * Sent to BeautyApi.getOtherfile; 1 and every other value take separate branches for the paths
     * and texts.
     */
    private int updateType = 0;
    private String appName = "";
    /**
     * Assigned only when handleResponse starts a download, so cancelDownload does nothing before
     * then.
     */
    DownloadTask downloadTask;
    /**
     * Nothing is inflated here. The views exist only after show, and handler and the listeners
     * depend on them.
     */
    public Arm64UpdateDialog(Context context, String packageName, int updateType) {
        this.context = context;
        this.dialogContext = context;
        this.packageName = packageName;
        this.updateType = updateType;
    }
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the dialog. That thread is where the button updates run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what holds the response state, or -1 when the query returned null, so state 0 always
            // carries a response. Every other value re-enables the button.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    handleResponse((GetOtherfileResponse) msg.obj);
                }
            } else {
                downloadButton.setText(DlStrings.decode(""));
                downloadButton.setEnabled(true);
            }
        }
    };

    /**
     * An empty or missing URL ends at the else branch with the button re-enabled. Otherwise the
     * target path is built under external storage, in a folder named with this app's package name,
     * plus the target package name.
     */
    private void handleResponse(GetOtherfileResponse r) {
        String url = r.getFurl();
        if (url != null && !url.isEmpty()) {
            File downloadPathDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UiStrings.decode("") + context.getPackageName());
            // mkdir creates only the last folder level, so its parent must already exist.
            if (!downloadPathDir.exists()) {
                downloadPathDir.mkdir();
            }
            String downloadPath = "";
            if (updateType == 1) {
                downloadPath = downloadPathDir.getAbsolutePath() + DataStore.decode("") + packageName + "";
            } else {

                downloadPath = downloadPathDir.getAbsolutePath() + DataStore.decode("") + packageName + "";
            }
            downloadPath = downloadPath + UiStrings.decode("");
            File file = new File(downloadPath);
            // A file left by an earlier run is reused only when its MD5 matches the server's,
            // compared case-insensitively. On a mismatch or a hashing error the file is deleted
            // and downloaded again.
            if (file.exists()) {
                try {
                    // a previously downloaded file with a matching md5 is installed directly
                    String md5 = FileHashes.md5(file);
                    if (md5.toLowerCase().equals(r.getMd5().toLowerCase())) {
                        downloadButton.setEnabled(true);
                        downloadButton.setText(buttonText);
                        installFile(downloadPath);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.delete();
            }
            // The listener set below is the task's only link back to the button and the installer.
            downloadTask = new DownloadTask(0, url, downloadPath, true);
            // Copied into finals so the anonymous listener can capture them.
            final String finalDownloadPath = downloadPath;
            final String expectedMd5 = r.getMd5();
            downloadTask.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onStart(int i) {
                }

                @Override
                public void onProgress(int taskID, int progress) {
                    // Shows the progress value between two fixed strings; PluginFileUtils.decode
                    // only casts.
                    downloadButton.setText(PluginFileUtils.decode("") + progress + ""+UnitStrings.decode(""));
                }

                @Override
                public void onLength(int i, long l) {
                    
                }

                // Re-enabling the button lets the user tap again, which repeats the whole query
                // and download.
                @Override
                public void onError(int i) {
                    downloadButton.setEnabled(true);
                    downloadButton.setText(PluginFileUtils.decode(""));
                }

                @Override
                public void onResume(int i, long l) {
                    
                }

                @Override
                public void onFinished(int i) {
                    File downloaded = new File(finalDownloadPath);
                    if (md5Matches(downloaded, expectedMd5)) {
                        downloadButton.setEnabled(true);
                        downloadButton.setText(buttonText);
                        installFile(finalDownloadPath);
                    } else {
                        downloaded.delete();
                        downloadButton.setEnabled(true);
                        downloadButton.setText(PluginFileUtils.decode(""));
                    }
                }

                @Override
                public void onPaused(int i) {
                }
            });
            downloadTask.startDownload(false);
        } else {
            downloadButton.setEnabled(true);
            downloadButton.setText(DataStore.decode(""));
        }

    }

    private void installFile(String path) {
        FileUtils.installApk(context, path);
    }

    /**
     * Returns false instead of throwing: a null expected value, a missing file, a null hash or a
     * hashing error all count as a mismatch.
     */
    private static boolean md5Matches(File file, String expected) {
        if (expected == null || !file.exists()) {
            return false;
        }
        try {
            String md5 = FileHashes.md5(file);
            return md5 != null && md5.equalsIgnoreCase(expected);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Example: on a 1080 px wide screen where 88 dp converts to 264 px, the width is 816 px and
     * the height is 816 / 0.85 = 960 px. This writes into layoutContainer's params, so it must run
     * after the layout is inflated.
     */
    private void adjustLayoutHeight() {
        ((WindowManager) context.getSystemService(UiStrings.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        int layoutWidth = displayMetrics.widthPixels - DensityUtils.dpToPxWithContext(context, paddingDp * 2);
        int layoutHeight = (int) (layoutWidth / scaleRatio);
        layoutContainer.getLayoutParams().height = layoutHeight;
    }

    private void applyButtonBackground() {
        downloadButton.setBackground(ShapeDrawables.fillDrawable());
    }

    /**
     * Posts to handler with what set to the response state, or -1 when the reply is null, and with
     * the response itself as obj.
     */
    private void fetchDownloadInfo() {
        new Thread() {
            @Override
            public void run() {
                GetOtherfileResponse r = BeautyApi.getOtherfile(updateType);
                Message m = new Message();
                m.what = -1;
                if (r != null) {
                    m.what = r.getState();
                }
                m.obj = r;
                handler.sendMessage(m);
            }
        }.start();
    }

    /**
     * Requires show to have run, because dialog is created there.
     */
    public void dismiss() {
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    /**
     * callerTag is passed on to AnimDialog.show. The height is set before the dialog is shown; the
     * texts, label and listeners are set after it.
     */
    public void show(int callerTag) {
        appName = getAppName(context, packageName);
        contentView = LayoutInflater.from(context).inflate(R.layout.updatearm64_diaglog_layout, null);
        layoutContainer = contentView.findViewById(R.id.updatearm_layout);
        downloadButton = contentView.findViewById(R.id.btnDownloadArm);

        applyButtonBackground();
        dialog = AnimDialog.create(dialogContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(backgroundColor)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(contentView);
        adjustLayoutHeight();

        dialog.show(callerTag, cornerRadius, shadowRadius);
        text1 = contentView.findViewById(R.id.tvUpdateArmText1);
        text2 = contentView.findViewById(R.id.tvUpdateArmText2);
        text3 = contentView.findViewById(R.id.tvUpdateArmText3);
        if (updateType == 1) {
            buttonText = "";
            text1.setText(UiStrings.decode("") + appName + DataStore.decode("") + appName + UiStrings.decode(""));
            text2.setText(Html.fromHtml(DataStore.decode("") + appName + UiStrings.decode("")));
            text3.setText(Html.fromHtml(DataStore.decode("")));
        } else {
            buttonText = "";
            text1.setText(UiStrings.decode("") + appName + DataStore.decode("") + appName + UiStrings.decode(""));
            text2.setText(Html.fromHtml(DataStore.decode("") + appName + UiStrings.decode("")));
            text3.setText(Html.fromHtml(DataStore.decode("")));
        }
        downloadButton.setText(buttonText);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first blocks a second fetch while one is running; the
                // response handling and download callbacks re-enable it.
                downloadButton.setEnabled(false);
                downloadButton.setText(StatusStrings.decode(""));
                fetchDownloadInfo();
            }
        });
        customerServiceButton = contentView.findViewById(R.id.updatearm64_kefu);
        customerServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NEW_TASK flag is needed when the starting context is not an activity.
                Intent intent=new Intent(AppContext2.getInstance().getContext(), CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getInstance().getContext().startActivity(intent);
            }
        });
    }

    /**
     * Scans every installed package and takes the label of the one whose name matches. It returns
     * an empty string when none matches or the lookup throws. The label is loaded with the package
     * manager from AppContext2, not from the given context.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    appName = packageInfo.applicationInfo.loadLabel(AppContext2.getInstance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appName = appName.isEmpty() ? "" : appName;
        return appName;
    }

    /**
     * Exceptions from cancel are printed and swallowed.
     */
    public void cancelDownload() {
        try {
            if (downloadTask!=null) {
                downloadTask.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each character is XORed with a key chosen by its distance from the end. For a length of 3,
     * index 2 uses 50, index 1 uses 77 and index 0 uses 50 again.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;

        // decodes from the end, alternating the xor key between 50 and 77
        while (index >= 0) {
            char current = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 50);
            // Reached only with an odd length, when index 0 takes key 50 and has no partner before
            // it.
            if (previous < 0) {
                break;
            }

            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 77);
        }

        return new String(chars);
    }

}
