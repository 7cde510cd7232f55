/*
 * Sets up app-wide services when the process starts: dependency-injection bindings, the OkHttp
 * client, the local database and its schema upgrades, the Fresco image pipeline, preferences,
 * analytics and corner radii taken from tab settings. onCreate does the light part, which is
 * registering activity lifecycle callbacks, a foreground/background hook and a push pre-init. It
 * runs the heavy init only when two flags in the is_user_commit preferences are set. Inside init
 * the order matters: the cookie jar and OkHttp bindings come before initFresco, which fetches that
 * client. getProxy lazily creates one shared video cache proxy on the application object.
 */
package net.duohuo.magappx;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.alibaba.fastjson.parser.ParserConfig;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.duohuo.core.Const;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.dataview.TypeBeanDeserializer;
import net.duohuo.core.db.DbUpgradeChain;
import net.duohuo.core.db.DbUpgradeHandler;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.BitmapMemoryCacheParamsSupplier;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.ActivityManager;
import net.duohuo.core.ioc.Instance;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.NetInterceptor;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magapp.BuildConfig;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.util.MsgLog;
import net.duohuo.magappx.chat.bean.ChatHelloConfigPreference;
import net.duohuo.magappx.chat.bean.ChatSendConfigPreference;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.net.MagOkHttpNetworkFetcher;
import net.duohuo.magappx.common.net.RequestInterceptor;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.common.view.dialog.MagDialog;
import net.duohuo.magappx.common.web.MallHelper;
import net.duohuo.magappx.common.web.SimpleCookieJar;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.util.Utils;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class MajiaApplication extends MultiDexApplication {

    /**
     * 小图磁盘缓存上限
     */
    private static final int MAX_DISK_SMALL_CACHE_SIZE = 200 * ByteConstants.MB;
    /**
     * 小图低存储空间大小
     */
    private static final int MAX_DISK_SMALL_ONLOWDISKSPACE_CACHE_SIZE = 25 * ByteConstants.MB;
    /**
     * The main and small-image disk caches share the app cache directory and differ only by these
     * subfolder names; the main cache keeps Fresco's default size limits.
     */
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "image_small_cache";
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    /**
     * Corner radii in pixels, filled by init from tab settings; they stay 0 until init runs.
     */
    public static int assemblyRadius;
    public static int listRadius;
    public static final boolean refreshVibrate = false;
    /**
     * Created on the first getProxy call and kept for the life of the process.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Any context works because the application object is taken from it; every call after the
     * first returns the same server.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MajiaApplication app = (MajiaApplication) context.getApplicationContext();
        HttpProxyCacheServer httpProxyCacheServer = app.proxy;
        if (httpProxyCacheServer == null) {
            httpProxyCacheServer = app.newProxy();
            app.proxy = httpProxyCacheServer;
        }
        return httpProxyCacheServer;
    }

    private HttpProxyCacheServer newProxy() {
        // The L suffix keeps the byte count in long arithmetic: 512 * 1024 * 1024 = 536870912
        // bytes.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512L * 1024 * 1024)
                .cacheDirectory(Utils.getVideoCacheDir(this))
                .maxCacheFilesCount(30)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Ioc has to be initialised before any Ioc.get below, such as the ActivityManager lookup.
        Ioc.initApplication(this);
        // AppAbilitySplit config is loaded only when the current process has exactly this name;
        // other processes, and a null name from getProcessName, skip it.
        if ("net.duohuo.magapp.bsks".equals(getProcessName(this))) {
            AppAbilitySplit.initConfig();
        }

        // Read here but consulted only at the end of onCreate, to decide whether init runs.
        SharedPreferences sp = getSharedPreferences("is_user_commit", Context.MODE_PRIVATE);

        // The native library is loaded only in builds whose BuildConfig.cjad flag is true.
        if (BuildConfig.cjad) {
            System.loadLibrary("msaoaidsec");
        }


        ActivityManager am = Ioc.get(ActivityManager.class);
        // Registered in onCreate, before any activity starts, so the activity manager sees every
        // activity from the first one.
        registerActivityLifecycleCallbacks(am.getActivityLifecycleCallbacks());
        registerActivityLifecycleCallbacks(MallHelper.getActivityLifecycleCallbacks());
        am.setForeBackCallback(new ActivityManager.ForeBackCallback() {
            @Override
            public void changeToForeground() {
                // Coming to the foreground fires refresh_msg_count so that listeners can reload
                // unread counts.
                Ioc.get(EventBus.class).fireEvent("refresh_msg_count");
                MsgLog.log("changeToForeground");
            }

            @Override
            public void changeToBackground() {
                MsgLog.log("changeToBackground");
            }
        });
        am.setIndexActivity(IndexTabActivity.class);
        UmengInitializer.preInit(this);

        // init runs only when both flags are true. Each defaults to false, so a missing or fresh
        // preferences file means none of the heavy setup happens from onCreate.
        if (sp.getBoolean("isOk",false)){
            if(sp.getBoolean("123",false )){
                init();
            }
        }
    }

    /**
     * Performs the setup that onCreate runs only when its preference flags are set.
     */
    public void init() {
        // From API 28 on, each process other than the one named here gets its own WebView data
        // directory suffix, because WebView does not allow two processes to share one data
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!"net.duohuo.magapp.bsks".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // Registered with fastjson's global config, so every parse into TypeBean uses
        // TypeBeanDeserializer.
        ParserConfig.getGlobalInstance().putDeserializer(TypeBean.class, new TypeBeanDeserializer());

        DataViewType.init();
        // Singleton scope means every Ioc.get of the interface returns the same instance.
        Ioc.bind(MagDialog.class).to(IDialog.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
        Ioc.bind(SimpleCookieJar.class).to(CookieJar.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
        Ioc.bind(RequestInterceptor.class).to(NetInterceptor.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
        // The client is built lazily on the first Ioc.get(OkHttpClient.class). It pulls in the
        // CookieJar binding, so that binding has to be registered first, as it is above.
        Ioc.build(new Instance.BeanBuilder() {
            @Override
            public Object builder(Context context) {
                CookieJar cookieJar = Ioc.get(CookieJar.class);

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                        .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                        .readTimeout(30, TimeUnit.SECONDS)
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .cookieJar(cookieJar)
                        .build();
                return client;
            }
        }).to(OkHttpClient.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);
        Ioc.build(new Instance.BeanBuilder() {
            @Override
            public Object builder(Context context) {

                DhDB dhDB = new DhDB();
                // The schema version is 7; when an installed database is older, onUpgrade runs the
                // handler chain with the old version.
                dhDB.init(getResources().getString(R.string.app_code), 7, new DhDB.SQLiteDbUpgradeCallback() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // Each handler compares oldVersion with its own version and ends by
                        // calling next. Upgrading from 5, for example, handlers 4 and 5 change
                        // nothing, and 6 and 7 alter their tables.
                        new DbUpgradeChain(db, oldVersion).addDbUpgradeHandler(new DbUpgradeHandler() {
                            int version = 4;

                            public void doUpgrade(SQLiteDatabase db, int oldVersion, DbUpgradeChain dbUpgradeChain) {
                                // Version 4 has no schema change and only passes control on.
                                dbUpgradeChain.next();
                            }
                        }).addDbUpgradeHandler(new DbUpgradeHandler() {
                            int version = 5;

                            public void doUpgrade(SQLiteDatabase db, int oldVersion, DbUpgradeChain dbUpgradeChain) {

                                if (oldVersion < version) {
                                    // Columns are added only when the table exists, because ALTER
                                    // TABLE on a missing table would fail.
                                    Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='systemNotify2'", null);
                                    if (cursor.moveToNext()) {
                                        int count = cursor.getInt(0);
                                        if (count == 1) {
                                            //修改消息表
                                            db.execSQL("ALTER TABLE systemNotify2 ADD COLUMN userId INTEGER ");
                                            db.execSQL("ALTER TABLE systemNotify2 ADD COLUMN create_time INTEGER ");
                                            db.execSQL("ALTER TABLE systemNotify2 ADD COLUMN notifyId INTEGER ");
                                            // SQLite accepts a column with no declared type; such
                                            // a column has no type affinity.
                                            db.execSQL("ALTER TABLE systemNotify2 ADD COLUMN from_num_str ");

                                        }
                                    }
                                    cursor.close();

                                }
                                dbUpgradeChain.next();
                            }
                        }).addDbUpgradeHandler(new DbUpgradeHandler() {
                            int version = 6;

                            @Override
                            public void doUpgrade(SQLiteDatabase db, int oldVersion, DbUpgradeChain dbUpgradeChain) {
                                if (oldVersion < version) {
                                    LogUtil.i("zjy", "执行" + version + "版本升级");
                                    // Same existence check as for version 5, applied to
                                    // communityDbBean before adding its column.
                                    Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='communityDbBean'", null);
                                    if (cursor.moveToNext()) {
                                        int count = cursor.getInt(0);
                                        if (count == 1) {
                                            db.execSQL("ALTER TABLE communityDbBean ADD COLUMN department_id ");

                                        }
                                    }
                                    cursor.close();

                                }
                                dbUpgradeChain.next();
                            }
                        }).addDbUpgradeHandler(new DbUpgradeHandler() {
                            int version = 7;

                            @Override
                            public void doUpgrade(SQLiteDatabase db, int oldVersion, DbUpgradeChain dbUpgradeChain) {
                                if (oldVersion < version) {
                                    LogUtil.i("zjy", "执行" + version + "版本升级");
                                    Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='systemNotify2'", null);
                                    if (cursor.moveToNext()) {
                                        int count = cursor.getInt(0);
                                        if (count == 1) {
                                            //修改消息表
                                            db.execSQL("ALTER TABLE systemNotify2 ADD COLUMN from_user_id ");
                                        }
                                    }
                                    cursor.close();

                                }
                                dbUpgradeChain.next();
                            }
                        }).upgrade();

                    }
                });
                return dhDB;
            }

        }).to(DhDB.class).scope(Instance.InstanceScope.SCOPE_SINGLETON);

        // Fresco is set up after the OkHttpClient binding because initFresco fetches that client.
        initFresco();
        // Each preference object is loaded from storage once here, before the chat login below and
        // anything else in init that runs afterwards.
        Ioc.get(UserPreference.class).load();
        Ioc.get(AppPreference.class).load();
        Ioc.get(ChatHelloConfigPreference.class).load();
        Ioc.get(ChatSendConfigPreference.class).load();
        Const.net_error_try = true;

        UrlScheme.initJson();
        UmengInitializer.init(MajiaApplication.this);
        // Radii come from tab settings in dp and are stored in pixels. For example, pic_tb_round
        // "3" gives 10 dp, which is then converted for this screen's density.
        listRadius = IUtil.dip2px(getBaseContext(), getListRadius());
        assemblyRadius = IUtil.dip2px(getBaseContext(), getAssemblyRadius());
        LogUtil.setLog(false);
        // A user still logged in from before gets the chat login that a login starts.
        if (UserApi.checkLogin()) {
            new UserApi(this).loginChat();
        }
    }


    /**
     * Maps the list corner setting to dp: "1" gives 0, "2" gives 6 and "3" gives 10. Any other
     * value gives 0, and so do a null setting (a switch on a null string throws, and the catch
     * swallows it) and a failing lookup.
     */
    public int getListRadius() {
        int listRadius = 0;
        try {
            String pic_tb_round = TabConfig.getInstance().getPic_tb_round();

            switch (pic_tb_round) {
                case "1":
                    listRadius = 0;
                    break;
                case "2":
                    listRadius = 6;
                    break;
                case "3":
                    listRadius = 10;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return listRadius;
    }

    /**
     * Same mapping as getListRadius, applied to the component corner setting.
     */
    public int getAssemblyRadius() {
        int radius = 0;
        try {
            String component_round = TabConfig.getInstance().getComponent_round();
            switch (component_round) {
                case "1":
                    radius = 0;
                    break;
                case "2":
                    radius = 6;
                    break;
                case "3":
                    radius = 10;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return radius;
    }


    private void initFresco() {
        // The fetcher is built on the shared OkHttpClient, the same client that is also given to
        // the pipeline builder below.
        MagOkHttpNetworkFetcher fecther = new MagOkHttpNetworkFetcher(Ioc.get(OkHttpClient.class));
        File baseDirectoryPath = this.getApplicationContext().getCacheDir();
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setBaseDirectoryPath(baseDirectoryPath)
                .build();
        // Small images get their own cache, capped at 200 MB and shrinking to 25 MB when the
        // device is low on disk space.
        DiskCacheConfig diskCacheSmallConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(baseDirectoryPath)
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_SMALL_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_SMALL_ONLOWDISKSPACE_CACHE_SIZE)
                .build();


        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(this, Ioc.get(OkHttpClient.class))
                .setNetworkFetcher(fecther)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setProgressiveJpegConfig(new ProgressiveJpegConfig() {
                    @Override
                    public QualityInfo getQualityInfo(int scanNumber) {
                        // A progressive JPEG counts as good enough from scan 5 on.
                        boolean isGoodEnough = (scanNumber >= 5);
                        return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
                    }

                    @Override
                    public int getNextScanNumberToDecode(int scanNumber) {
                        // Decoding skips every other scan: after scan 1 the next decode is at scan
                        // 3, then 5, where the image first counts as good enough.
                        return scanNumber + 2;
                    }
                })
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskCacheSmallConfig)
                .build();
        Fresco.initialize(this,
                config);
        FrescoImageView.setBaseUrl("https://app.newsportal.example/");
    }

    /**
     * Finds this process's name by matching its pid among the running app processes. It works on
     * any API level and returns null when the list is null or no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses ==  null) {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
