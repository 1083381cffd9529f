/*
 * Retrofit service for firmware checks and the measurement lifecycle. insertMeasure starts a
 * session and returns its measureId, uploadMeasure sends the finished record as a JSON body, and
 * commitMovementRecord posts single movement marks. getInstance returns one proxy, built through a
 * holder class, with Gson parsing replies and RxJava 2 Observables as the call type. Callers
 * choose the threads themselves, for example with RxSchedulers.io_main.
 */
package com.rennovia.taixinyi.api;

import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.entity.resp.FirmwareVersionEntity;
import com.rennovia.taixinyi.entity.resp.InsertMeasureResp;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of the monitoring side, on the server's base address.
 */
public interface Api {

    static Api getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialized on first access to INSTANCE, so the Retrofit build runs
     * once, lazily, under the JVM's class-initialization lock.
     */
    class Holder {
        /**
         * Retrofit requires the base address to end with a slash, because the relative paths below
         * are joined onto it.
         */
        static final Api INSTANCE = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Sends the version of each board plus the device number as form fields; the reply's res says
     * whether and how to update.
     */
    @FormUrlEncoded
    @POST("device/firmwareVersion")
    Observable<FirmwareVersionEntity> firmwareVersion(@Field("typeId") String typeId, @Field("bcVersion") String bcVersion,
                                                      @Field("udVersion") String udVersion, @Field("fhrVersion") String fhrVersion,
                                                      @Field("tocoVersion") String tocoVersion, @Field("deviceNumber") String deviceNumber);

    /**
     * Starts a measurement: userId, token, phone, macID, starttime, versionFlag, sign, language.
     */
    @FormUrlEncoded
    @POST("player/insertMeasure")
    Observable<InsertMeasureResp> insertMeasure(@FieldMap Map<String, String> map);

    /**
     * Uploads a finished measurement: a MyUpdateBean as JSON.
     */
    @POST("player/uploadMeasure")
    Observable<HttpResult> uploadMeasure(@Body RequestBody bean);

    /**
     * One fetal-movement mark: userId, token, moveTime, measureId, language, sign.
     */
    @FormUrlEncoded
    @POST("player/commitMovementRecord")
    Observable<HttpResult> commitMovementRecord(@FieldMap Map<String, String> map);
}
