/*
 * Keeps the application Context for static access and runs one-time startup in order: crash
 * reporting, the network layer, share-platform keys, the Rong IM client, a font-scaling override
 * and a startup service. init must run before getContext, which throws otherwise. Also provides a
 * one-second guard against repeated clicks, built on one shared timestamp.
 */
package dev.elmerix.ixiaocun.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.service.InitializeService;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;

import io.rong.imlib.RongIMClient;

/**
 * 全局工具类
 *
 */
public class Utils {
    private static Context context;

    private static String BUGLY_DEBUG_ID = "YOUR_BUGLY_DEBUG_APP_ID";
    private static String BUGLY_RELEASE_ID = "YOUR_BUGLY_RELEASE_APP_ID";

    /**
     * Throwing keeps the class static-only, even if the constructor is reached through reflection.
     */
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        Utils.context = context;

        initBugly(context);

        NetWorkApi.init(context);

        // 包名与测试包名比较，选择分享平台配置
        if ("dev.elmerix.ixiaocun".equals("com.elmerix.ixiaocun")) {
            System.out.println("测试环境");
            PlatformConfig.setQQZone("YOUR_TEST_QQ_APP_ID", "YOUR_TEST_QQ_APP_KEY");
            PlatformConfig.setWeixin("YOUR_TEST_WEIXIN_APP_ID", "YOUR_TEST_WEIXIN_APP_SECRET");
        } else {
            System.out.println("正式环境");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        }

        //初始化融云，只在主进程和io.rong.push进程中
        if (Utils.context.getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(Utils.context.getApplicationContext())) ||
                "io.rong.push".equals(MyApplication.getCurProcessName(Utils.context.getApplicationContext()))) {
            // Runs only when the current process name equals the package name or is
            // "io.rong.push". Other processes of the app skip it.
            RongIMClient.init(context);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Makes sp size like dp. For example, with density 3.0 and a user font scale of 1.3, 14sp
        // renders at 42 px instead of about 55 px.
        dm.scaledDensity = dm.density; // 这句代码是为了解除字体和手机系统缩放的关系

        InitializeService.start(context);

    }


    /**
     * Bugly初始化
     */
    private static void initBugly(Context context) {
        String channel = "flavors_dev";
        String authId = BUGLY_DEBUG_ID;
        if ("flavors_release".equals(channel)) {//正式版
            authId = BUGLY_RELEASE_ID;
        }
        CrashReport.initCrashReport(context, authId, true);//初始化SDK
        BuglyLog.setCache(12 * 1024);//设置日志上限
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        if (context != null) return context;
        else
            throw new NullPointerException("u should init first");
    }

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Only a gap strictly between 0 and 1000 ms counts as a repeat, and a repeat doesn't move
        // lastClickTime. For example, with clicks at 0, 600 and 1100 ms, 600 is rejected and 1100
        // is accepted. A zero or negative gap is accepted.
        if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }
}
