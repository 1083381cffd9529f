package com.rennovia.taixinyi.commom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.rennovia.taixinyi.ui.discover.bean.TipsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static Handler appHandler;

    /** Whether a monitoring session is running. */
    public static AtomicBoolean isMonitor = new AtomicBoolean(false);
    /** "en" for English devices, else "zh". */
    public static String language = "zh";
    /** Newbie-guide tips, filled at sign-in. */
    public static List<TipsBean> list = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appHandler = new Handler(Looper.getMainLooper());
        language = "en".equals(Locale.getDefault().getLanguage()) ? "en" : "zh";
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Handler getAppHandler() {
        return appHandler;
    }

    /** Base address of the pictures and files the server hands out by relative path. */
    public static String getBasePicUrl() {
        return Constants.BASE_URL;
    }

    public static String getBaseNewPicUrl() {
        return Constants.BASE_URL;
    }
}
