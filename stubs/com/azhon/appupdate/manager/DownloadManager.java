// Stand-in for AppUpdate (com.azhon): download() fetches the apk URL on a thread into downloadPath/apkName; nothing else.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;
    private String apkName, apkUrl, downloadPath;

    public static DownloadManager getInstance() {
        return instance;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    public void release() {
        instance = null;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    /**
     * Unlike the library, this shows no progress notification and does not install the apk: it
     * only copies the bytes to the file, and a failure is just logged.
     */
    public void download() {
        final String url = apkUrl;
        final File file = new File(downloadPath, apkName);
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                file.getParentFile().mkdirs();
                conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                Log.e("DownloadManager", "download failed: " + url, e);
            } finally {
                if (conn != null) conn.disconnect();
            }
        }, "apk-download").start();
    }
}
