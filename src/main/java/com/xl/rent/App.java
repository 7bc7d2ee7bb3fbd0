/*
 * Application subclass that sets up process-wide services at launch and offers static helpers for
 * the rest of the app. onCreate stores the instance in sApp before anything else, because the
 * alarm, receiver, toast and Wire helpers all reach it through that field. It then configures
 * Fresco with custom disk cache sizes, thread pools and a heap-based memory cache. After that it
 * starts logging, schedules a keep-alive alarm, listens for screen-on, and starts other managers.
 * A lifecycle callback keeps a list of live activities, and a payment flag is persisted in the
 * "global" preferences file.
 */
package com.xl.rent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.NotificationCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.wire.Wire;
import com.xl.rent.business.StartupDirector;
import com.xl.rent.db.orm.ORMap;
import com.xl.rent.entity.Message;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.net.NetworkManager;
import com.xl.rent.receiver.KeepAliveReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication {

    /**
     * Null until onCreate runs, so the static helpers must not be used before then.
     */
    public static App sApp;

    public static Activity CurrentActivity;

    /**
     * Preference key paired with the cached flag below; openPay and closePay update both together.
     */
    public static String IsOpenPay = "isOpenPay";
    public static boolean IsOpenPayValue = false;

    /**
     * Disk cache ceilings of 100, 40 and 20 MB apply for normal, low and very low free disk space
     * respectively.
     */
    public static final int FRESCO_MAX_CACHE_SIZE = 100 * ByteConstants.MB;

    public static final int FRESCO_MAX_CACHE_SIZE_LOW_DISK = 40 * ByteConstants.MB;

    public static final int FRESCO_MAX_CACHE_SIZE_VERY_LOW = 20 * ByteConstants.MB;

    /**
     * Holds every activity from creation until destruction, in creation order, maintained by
     * activityLifecycleCallbacks.
     */
    public static List<Activity> sActivityTasks = new ArrayList<>();

    /**
     * Five minutes in milliseconds, that is 300000.
     */
    public static long hbTime = 5 * 60 * 1000;

    Wire wire = new Wire();

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during
        // startup.
        MultiDex.install(this);
    }

    public void onCreate() {
        // Set first, since addAlarm and registerScreenOnReceiver read sApp.
        sApp = this;
        initFresco();
        super.onCreate();
        QLog.init(this);
        QLog.d(this,"测试");
        // First keep-alive broadcast fires one second from now on the elapsed-realtime clock.
        addAlarm(SystemClock.elapsedRealtime() + 1000);
        registerScreenOnReceiver();
        StartupDirector.getInstance().onAppCreate();
        NetworkManager.getInstance();

        //异步清除日志
        ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                QLog.clearLog();
            }
        }, 20000);

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        //注册ORM数据库
        ORMap.registerClass(Message.class);
    }

    public void openPay() {
        IsOpenPayValue = true;
        // commit writes synchronously; its boolean result is ignored.
        SharedPreferences.Editor sp = getSp().edit();
        sp.putBoolean(IsOpenPay, IsOpenPayValue);
        sp.commit();
    }


    public void closePay() {
        IsOpenPayValue = false;
        SharedPreferences.Editor sp = getSp().edit();
        sp.putBoolean(IsOpenPay, IsOpenPayValue);
        sp.commit();
    }


    public String getChannel() {
        return "";
    }

    public static Wire getWire() {
        // Throws if called before onCreate has set sApp.
        return (getApp()).wire;
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            sActivityTasks.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityTasks.remove(activity);
        }
    };

    public static App getApp() {
        return sApp;
    }

    /**
     * Finds the process whose name equals the package name, and reports true only when that
     * process has foreground importance. The loop stops at the first name match, so other
     * processes of the app are not consulted.
     */
    public boolean isForeground() {
        boolean result = false;
        if (getApp() != null) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfos) {
                if (processInfo.processName.equals(getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public SharedPreferences getSp() {
        return getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public static void showToast(String strToast) {
        // Uses the application context, so the toast outlives any single activity and is centred
        // on screen.
        Toast toast = Toast.makeText(sApp, strToast, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    public static void showToast(int strid) {
        Toast toast = Toast.makeText(sApp, strid, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * time is an absolute elapsedRealtime value, not a delay. The fixed request code 100012 with
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this action, so rescheduling
     * leaves only one alarm pending.
     */
    public static void addAlarm(long time) {
        //获取AlarmManager系统服务
        AlarmManager am = (AlarmManager) sApp.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        //生成一个你要启动的意图
        Intent intent = new Intent(sApp, KeepAliveReceiver.class);
        intent.setAction("com.xl.fuse.KEEP_ALIVE");
        PendingIntent sender = PendingIntent.getBroadcast(sApp, 100012, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        //开启定时任务，AlarmManager.ELAPSED_REALTIME_WAKEUP:休眠后是否唤醒
        if (Build.VERSION.SDK_INT < 19) {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, sender);
        } else {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, sender);
        }
    }

    /**
     * 注册屏幕点亮广播接收者
     */
    public static void registerScreenOnReceiver() {

        // Screen-on broadcasts are delivered only to receivers registered at runtime, not through
        // the manifest.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);

        // Registered on the application, so it lives as long as the process; each call adds
        // another receiver instance.
        sApp.registerReceiver(new KeepAliveReceiver(), filter);

    }

    void startService() {

        Intent in = new Intent(this, CoreService.class);

        startService(in);
    }

    /**
     * id serves as both the notification id and the request code. Posting again with the same id
     * replaces the shown notification, and FLAG_UPDATE_CURRENT refreshes its intent extras.
     */
    public void showNotification(String title, String msg, int id, Intent intent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApp());
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(com.xlqz.xllib.R.mipmap.ic_launcher);

        PendingIntent pendingIntent = PendingIntent.getActivity(getApp(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, builder.build());
    }

    public void cancelAllNotification() {

        NotificationManager mNotificationManager =
                (NotificationManager) getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app posted, including those from PushUtil.
        mNotificationManager.cancelAll();

    }

    /**
     * 初始化Fresco图片加载器
     */
    private void initFresco() {
        // The three parts are built first and then passed to Fresco in a single configuration.
        DiskCacheConfig diskCache = getMainDiskCacheConfig();
        ExecutorSupplier supplyer = getmExecutorSuppler();
        ImagePipelineConfig frescoConfig = ImagePipelineConfig.newBuilder(
                getApplicationContext())
                .setMainDiskCacheConfig(diskCache)
                .setExecutorSupplier(supplyer)
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier())
                .build();
        Fresco.initialize(this, frescoConfig);
    }

    /**
     * 配置磁盘缓存
     */
    private DiskCacheConfig getMainDiskCacheConfig() {
        //获取本地配置管理工具
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder()
                //配置目录回调
                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                    @Override
                    public File get() {
                        return getApplicationContext().getCacheDir();
                    }
                })
                //配置名称
                .setBaseDirectoryName("image_cache")
                //配置大小
                .setMaxCacheSize(FRESCO_MAX_CACHE_SIZE)
                //配置低磁盘空间缓存大小
                .setMaxCacheSizeOnLowDiskSpace(FRESCO_MAX_CACHE_SIZE_LOW_DISK)
                //配置极低磁盘空间缓存大小
                .setMaxCacheSizeOnVeryLowDiskSpace(FRESCO_MAX_CACHE_SIZE_VERY_LOW)
                //创建完成
                .build();
        return diskCacheConfig;
    }


    /**
     * Two pools share one factory. Storage reads and writes use 2 fixed threads, while decoding
     * and all background work use the larger pool.
     */
    private ExecutorSupplier getmExecutorSuppler() {
        ThreadFactory mFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread newThread = new Thread(r);
                newThread.setName("fresco");
                // MIN_PRIORITY + 1 is 2, below the normal 5, so image work yields to the UI
                // thread.
                newThread.setPriority(Thread.MIN_PRIORITY + 1);
                return newThread;
            }
        };
        final Executor mIoBoundExecutor = Executors.newFixedThreadPool(2, mFactory);

        // Up to 10 threads are created on demand, idle ones die after 60 s, and further
        // concurrent tasks wait in the queue.
        final ThreadPoolExecutor mCpuBoundExecutor = new ThreadPoolExecutor(10, 10,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                mFactory);
        // Without this call the 10 core threads would never time out.
        mCpuBoundExecutor.allowCoreThreadTimeOut(true);

        ExecutorSupplier mExecutorSuppler = new ExecutorSupplier() {
            @Override
            public Executor forLocalStorageRead() {
                // Reads and writes share the same two threads, so a slow write can hold up reads.
                return mIoBoundExecutor;
            }

            @Override
            public Executor forLocalStorageWrite() {
                return mIoBoundExecutor;
            }

            @Override
            public Executor forDecode() {
                return mCpuBoundExecutor;
            }

            @Override
            public Executor forBackgroundTasks() {
                return mCpuBoundExecutor;
            }

            @Override
            public Executor forLightweightBackgroundTasks() {
                return mCpuBoundExecutor;
            }
        };
        return mExecutorSuppler;
    }

    /**
     * 配置内存缓存参数
     */
    public class BitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
        /**
         * 缓存图片数量
         */
        private static final int MAX_CACHE_ENTRIES = 256;
        /**
         * 可从此缓存中逐出的条目 集合的最大大小（以字节为单位)
         */
        private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
        /**
         * 可从此缓存中逐出的条目 集合的最大数量
         */
        private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
        /**
         * 缓存中单个图片的最大大小
         */
        private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

        @Override
        public MemoryCacheParams get() {
            // Byte limit scales with the heap; entry count is capped at 256, while eviction queue
            // and single-entry size are left unbounded.
            return new MemoryCacheParams(getMaxCacheSize(),
                    MAX_CACHE_ENTRIES,
                    MAX_EVICTION_QUEUE_SIZE,
                    MAX_EVICTION_QUEUE_ENTRIES,
                    MAX_CACHE_ENTRY_SIZE);
        }

        /**
         * Returns 13% of the maximum heap. For a 256 MB heap, 268435456 × 0.13 gives 34896609
         * bytes, about 33 MB. The memory class is only logged.
         */
        private int getMaxCacheSize() {

            long maxMemory = Runtime.getRuntime().maxMemory();

            float percent = 0.13f;

            long cacheSize = (long) (Runtime.getRuntime().maxMemory() * percent);

            ActivityManager activityManager = (ActivityManager) App.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            QLog.d(this, "cacheSize " + cacheSize + " max " + maxMemory + " memClass:" + activityManager.getMemoryClass());

            return (int) cacheSize;
        }
    }


}
