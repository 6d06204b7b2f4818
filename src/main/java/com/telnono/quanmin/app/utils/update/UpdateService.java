/*
 * Downloads an APK and opens the system installer for it. Builder packs a URL and a folder name
 * into the start intent. onStartCommand reads them and runs download, then install, on a new
 * thread, then stops itself with that start id. The file lands as update.apk under the app's
 * external files directory and is offered to the installer through a FileProvider.
 */
package com.telnono.quanmin.app.utils.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版 APK 到应用外部文件目录下的 storeDir，完成后打开安装界面
 */
public class UpdateService extends Service {

    /**
     * Extra keys shared by Builder and onStartCommand; both sides must use the same names.
     */
    private static final String URL = "url";
    private static final String STORE_DIR = "storeDir";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is nothing to download, so the service stops for this start id.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(URL);
        final String storeDir = intent.getStringExtra(STORE_DIR);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null storeDir becomes "", which places the file directly in the external
                    // files directory.
                    install(download(url, new File(getExternalFilesDir(null), storeDir == null ? "" : storeDir)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success or after any caught failure; stopSelf with the start id
                // stops the service only if no later start has arrived, so a newer request keeps
                // it running.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, File dir) throws Exception {
        dir.mkdirs();
        // The fixed name means each download overwrites the previous one.
        File apk = new File(dir, "update.apk");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] b = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(b)) != -1) {
                out.write(b, 0, n);
            }
            out.close();
            in.close();
        } finally {
            // Runs whether or not reading succeeds.
            conn.disconnect();
        }
        return apk;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the file through the app's FileProvider (a file:// Uri is refused on Android 7+).
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".update", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a service has no activity task to start into, and the read
        // grant lets the installer open the provider URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through startService.
        return null;
    }

    /**
     * 下载参数
     */
    public static class Builder {
        private final String url;
        private String storeDir;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /** 成功通知的提醒方式；本实现不发通知，不使用 */
        public Builder setDownloadSuccessNotificationFlag(int flag) {
            return this;
        }

        /** 失败通知的提醒方式；本实现不发通知，不使用 */
        public Builder setDownloadErrorNotificationFlag(int flag) {
            return this;
        }

        /**
         * Starts the service with the collected values; storeDir stays null if it was never set.
         */
        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(URL, url);
            intent.putExtra(STORE_DIR, storeDir);
            context.startService(intent);
        }
    }
}
