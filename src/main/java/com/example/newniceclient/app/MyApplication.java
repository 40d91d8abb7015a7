/*
 * Holds values that any screen can read or write through static getters and setters, and sets up
 * app-wide services when the process starts. onCreate first records the instance, then configures
 * the shared ImageLoader, then starts the Alibaba SDK asynchronously. Only a successful start
 * registers a session listener, which shows each session change as a toast. Under low memory the
 * AQuery bitmap cache is cleared, while the ImageLoader caches are left to their own limits.
 */
package com.example.newniceclient.app;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;
import com.androidquery.callback.BitmapAjaxCallback;
import com.baidu.frontia.FrontiaApplication;
import com.example.newniceclient.bean.SignIn;
import com.example.newniceclient.util.Util;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.taobao.tae.sdk.callback.InitResultCallback;

import java.io.File;
import java.io.IOException;

public class MyApplication extends FrontiaApplication
{
    /**
     * Set in onCreate and null before then. getmInstance and getInstance both return this same
     * field, and setmInstance can replace it.
     */
    private static MyApplication mInstance;
    /**
     * These statics are shared by every caller in the process, with no locking. They start as 0,
     * false or null, and only their setters change them.
     */
    private static int integral;
    private static int next;
    private static int add;
    private static int times;
    private static boolean temp;
    private static String type_psw;
    private static SignIn in;
    private static String type_details;
    public static String getType_details()
    {
        return type_details;
    }

    public static void setType_details(String type_details)
    {
        MyApplication.type_details = type_details;
    }



    public static String getType_psw()
    {
        return type_psw;
    }

    public static void setType_psw(String type_psw)
    {
        MyApplication.type_psw = type_psw;
    }

    public static SignIn getIn()
    {
        return in;
    }

    public static void setIn(SignIn in)
    {
        MyApplication.in = in;
    }

    public static MyApplication getmInstance()
    {
        return mInstance;
    }

    public static void setmInstance(MyApplication mInstance)
    {
        MyApplication.mInstance = mInstance;
    }


    public static int getIntegral()
    {
        return integral;
    }

    public static void setIntegral(int integral)
    {
        MyApplication.integral = integral;
    }

    public static int getNext()
    {
        return next;
    }

    public static void setNext(int next)
    {
        MyApplication.next = next;
    }

    public static int getAdd()
    {
        return add;
    }

    public static void setAdd(int add)
    {
        MyApplication.add = add;
    }
    public static int getTimes()
    {
        return times;
    }

    public static void setTimes(int times)
    {
        MyApplication.times = times;
    }
    public static boolean isTemp()
    {
        return temp;
    }

    public static void setTemp(boolean temp)
    {
        MyApplication.temp = temp;
    }

    private static String type;

    public static String getType()
    {
        return type;
    }

    public static void setType(String type)
    {
        MyApplication.type = type;
    }

    /**
     * 单例pattern
     */

    public void onCreate()
    {
        super.onCreate();
        // Assigned before anything else runs, so getInstance already returns this app inside the
        // loader setup and the SDK callbacks below.
        mInstance = MyApplication.this;

        // The loader must be initialised before any displayImage call, such as
        // BaseSlidingActivity.setTitleCenterImg. Doing it here runs it before any activity is
        // created.
        initImageLoader(getApplicationContext());


        // asyncInit returns at once and onCreate finishes without waiting. The result arrives
        // later in one of the two callbacks.
        AlibabaSDK.asyncInit(getApplicationContext(), new InitResultCallback()
        {

            @Override
            public void onSuccess()
            {
                Toast.makeText(getApplicationContext(),
                        "初始化成功 ", Toast.LENGTH_SHORT).show();

                // The login service is fetched only after a successful init. A failed init leaves
                // no session listener registered.
                LoginService service = AlibabaSDK.getService(LoginService.class);
                service.setSessionListener(new SessionListener()
                {

                    @Override
                    public void onStateChanged(Session session)
                    {
                        // A non-null session shows its user id, user and login state joined with
                        // no separator. A null session gets a fixed message instead.
                        if (session != null)
                        {

                            Toast.makeText(getApplicationContext(),
                                    "session状态改变"
                                            + session.getUserId()
                                            + session.getUser()
                                            + session.isLogin(), Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),
                                    "session is null", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            @Override
            public void onFailure(int code, String message)
            {
                // The error code is ignored; only the message is shown.
                Toast.makeText(getApplicationContext(),
                        "初始化异常" + message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    public static MyApplication getInstance()
    {
        return mInstance;
    }

    /**
     * Builds one ImageLoader configuration from the SD-card folder and fixed limits, then installs
     * it as the process-wide loader.
     */
    public void initImageLoader(Context context)
    {
        // The cache path is built from Util.getSDPath, e.g. "/mnt/sdcard" gives
        // "/mnt/sdcard/RalviRio/Cache/Img".
        File cacheDir = new File(Util.getSDPath() + "/"
                + "RalviRio/Cache/Img");
        // Null if the folder can't be used: the builder then makes its own cache with these limits.
        DiskCache discCache = null;
        try {
            // The disk cache holds at most 50 * 1024 * 1024 = 52,428,800 bytes or 100 files,
            // whichever limit is hit first. It has no reserve folder, and file names come from URL
            // hash codes.
            discCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Images decoded for memory are capped at 480x800. Three loading threads run one step
        // below normal priority, in first-in-first-out order. Each image is kept in memory at one
        // size only, in an LRU cache of 2 * 1024 * 1024 = 2,097,152 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(
                        new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                // 缓存的文件数量
                .discCache(discCache)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        // This clears AQuery's bitmap cache only; the ImageLoader memory and disk caches set up
        // above are not touched here.
        BitmapAjaxCallback.clearCache();
    }

}
