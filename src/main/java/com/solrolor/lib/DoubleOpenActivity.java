/*
 * Starts a selected app after a privacy prompt, an optional notice dialog and checks on the app's
 * architecture and version. The static selectedPackageName is compared with basePackageName, and
 * only the base package goes through the architecture checks, local copies and downloads.
 * Downloads and dialogs report back through resultHandler. Slow work runs on worker threads, and
 * every view change is posted to mainHandler. A successful path launches the package's launch
 * intent through Launcher and then finishes or parks the activity; a failed one shows the error
 * state and reports to MobclickAgent.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.beauty.common.ActivityUtils;
import com.com.wechat.special.lib.AppInfo;
import com.com.wechat.special.lib.OtherFileDownloader;
import com.com.wechat.special.lib.UpdateDialog;
import com.com.wechat.special.lib.Arm64UpdateDialog;
import com.umeng.analytics.MobclickAgent;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetWxOtherfileRequest;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.selectapp.AppStorage;

import java.io.File;
import java.util.List;

import com.hello.wxspmy.R;
import unnamed.ApkParser;
import unnamed.ApkInfo;
import unnamed.ArchUtils;
import unnamed.CheckResult;
import unnamed.DialogActionListener;
import unnamed.FeatureFlags;
import unnamed.LaunchSwitches;
import unnamed.FileHashes;
import unnamed.FileUtil;
import unnamed.PopupNoticeManager;
import unnamed.NotifyNoticeDialog;
import unnamed.PackageState;
import unnamed.PrivacyDialog;
import unnamed.PrivacyManager;
import unnamed.AppContext2;
import unnamed.StorageVolumeUtils;
import unnamed.StringDecoderA;
import unnamed.StringDecoderB;
import unnamed.StringDecoderC;
import unnamed.StringDecoderD;
import unnamed.StringDecoderE;
import unnamed.Launcher;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class DoubleOpenActivity extends Activity {
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its posted runnables may touch views.
     */
    final Handler mainHandler = new Handler();
    final String placeholder = "";
    TextView biantaiTextView;
    TextView kefuTextView;
    TextView mainTextView;
    /**
     * Installed version code of the selected package, or 0 when it is not installed. It is filled
     * in setupViewsAndLaunch before computeLaunchAction reads it, and a 0 fails any positive
     * minimum version.
     */
    int selectedVersionCode = 0;
    UpdateDialog updateDialog;
    Arm64UpdateDialog arm64UpdateDialog;
    /**
     * Text shown while a check or install is in progress; assigned in setupViewsAndLaunch after
     * the order flags are applied.
     */
    String statusMessage = "";
    /**
     * Set once the privacy dialog is accepted so that re-entering checkPrivacyThenStart skips the
     * dialog.
     */
    private boolean permissionGranted = false;
    /**
     * Set once the notice dialog is accepted so it is not shown again by this instance.
     */
    private boolean popupShown = false;
    /**
     * Static, so the value is shared by every instance of the activity. It is reloaded from
     * AppStorage each time checkPopupThenStart runs.
     */
    public static String selectedPackageName = "";
    /**
     * Only when the selection equals this name do the architecture checks, local copies, downloads
     * and the stricter verify flag apply.
     */
    public static String basePackageName = "";
    /**
     * UpdateDialog and OtherFileDownloader are handed this handler. Message 1 carries a file path
     * in obj to install and launch, 2 shows the error state, and any other value is ignored.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // obj must be non-null here, since toString is called on it directly.
                    installAndLaunch(message.obj.toString());
                    break;
                case 2:
                    showErrorState(StringDecoderE.decode(""));
                    break;
            }
        }
    };

    /**
     * Scans every installed package and returns the source directory of the first match. It
     * returns an empty path when the package is not installed, which callers pass on unchanged.
     */
    public static String getInstalledAppSourceDir(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List packageInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo.applicationInfo.sourceDir;
            }
        }
        return "";
    }

    /**
     * One of three view states. Here only mainTextView is visible, while showErrorState also shows
     * kefuTextView and showLoadingState shows only biantaiTextView. Each posts to mainHandler, so
     * they can be called from worker threads.
     */
    private void showMessage(String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                biantaiTextView.setVisibility(View.GONE);
                kefuTextView.setVisibility(View.GONE);
                mainTextView.setVisibility(View.VISIBLE);
                mainTextView.setText(message);
            }
        });
    }

    /**
     * With isUpdate true the app launches even when verification fails, and a different progress
     * text is shown.
     */
    private void startCheck(final boolean isUpdate) {
        new Thread(StorageVolumeUtils.decode("")) {
            @Override
            public void run() {
                try {
                    // Looked up on the worker thread because scanning installed packages can be
                    // slow.
                    String appSourceDir = getInstalledAppSourceDir(DoubleOpenActivity.this, selectedPackageName);
                    String sourceDir;
                    if (!selectedPackageName.equals(basePackageName)) {
                        sourceDir = appSourceDir;
                    } else {
                        // 0 means launch as is. 1 or 2 means another build is needed for a host
                        // that is or is not ARM, and the worker stops after handing off to the
                        // main thread.
                        int checkCode = computeLaunchAction(appSourceDir);
                        if (checkCode == 1) {
                            sourceDir = appSourceDir;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // armType 1 uses a local copy or a download. Any other value
                                    // uses Arm64UpdateDialog.
                                    if (FeatureFlags.armType == 1) {
                                        // When a usable copy exists, hasValidLocalCopy has already
                                        // started installAndLaunch, so nothing more is done here.
                                        boolean alreadyApplied = hasValidLocalCopy(selectedPackageName, 1);
                                        if (!alreadyApplied) {
                                            // False when the order's ishh is 1. In that case the
                                            // download runs without a dialog and the progress text
                                            // is shown instead.
                                            if (FeatureFlags.useDialogDownload) {
                                                updateDialog = new UpdateDialog(DoubleOpenActivity.this, resultHandler, selectedPackageName, 1);
                                                updateDialog.show(-13);
                                                return;
                                            }
                                            showMessage(statusMessage);
                                            // On completion the downloader sends message 1 with
                                            // the file path to resultHandler, which leads to
                                            // installAndLaunch.
                                            OtherFileDownloader downloader = new OtherFileDownloader(DoubleOpenActivity.this, resultHandler, selectedPackageName, 1);
                                            downloader.start();
                                        }
                                    } else {
                                        arm64UpdateDialog = new Arm64UpdateDialog(DoubleOpenActivity.this, selectedPackageName, 1);
                                        arm64UpdateDialog.show(-13);
                                    }
                                }
                            });
                            // Skips verification, since a different build will be installed
                            // instead of the one found on the device.
                            return;
                        }
                        // Assigned before the code-2 branch so that sourceDir is set when the code
                        // is 0 and control falls through to verification.
                        sourceDir = appSourceDir;
                        // Mirrors the code-1 branch but asks for build type 2.
                        if (checkCode == 2) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (FeatureFlags.armType == 1) {
                                        boolean alreadyApplied = hasValidLocalCopy(selectedPackageName, 2);
                                        if (!alreadyApplied) {
                                            if (FeatureFlags.useDialogDownload) {
                                                updateDialog = new UpdateDialog(DoubleOpenActivity.this, resultHandler, selectedPackageName, 2);
                                                updateDialog.show(-13);
                                                return;
                                            }
                                            showMessage(statusMessage);
                                            OtherFileDownloader downloader = new OtherFileDownloader(DoubleOpenActivity.this, resultHandler, selectedPackageName, 2);
                                            downloader.start();
                                        }
                                    } else {
                                        arm64UpdateDialog = new Arm64UpdateDialog(DoubleOpenActivity.this, selectedPackageName, 2);
                                        arm64UpdateDialog.show(-13);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // Reached for packages other than the base one, and for the base package when
                    // computeLaunchAction returned 0.
                    showMessage(isUpdate ? StringDecoderA.decode("") : statusMessage);
                    // The flag passed to verify depends only on whether the selection is the base
                    // package.
                    CheckResult checkResult = selectedPackageName.equals(basePackageName) ? AppContext2.getInstance().verify(sourceDir, 12) : AppContext2.getInstance().verify(sourceDir, 40);
                    // A failed check still launches when isUpdate is true.
                    if (checkResult.ok || isUpdate) {
                        if (selectedPackageName.equals(basePackageName)) {
                            boolean isArm = ArchUtils.isArm(sourceDir);
                            String md5 = FileHashes.md5(new File(sourceDir));
                            // The architecture type picks the storage slot: 1 for an ARM file, 2
                            // otherwise. hasValidLocalCopy reads the same slot.
                            String buildStoragePath = StoragePaths.buildStoragePath(DoubleOpenActivity.this, selectedPackageName, isArm ? 1 : 2);
                            File destFile = new File(buildStoragePath);
                            // mkdirs also creates the final path element as a directory. The
                            // delete that follows removes that empty directory but keeps its
                            // parents, so the copy has a free target.
                            destFile.mkdirs();
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            FileUtil.copy(sourceDir, buildStoragePath);
                            // If the copy's MD5 differs from the source's, it is deleted, so a
                            // later hasValidLocalCopy finds no file rather than a corrupt one.
                            if (!md5.equals(FileHashes.md5(destFile))) {
                                destFile.delete();
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent launch = getPackageManager().getLaunchIntentForPackage(selectedPackageName);
                                // A null launch intent means the package cannot be started. The
                                // report includes the package, device model, channel and SDK
                                // version.
                                if (launch == null) {
                                    showErrorState(StringDecoderD.decode(""));
                                    MobclickAgent.reportError(DoubleOpenActivity.this, StringDecoderC.decode("") + selectedPackageName + StringDecoderD.decode("") + DeviceInfo.model + StringDecoderC.decode("") + DeviceInfo.channel + StringDecoderD.decode("") + DeviceInfo.sdkVersion);
                                    return;
                                }
                                Launcher.getInstance().launch(launch, 0);
                                // The activity closes only after the launch call.
                                finish();
                            }
                        });
                        return;
                    }
                    // Verification failed and isUpdate was false. The report adds
                    // checkResult.message to the usual device details.
                    showErrorState(BeautyApi.decodeString((Object) ""));
                    String str = StringDecoderA.decode("") + selectedPackageName + BeautyApi.decodeString((Object) "") + DeviceInfo.model + StringDecoderA.decode("") + DeviceInfo.channel + BeautyApi.decodeString((Object) "") + DeviceInfo.sdkVersion + StringDecoderA.decode("") + checkResult.message;
                    MobclickAgent.reportError(DoubleOpenActivity.this, str);
                } catch (Exception e) {
                    // Any exception on the worker is reported and turned into the error state.
                    e.printStackTrace();
                    MobclickAgent.reportError(DoubleOpenActivity.this, e);
                    showErrorState(StringDecoderA.decode(""));
                }
            }
        }.start();
    }

    /**
     * Returns false when the file at the storage slot is missing, empty or unparsable, belongs to
     * a package other than the base one, or fails the order's limits. With minver 100 and maxver
     * 200, version 150 passes while 99 and 200 fail, because the maximum is exclusive. Zero or
     * negative limits are ignored, and useser 1 always rejects. When it returns true it has
     * already started installAndLaunch.
     */
    private boolean hasValidLocalCopy(String packageName, int armType) {
        String localPath = StoragePaths.buildStoragePath(this, packageName, armType);
        File localFile = new File(localPath);
        if (!localFile.exists() || localFile.length() <= 0) {
            return false;
        }
        try {
            ApkInfo parsedInfo = null;
            try {
                // Parse errors are caught here so they end in the null check below as a rejection.
                parsedInfo = ApkParser.parse(localFile, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (parsedInfo == null || parsedInfo.packageName == null) {
                return false;
            }
            if (!parsedInfo.packageName.equals(basePackageName)) {
                return false;
            }
            // Without order info only the package-name check applies.
            OrderInfoResponse orderInfo = DataStore.getOrderInfo(this);
            if (orderInfo != null) {
                int minVersion = orderInfo.getMinver();
                if (minVersion > 0 && parsedInfo.versionCode < minVersion) {
                    return false;
                }
                int orderMaxVersion = orderInfo.getMaxver();
                if (orderMaxVersion > 0 && parsedInfo.versionCode >= orderMaxVersion) {
                    return false;
                }
                if (orderInfo.getUseser() == 1) {
                    return false;
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        installAndLaunch(localPath);
        return true;
    }

    /**
     * Unlike getInstalledAppSourceDir, the scan does not stop at the first match. The label is
     * loaded with the PackageManager from AppContext2, and any exception leaves the result empty.
     */
    public static String getInstalledAppLabel(Context context, String packageName) {
        String result = "";
        try {
            PackageManager pm = context.getPackageManager();
            List packageInfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    result = packageInfo.applicationInfo.loadLabel(AppContext2.getInstance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.isEmpty()) {
            return "";
        }
        return result;
    }

    /**
     * The thread only posts to the main thread. If LaunchSwitches allows it, the activity stays
     * open in the loading state, whose text finishes it when tapped; otherwise it finishes at
     * once.
     */
    private void checkAndFinish() {
        new Thread(StorageVolumeUtils.decode("")) {
            @Override
            public void run() {
                try {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LaunchSwitches.isLaunchAllowed()) {
                                showLoadingState();
                            } else {
                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * The error state also shows kefuTextView, which opens CustomerServiceActivity when tapped.
     */
    private void showErrorState(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                biantaiTextView.setVisibility(View.GONE);
                kefuTextView.setVisibility(View.VISIBLE);
                mainTextView.setVisibility(View.VISIBLE);
                mainTextView.setText(message);
            }
        });
    }

    /**
     * Must run on the main thread after setContentView because it looks up views. It applies the
     * order flags to FeatureFlags, binds the views, then picks a path. With no recorded package
     * state, it runs a plain check. The base package is rechecked with isUpdate true when the
     * architecture does not match, or when the recorded version is below the installed one and no
     * switch is needed. In every other case it launches directly.
     */
    private void setupViewsAndLaunch() {
        try {
            OrderInfoResponse orderInfoResponse = DataStore.getOrderInfo(this);
            if (orderInfoResponse != null) {
                int armType = orderInfoResponse.getArmtype();
                // Any other armType leaves FeatureFlags.armType at its current value.
                if (armType == 1 || armType == 2) {
                    FeatureFlags.armType = orderInfoResponse.getArmtype();
                }
                if (orderInfoResponse.getIshh() == 1) {
                    FeatureFlags.useDialogDownload = false;
                } else {
                    FeatureFlags.useDialogDownload = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        statusMessage = FeatureFlags.useDialogDownload ? "" : "";
        biantaiTextView = (TextView) findViewById(R.id.txtBiantai);
        biantaiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kefuTextView = (TextView) findViewById(R.id.txtKefu);
        kefuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoubleOpenActivity.this, CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext2.getInstance().getCurrentActivity().startActivity(intent);
            }
        });
        mainTextView = (TextView) findViewById(R.id.txtMain);
        // Has to come before computeLaunchAction on this path and in startCheck, since both read
        // selectedVersionCode.
        selectedVersionCode = getInstalledVersionCode();
        PackageState packageState = AppContext2.getInstance().getPackageState(selectedPackageName, 0);
        if (packageState == null) {
            startCheck(false);
        } else if (selectedPackageName.equals(basePackageName) && getModeMismatchCode(packageState.signature) != 0) {
            startCheck(true);
        } else if (selectedPackageName.equals(basePackageName) && selectedVersionCode > 0 && packageState.versionCode > 0 && packageState.versionCode < selectedVersionCode && computeLaunchAction(getInstalledAppSourceDir(this, selectedPackageName)) == 0) {
            startCheck(true);
        } else {
            // The package is already set up, so after refreshing, the launch intent is used
            // directly.
            AppContext2.getInstance().refresh();
            Intent launch = getPackageManager().getLaunchIntentForPackage(selectedPackageName);
            if (launch == null) {
                showErrorState(StorageVolumeUtils.decode(""));
                MobclickAgent.reportError(this, AppInfo.decode("") + selectedPackageName + StorageVolumeUtils.decode("") + DeviceInfo.model + AppInfo.decode("") + DeviceInfo.channel + StorageVolumeUtils.decode("") + DeviceInfo.sdkVersion);
                return;
            }
            Launcher.getInstance().launch(launch, 0);
            // Used instead of finish, so the activity may remain showing the loading state.
            checkAndFinish();
        }
    }

    /**
     * Installs and launches a file from a download or a local copy. It uses the same verify flag
     * as the base package in startCheck. A failed check is reported with result.message, and a
     * successful one launches on the main thread and finishes.
     */
    private void installAndLaunch(final String path) {
        new Thread(AppInfo.decode("")) {
            @Override
            public void run() {
                try {
                    showMessage(statusMessage);
                    CheckResult result = AppContext2.getInstance().verify(path, 12);
                    if (!result.ok) {
                        showErrorState(StringDecoderB.decode(""));
                        MobclickAgent.reportError(DoubleOpenActivity.this, ChannelInfoResponse.decode("") + selectedPackageName + StringDecoderB.decode("") + DeviceInfo.model + ChannelInfoResponse.decode("") + DeviceInfo.channel + StringDecoderB.decode("") + DeviceInfo.sdkVersion + ChannelInfoResponse.decode("") + result.message);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent launch = getPackageManager().getLaunchIntentForPackage(selectedPackageName);
                            if (launch == null) {
                                showErrorState(ChannelInfoResponse.decode(""));
                                MobclickAgent.reportError(DoubleOpenActivity.this, GetWxOtherfileRequest.decode("") + selectedPackageName + ChannelInfoResponse.decode("") + DeviceInfo.model + GetWxOtherfileRequest.decode("") + DeviceInfo.channel + ChannelInfoResponse.decode("") + DeviceInfo.sdkVersion);
                                return;
                            }
                            Launcher.getInstance().launch(launch, 0);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(DoubleOpenActivity.this, e);
                    showErrorState(StringDecoderB.decode(""));
                }
            }
        }.start();
    }

    /**
     * Returns 0 when the file's architecture matches the host's, 1 when the host is ARM and the
     * file is not, and 2 when only the file is ARM. Unlike computeLaunchAction it ignores order
     * limits.
     */
    private int getModeMismatchCode(String sourceDir) {
        boolean hostArm = ArchUtils.isHostArm();
        if (hostArm != ArchUtils.isArm(sourceDir)) {
            if (hostArm) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Only biantaiTextView stays visible; tapping it finishes the activity.
     */
    private void showLoadingState() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                biantaiTextView.setVisibility(View.VISIBLE);
                kefuTextView.setVisibility(View.GONE);
                mainTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns 0 only when the host and app architectures match and the order needs no update.
     * Otherwise it returns 1 for an ARM host and 2 for others, so the code names the build the
     * host wants, not the cause. Example: an ARM host and ARM app with minver 100 and installed
     * version 90 need an update, giving 1. A non-ARM host with an ARM app gives 2.
     */
    private int computeLaunchAction(String sourceDir) {
        boolean hostArm = ArchUtils.isHostArm();
        boolean appArm = ArchUtils.isArm(sourceDir);
        boolean updateRequired = false;
        OrderInfoResponse orderInfo = DataStore.getOrderInfo(this);
        if (orderInfo != null) {
            int updateCheckMode = orderInfo.getUseser();
            int orderMinVersion = orderInfo.getMinver();
            int orderMaxVersion = orderInfo.getMaxver();
            if (updateCheckMode == 1) {
                updateRequired = true;
            }
            if (orderMinVersion > 0 && selectedVersionCode < orderMinVersion) {
                updateRequired = true;
            }
            if (orderMaxVersion > 0 && selectedVersionCode >= orderMaxVersion) {
                updateRequired = true;
            }
        }
        if (hostArm == appArm && !updateRequired) {
            return 0;
        }
        if (hostArm) {
            return 1;
        }
        return 2;
    }

    /**
     * Shows the privacy dialog while consent is needed and not yet given. Action 1 records consent
     * and re-enters, which now goes on to the notice check. Action 2 hands refusal to
     * PrivacyManager, and any other action leaves the flow waiting.
     */
    private void checkPrivacyThenStart() {
        if (PrivacyManager.getStatus() == PrivacyManager.Status.NEED_PRIVACY && !permissionGranted) {
            PrivacyDialog privacyDialog = new PrivacyDialog(AppContext2.getInstance().getCurrentActivity(), this);
            privacyDialog.setListener(new DialogActionListener() {
                @Override
                public void onAction(int actionType) {
                    if (actionType == 1) {
                        permissionGranted = true;
                        checkPrivacyThenStart();
                    } else if (actionType == 2) {
                        PrivacyManager.onPrivacyRefused(DoubleOpenActivity.this);
                    }
                }
            });
            privacyDialog.show(-13);
            return;
        }
        checkPopupThenStart();
    }

    /**
     * Reloads the selection first, so setupViewsAndLaunch always works on the current app. The
     * notice dialog appears only when the order's ispop is 1, the activity is available, the popup
     * is not disabled and it has not been accepted yet. Any exception skips straight to
     * setupViewsAndLaunch.
     */
    private void checkPopupThenStart() {
        selectedPackageName = AppStorage.getCurrentApp(this);
        try {
            OrderInfoResponse orderInfoResponse = DataStore.getOrderInfo(this);
            boolean ispop = orderInfoResponse != null && orderInfoResponse.getIspop() == 1;
            if (ispop && ActivityUtils.isAvailable(DoubleOpenActivity.this) && !PopupNoticeManager.isPopupDisabled(this) && !popupShown) {
                // The app label appears in the notice only when LaunchSwitches allows it.
                String appLabel = LaunchSwitches.hasLabel() ? getInstalledAppLabel(this, selectedPackageName) : "";
                NotifyNoticeDialog noticeDialog = new NotifyNoticeDialog(AppContext2.getInstance().getCurrentActivity(), this, appLabel);
                noticeDialog.setListener(new DialogActionListener() {
                    @Override
                    public void onAction(int actionType) {
                        if (actionType == 1) {
                            popupShown = true;
                            setupViewsAndLaunch();
                        } else if (actionType == 2) {
                            PopupNoticeManager.onPopupRefused(DoubleOpenActivity.this);
                        }
                    }
                });
                noticeDialog.show(-13);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViewsAndLaunch();
    }

    /**
     * Request 9999 restarts from the privacy check. Request 1111 goes straight to setup and keeps
     * the current selection, because checkPopupThenStart is skipped. Any other request restarts
     * only when resultCode is 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9999) {
            checkPrivacyThenStart();
            return;
        } else if (requestCode == 1111) {
            setupViewsAndLaunch();
            return;
        }
        if (resultCode != 1000) {
            return;
        }
        checkPrivacyThenStart();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be in place before the flow starts, since setupViewsAndLaunch looks up
        // its views.
        setContentView(R.layout.activity_double_open);
        checkPrivacyThenStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dialog that matches the current armType is torn down: UpdateDialog is dismissed
        // for 1, otherwise the Arm64UpdateDialog download is cancelled.
        if (FeatureFlags.armType == 1) {
            if (updateDialog != null) {
                updateDialog.dismiss();
            }
        } else if (arm64UpdateDialog != null) {
            arm64UpdateDialog.cancelDownload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so MobclickAgent can track the session of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Returns 0 when the selected package is not installed, which computeLaunchAction treats as
     * below any positive minimum version.
     */
    public int getInstalledVersionCode() {
        PackageManager pm = getPackageManager();
        List packageInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = (PackageInfo) packageInfos.get(i);
            if (packageInfo.packageName.equals(selectedPackageName)) {
                return packageInfo.versionCode;
            }
        }
        return 0;
    }
}
