/*
 * Declares the Retrofit service for the login, profile, goods checklist, hospital, help, feedback
 * and version screens. Retrofit turns each method into an HTTP POST whose relative path resolves
 * against its base URL. Every method returns an RxJava 1 Observable of HttpResult wrapping a typed
 * payload, so no request goes out until something subscribes. Methods marked FormUrlEncoded send
 * their Field arguments as a form body. Retrofit drops a field whose argument is null, so a null
 * String or Integer omits that field, while an int is always sent.
 */
package com.rennovia.taixinyi.ui.mine.api;

import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.mine.bean.AddHospitalBean;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackBean;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackResultBean;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.bean.HttpResult;
import com.rennovia.taixinyi.ui.mine.bean.MyServiceListBean;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.bean.PersonBaseInfoBean;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.mine.bean.VersionInfoBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 接口集合类
 */
public interface Apis {
	/**
	 * Sends name, account and case number plus device identifiers, sign and language; the payload
	 * on success is a LoginBean.
	 */
	@FormUrlEncoded
	@POST("player/shortLogin")
	Observable<HttpResult<LoginBean>> shortLogin(@Field("name") String name, @Field("account") String account, @Field("caseNum") String caseNum, @Field("macID") String macID, @Field("imei") String imei, @Field("sign") String sign, @Field("language") String language);

    /**
     * Unlike most calls here, this one sends no userId, token or sign, only mobile, language and
     * type.
     */
    @FormUrlEncoded
    @POST("common/getMobileCode")
    Observable<HttpResult<String>> getMobileCode(@Field("mobile") String mobile,@Field("language") String language, @Field("type") String type);

    /**
     * Not form-encoded: each map entry becomes a URL query parameter on a POST with no body, so
     * the caller builds the whole parameter set in the map and the values appear in the request
     * URL.
     */
    @POST("player/uptPlayerData")
    Observable<HttpResult<String>> uptPlayerData(@QueryMap Map<String,String> options);

    @FormUrlEncoded
    @POST("player/queryBasicMessage")
    Observable<HttpResult<PersonBaseInfoBean>> queryBasicMessage(@Field("userId") String userId,@Field("token") String token, @Field("sign")String sign,@Field("language")String language);

    /**
     * Paging comes as pageNum then pageSize here, the reverse of queryHelpInfoList; both are int
     * and always sent.
     */
    @FormUrlEncoded
    @POST("resource/queryMyServiceList")
    Observable<HttpResult<MyServiceListBean>> queryMyServiceList(@Field("userId") String userId,@Field("token") String token, @Field("pageNum")int pageNum, @Field("pageSize")int pageSize, @Field("sign")String sign, @Field("language")String language);

    /**
     * userId is an Integer here rather than the String used elsewhere, and language comes before
     * sign in the argument list.
     */
    @FormUrlEncoded
    @POST("player/queryDateilMessage")
    Observable<HttpResult<PersonalInfoDetailBean>>   queryDateilMessage(@Field("userId") Integer userId, @Field("token") String token,@Field("language") String language, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("common/addHospital")
    Observable<HttpResult<AddHospitalBean>> addHospital(@Field("userId") String userId,@Field("token") String token,@Field("hospitalname") String hospitalname,@Field("language") String language);

    /**
     * amount is passed as a String, so any number formatting is left to the caller.
     */
    @FormUrlEncoded
    @POST("player/addMyGoods")
    Observable<HttpResult<String>> addMyGoods(@Field("userId") String userId, @Field("token") String token,@Field("goodsType") String goodsType, @Field("goodsName") String goodsName, @Field("goodsDesc")String goodsDesc,@Field("amount") String amount, @Field("sign")String sign, @Field("language")String language);

    /**
     * CompleteGoods and unCompleteGoods take identical arguments and both return a list of
     * NecessaryBean; only the path differs.
     */
    @FormUrlEncoded
    @POST("player/completeGoods")
    Observable<HttpResult<List<NecessaryBean>>> CompleteGoods(@Field("userId") String userId, @Field("token") String token, @Field("goodsType") String goodsType, @Field("sign")String sign, @Field("language") String language);


    @FormUrlEncoded
    @POST("player/unCompleteGoods")
    Observable<HttpResult<List<NecessaryBean>>> unCompleteGoods(@Field("userId") String userId, @Field("token") String token, @Field("goodsType") String goodsType, @Field("sign")String sign, @Field("language") String language);

    /**
     * Verifies a code for a phone number without userId or token.
     */
    @FormUrlEncoded
    @POST("player/checkYanzm")
    Observable<HttpResult<String>>  checkYanzm(@Field("phone")String phone, @Field("yanzm") String yanzm, @Field("sign") String sign, @Field("language") String language);

    @FormUrlEncoded
    @POST("resource/commitFeedback")
    Observable<HttpResult<String>>  commitFeedback(@Field("userId") String userId, @Field("token") String token, @Field("content") String content, @Field("phone") String phone, @Field("sign") String sign, @Field("language") String language);

    /**
     * pageSize comes before pageNum here; swapping them at a call site still compiles because both
     * are int.
     */
    @FormUrlEncoded
    @POST("common/queryHelpInfoList")
    Observable<HttpResult<HelpAndFeedbackBean>>  queryHelpInfoList(@Field("userId") String userId, @Field("token") String token, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("language") String language);

    @FormUrlEncoded
    @POST("resource/queryVersion")
    Observable<HttpResult<VersionInfoBean>>  queryVersion(@Field("userId") String userId, @Field("token") String token, @Field("sign") String sign,@Field("version") String version, @Field("platform") String platform, @Field("language") String language);

    /**
     * Logout identifies the user by account instead of userId and token.
     */
    @FormUrlEncoded
    @POST("player/logOut")
    Observable<HttpResult<String>> logOut(@Field("account") String account, @Field("sign") String sign, @Field("language") String language);

    /**
     * The paging arguments are Integer, so passing null drops pageSize or pageNum from the form
     * rather than sending zero.
     */
    @FormUrlEncoded
    @POST("common/queryHospitalList")
    Observable<HttpResult<HospitalListBean>> queryHospitalList(@Field("userId") String userId, @Field("token") String token, @Field("hospitalname") String hospitalname,
                                                               @Field("city") String city, @Field("pageSize") Integer pageSize, @Field("pageNum") Integer pageNum, @Field("language") String language);

    /**
     * Sends only userId, token, helpId and language, with no sign field.
     */
    @FormUrlEncoded
    @POST("common/helpInfoDetail")
    Observable<HttpResult<HelpAndFeedbackResultBean>> helpInfoDetail(@Field("userId")String userId, @Field("token")String token, @Field("helpId")String helpId, @Field("language")String language);
}
