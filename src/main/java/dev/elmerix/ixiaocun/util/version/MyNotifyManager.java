/*
 * Shows and updates a single download notification, posted under the notification_item layout id,
 * whose custom view holds a percentage and a progress bar. createNotification must run first: it
 * builds the notification and schedules a once-per-second tick on a shared single-thread executor,
 * and each tick makes the handler copy the last value stored by loadingNotify into the view. Once
 * progress reaches 100 the executor is shut down, and loadSucced then points the notification at
 * the downloaded APK so tapping it opens the package installer.
 */
package dev.elmerix.ixiaocun.util.version;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import dev.elmerix.ixiaocun.R;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 更新通知
 */
@SuppressLint("HandlerLeak")
public class MyNotifyManager
{

    /**
     * Static, so all instances share it; createNotification reuses it if present, and the handler
     * or loadError shut it down and set it to null.
     */
    private static ScheduledExecutorService scheduledExecutorService;

    private PendingIntent pendingIntent;

    private NotificationManager notificationManager;

    private Notification notification;

    private RemoteViews contentView;

    /**
     * Written by loadingNotify and read by the handler on each tick, so the display lags by up to
     * one second.
     */
    private int progress;

    private Intent updateIntent;

    public void loadSucced(String loadPath, Context mContext)
    {

        // 获取文件外部访问Uri,7.0以上的无法通过file：// 格式访问
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {//版本在7.0以上是不能直接通过uri访问
            //参数二:fileProvider注册时的authorities
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(loadPath));
        }
        else
        {
            uri = Uri.fromFile(new File(loadPath));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI that FileProvider returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        // notification, contentView and notificationManager are set only by createNotification;
        // calling this before it fails with a NullPointerException.
        notification.contentIntent = pendingIntent;
        contentView.setTextViewText(R.id.notificationPercent, "100%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
        notification.defaults = Notification.DEFAULT_SOUND;
        // Replaces the ongoing flag, so the finished notification can be dismissed and disappears
        // when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting under the same id replaces the progress notification instead of adding a second
        // one.
        notificationManager.notify(R.layout.notification_item, notification);
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * this object.
     */
    Handler hanlder = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // For example, progress 37 shows "37%" with the bar at 37; 0 draws nothing, and 100 or
            // more only stops the ticks, because loadSucced draws the final 100%.
            if (progress > 0 && progress < 100)
            {
                contentView.setTextViewText(R.id.notificationPercent, progress + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                notification.contentView = contentView;
                notificationManager.notify(R.layout.notification_item, notification);
            }
            else if (progress >= 100)
            {
                if (scheduledExecutorService != null)
                {
                    scheduledExecutorService.shutdown();
                    scheduledExecutorService = null;
                    System.gc();
                }
            }
        }

    };

    public void loadingNotify(int p)
    {
        progress = p;
    }

    public void loadError(Context mContext)
    {
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Stops the ticks without reposting, so the new flag takes effect only when the
        // notification is next posted.
        if (scheduledExecutorService != null)
        {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    public void cancle()
    {
        if (notificationManager != null)
        {
            // cancelAll removes every notification this app has posted, not only the download one;
            // before createNotification it does nothing.
            notificationManager.cancelAll();
        }
    }

    public void createNotification(Context mContext, UploadAppService.DownLoadAppJumpClass downLoadAppJumpClass)
    {
        notification = new Notification(R.drawable.ic_launcher, mContext.getString(R.string.app_name)
                + mContext.getString(R.string.downapp_loading), System.currentTimeMillis());
        // Marked ongoing so the user cannot swipe it away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, mContext.getString(R.string.app_name)
                + mContext.getString(R.string.downapp_loading));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        // While downloading, a tap opens the class supplied by downLoadAppJumpClass, clearing any
        // activities above it.
        updateIntent = new Intent(mContext, downLoadAppJumpClass.getJumpClass());
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_item, notification);
        progress = 0;
        // The executor is created lazily and kept for later calls until progress reaches 100 or
        // loadError runs.
        if (scheduledExecutorService == null)
        {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }
        // 每秒刷新一次通知栏进度
        scheduledExecutorService.scheduleAtFixedRate(new Runnable()
        {

            @Override
            public void run()
            {

                hanlder.sendEmptyMessage(111);
            }
        }, 0, 1, TimeUnit.SECONDS);

    }

}
