/*
 * Runs on its own thread. It asks BeautyApi for a file of the given type, reuses or downloads it
 * at the path from StoragePaths, and reports the outcome to the handler.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.os.Handler;

import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.StoragePaths;
import com.solrolor.lib.bean.GetWxOtherfileResponse;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FileHashes;
import unnamed.FileUtil;

/** UpdateDialog's download without UI: reports what=1 with the APK path, or what=2. */
public class OtherFileDownloader extends Thread {
    private final Context context;
    private final Handler handler;
    private final String packageName;
    private final int type;

    public OtherFileDownloader(Context context, Handler handler, String pkg, int type) {
        this.context = context;
        this.handler = handler;
        this.packageName = pkg;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(type);
            // A state other than 0, or a missing URL, fails before the disk is touched.
            if (response == null || response.getState() != 0 || response.getFurl() == null || response.getFurl().isEmpty()) {
                handler.obtainMessage(2).sendToTarget();
                return;
            }
            String path = StoragePaths.buildStoragePath(context, packageName, type);
            File file = new File(path);
            // usemd5 1 accepts an existing file without hashing it, and usemd5 0 accepts it only
            // when its MD5 matches. Any other value always downloads again.
            if (file.isFile() && (response.getUsemd5() == 1
                    || (response.getUsemd5() == 0 && FileHashes.md5(file).equalsIgnoreCase(response.getMd5())))) {
                handler.obtainMessage(1, path).sendToTarget();
                return;
            }
            // Whatever is at the path is removed before the fresh copy is written.
            FileUtil.deleteRecursively(file);
            HttpURLConnection conn = (HttpURLConnection) new URL(response.getFurl()).openConnection();
            try {
                // Any status other than 200 reports failure, without reading the body.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    handler.obtainMessage(2).sendToTarget();
                    return;
                }
                try (InputStream in = conn.getInputStream()) {
                    FileUtil.copyStreamToFile(in, file);
                }
            } finally {
                conn.disconnect();
            }
            // With usemd5 0 the new file is hashed again and deleted on a mismatch; with any other
            // value it is kept unchecked.
            if (response.getUsemd5() == 0 && !FileHashes.md5(file).equalsIgnoreCase(response.getMd5())) {
                file.delete();
                handler.obtainMessage(2).sendToTarget();
                return;
            }
            handler.obtainMessage(1, path).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(2).sendToTarget();
        }
    }
}
