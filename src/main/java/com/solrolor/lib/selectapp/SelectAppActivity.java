/*
 * Lists plugin packages from AppContext2 first, then installed non-system packages not already
 * listed, and asks for confirmation when a row's start view is tapped. Confirming saves the
 * package through AppStorage, finishes this screen, calls exitHost and starts an activity by
 * action and category. appList is built once in onCreate and handed by reference to
 * AppListAdapter, so adapter positions index it directly.
 */
package com.solrolor.lib.selectapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.com.wechat.special.lib.EffectItemListener;
import com.welnovo.lib.PreviewCompressionHandler;
import com.solrolor.lib.bean.GetSplashADResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.IntentActions;
import unnamed.PluginInfo;
import unnamed.ReflectiveMethods;

public class SelectAppActivity extends Activity {
    // 声明一个集合，用来存放手机上的应用信息
    private List<AppInfo> appList;
    private ListView listView;
    private AppListAdapter adapter;

    /**
     * Read from the launching intent in onCreate; false when the extra is absent.
     */
    boolean extraFlag = false;
    // 用来存取应用的信息，并返回确定的应用信息
    public static AppInfo findByPackageName(List<AppInfo> apps, String packageName) {
        for (AppInfo info : apps) {
            if (info.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Plugin entries are added before installed ones, so a plugin package that is also installed
     * yields only the plugin's row, with the plugin's label. Plugins are not checked against each
     * other, and each icon and label is loaded synchronously here.
     */
    private List<AppInfo> loadApps() {
        List<AppInfo> apps = new ArrayList<>();

        List<PackageInfo> installedPackages = AppContext2.getInstance().getContext().getPackageManager()
                .getInstalledPackages(0);
        List<PluginInfo> plugins = AppContext2.getInstance().getPlugins(0);
        for (PluginInfo plug : plugins) {
            PackageInfo packageInfo = plug.getPackageInfo(0);
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(plug.packageName);
            appInfo.setIcon(AppIconLoader.loadIconWithFallback(AppContext2.getInstance().getContext().getPackageManager(), plug.packageName));
            appInfo.setLabel(packageInfo.applicationInfo.loadLabel(AppContext2.getInstance().getPackageManager()).toString());
            apps.add(appInfo);
        }
        // 获取手机上已安装的非系统应用
        for (PackageInfo pinfo : installedPackages) {
            // Keeps only packages without the FLAG_SYSTEM bit, which also leaves out updated
            // system apps, since they keep that bit.
            if ((pinfo.applicationInfo.flags & pinfo.applicationInfo.FLAG_SYSTEM) == 0) {
                String packName = pinfo.packageName;
                // Each lookup scans the whole list, so building it costs about n squared
                // comparisons.
                AppInfo existing = findByPackageName(apps, packName);
                if (existing != null) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packName);
                appInfo.setIcon(AppIconLoader.loadIconWithFallback(AppContext2.getInstance().getContext().getPackageManager(), packName));
                appInfo.setLabel(pinfo.applicationInfo.loadLabel(AppContext2.getInstance().getPackageManager()).toString());
                apps.add(appInfo);
            }
        }
        return apps;
    }

    /**
     * The choice is saved first, so it is stored before this screen finishes and exitHost runs;
     * the new activity is started last.
     */
    private void launchApp(String packName) {
        AppStorage.setCurrentApp(this, packName);
        finish();
        AppContext2.getInstance().exitHost();
        Intent launchActIntent = new Intent();
        launchActIntent.setAction(IntentActions.action(""));
        launchActIntent.addCategory(ReflectiveMethods.decode(""));
        startActivity(launchActIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectapp);
        Intent intent=getIntent();
        extraFlag = intent.getBooleanExtra(ReflectiveMethods.decode(""),false);
        ImageView backBtn = (ImageView) findViewById(R.id.payback2);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化实体集合
        appList = loadApps();
        listView = (ListView)findViewById(R.id.listApps);
        adapter = new AppListAdapter(this, appList);
        listView.setAdapter(adapter);
        adapter.setListener(new EffectItemListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // This is the same list the adapter was given, so the tapped position maps to the
                // right entry.
                AppInfo appsInfo = appList.get(position);
                if (appsInfo != null) {
                    final String packageName = appsInfo.getPackageName();
                    // Only a non-empty package name opens the dialog; otherwise the tap does
                    // nothing.
                    if (packageName != null && !packageName.isEmpty()) {
                        new AlertDialog.Builder(SelectAppActivity.this)
                                .setTitle(GetSplashADResponse.decode(""))
                                .setMessage(PreviewCompressionHandler.decode(""))
                                .setPositiveButton(GetSplashADResponse.decode(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog is dismissed before launchApp finishes the
                                        // activity.
                                        dialog.dismiss();
                                        launchApp(packageName);
                                    }
                                })
                                .setNegativeButton(PreviewCompressionHandler.decode(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }
}
