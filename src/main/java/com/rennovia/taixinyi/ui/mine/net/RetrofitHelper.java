/*
 * The private constructor builds the Apis proxy once, and getInstance hands out the single helper,
 * so every caller of create shares one Retrofit client and one Apis object.
 */
package com.rennovia.taixinyi.ui.mine.net;

import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.ui.mine.api.Apis;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the mine requests: the backend base address, Gson bodies and RxJava 1
 * Observables.
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;
    private Apis mApis;

    private RetrofitHelper() {
        mApis = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Apis.class);
    }

    /**
     * Synchronized, so two threads making the first call at the same moment cannot each build a
     * client. Every later call returns the same instance.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public Apis create() {
        return mApis;
    }
}
