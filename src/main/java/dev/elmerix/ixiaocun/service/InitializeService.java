/*
 * Runs app start-up setup off the main thread. start sends an intent with a private action, and
 * IntentService queues it. It then calls onHandleIntent on its worker thread, which sets up
 * LitePal and then the shared ImageLoader only for that action. The work is queued, so it may
 * still be running after start returns.
 */
package dev.elmerix.ixiaocun.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.litepal.LitePal;

/**
 * 应用启动时在后台线程完成的初始化
 */
public class InitializeService extends IntentService {
    private static final String ACTION_INIT_WHEN_APP_CREATE = "dev.elmerix.ixiaocun.service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the system restarts it, hence the check.
        if (intent != null && ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            performInit();
        }
    }

    private void performInit() {
        Context context = getApplicationContext();
        LitePal.initialize(context);
        // Worker threads run at priority 3 (NORM_PRIORITY 5 minus 2), and the disk cache holds
        // 52428800 bytes. LIFO loads the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
