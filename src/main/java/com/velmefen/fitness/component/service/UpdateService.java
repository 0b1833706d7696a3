/*
 * Downloads an update APK from a URL into a fixed local file, shows its progress in a
 * notification, and turns that notification into an install prompt when the download finishes.
 * startDownLoadApk stores the caller's context in a static field and starts the service with the
 * URL as an extra. onStartCommand prepares the file and the first notification, then runs
 * updateRunnable on a new thread. The worker calls downloadUpdateFile and posts a result code to
 * updateHandler, which rebuilds the notification on the handler's thread. Every notify call uses
 * id 0, so each one replaces the last, and latestEventInfo copies the icon, ticker, defaults and
 * flags from updateNotification into each rebuilt notification.
 */
package com.velmefen.fitness.component.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    /**
     * Target APK file, written by the worker thread and later shared with the installer through
     * FileProvider in updateHandler.
     */
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * Set only by startDownLoadApk; onStartCommand and the worker read it, so that method must run
     * in this process before the service starts.
     */
    private static Context mContext;
    private String strUrl;

    /**
     * Values of Message.what that updateRunnable sends to updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void startDownLoadApk(Context context,String strUrl) {
        mContext = context;
        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.putExtra("url", strUrl);
        context.startService(updateIntent);
        Use.trace(TAG,"启动服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception in this block, including failure to create the file, is only printed, and
        // no download thread is started.
        try {
            strUrl = intent.getStringExtra("url");
            Use.trace(TAG, "新版本url:" + strUrl);
            // The file name is fixed, so each download overwrites the same file.
            updateFile = QiniuController.getInstance(mContext).getPicLocalFile("SeeyouClient_Update.apk");

            if (updateFile != null) {
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                Use.trace(TAG, "创建本地地址为:" + updateFile.getAbsolutePath());

                updateNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateIntent = new Intent(this, FitnessHomeActivity.class);
                updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

                // These are set on the bare Notification because latestEventInfo reads icon and
                // tickerText from updateNotification when it builds the real one.
                updateNotification.icon = R.drawable.icon;
                updateNotification.tickerText = "开始下载";

                updateNotification = latestEventInfo(this, this.getResources().getString(R.string.app_name), "0%",
                        updatePendingIntent);

                updateNotificationManager.notify(0, updateNotification);
                // The download runs off the main thread, since network I/O on the main thread
                // throws NetworkOnMainThreadException.
                new Thread(new updateRunnable()).start();

            } else {
                Use.trace(TAG, "创建文件失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // FLAG_AUTO_CANCEL and DEFAULT_SOUND are set on the old notification first so
                    // that latestEventInfo carries them into the rebuilt one.
                    updateNotification.flags = updateNotification.flags | Notification.FLAG_AUTO_CANCEL;
                    // The authority is the package name plus ".fileprovider" and must match the
                    // provider declared in the manifest, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", updateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an activity from a service context, and
                    // GRANT_READ lets the package installer open the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    updateNotification.defaults = Notification.DEFAULT_SOUND;
                    updateNotification = latestEventInfo(UpdateService.this,
                            UpdateService.this.getResources().getString(R.string.app_name), "下载完成,点击安装。",
                            updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                    UpdateService.this.stopService(updateIntent);
                    break;
                case DOWNLOAD_FAIL:
                    updateNotification = latestEventInfo(UpdateService.this,
                            UpdateService.this.getResources().getString(R.string.app_name), "下载失败，请重试。",
                            updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                    UpdateService.this.stopService(updateIntent);
                    break;
                default:
                    UpdateService.this.stopService(updateIntent);
                    break;
            }
        }
    };

    private class updateRunnable implements Runnable {
        /**
         * One message is obtained per runnable and sent at most once; if the download returns zero
         * bytes without throwing, nothing is sent and the notification keeps its last progress
         * text.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                long downloadSize = downloadUpdateFile(strUrl, updateFile);

                if (downloadSize > 0) {
                    // The downloaded file's path is recorded through UserController before the
                    // completion message is posted.
                    UserController.getInstance().saveNewVersionName(mContext,
                            updateFile.getAbsolutePath());
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the 404 check in downloadUpdateFile, ends up here and is
                // reported as DOWNLOAD_FAIL.
                message.what = DOWNLOAD_FAIL;

                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * Notification.setLatestEventInfo is gone from current Android: the notification is rebuilt
     * with Notification.Builder (on its own channel), keeping the icon, ticker, sound and flags
     * set on the old one.
     */
    private Notification latestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
        // The channel id is TAG on every call; creating an existing channel again does not add
        // another one, so calling this on each progress refresh keeps a single channel.
        updateNotificationManager.createNotificationChannel(
                new NotificationChannel(TAG, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, TAG).setSmallIcon(updateNotification.icon)
                .setTicker(updateNotification.tickerText).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).setDefaults(updateNotification.defaults).build();
        // OR-ing keeps any flags the builder set while adding those already on updateNotification,
        // such as FLAG_AUTO_CANCEL after completion.
        notification.flags |= updateNotification.flags;
        return notification;
    }

    /**
     * Streams the response body into saveFile and returns the number of bytes written; a 404 or
     * any I/O error throws to the caller after the finally block releases the connection and
     * streams.
     */
    private long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }

            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // The progress percentages below are computed against this header length.
            updateTotalSize = httpConnection.getContentLength();

            // Other error codes surface when getInputStream throws for a status of 400 or more.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            is = httpConnection.getInputStream();
            // append is false, so any older content of the file is truncated.
            fos = new FileOutputStream(saveFile, false);

            byte buffer[] = new byte[4096];
            int readsize = 0;

            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // 每增加5%刷新一次进度通知
                if ((downloadCount == 0) || (int) (totalSize * 100 / updateTotalSize) - 5 > downloadCount) {
                    downloadCount += 5;
                    updateNotification = latestEventInfo(this, "正在下载", (int) (totalSize * 100 / updateTotalSize)
                            + "%", updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification);
                }
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }
}
