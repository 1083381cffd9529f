/*
 * Reads a user's detailed profile, saves edited player data, and uploads a file, reporting each
 * result to the view. The first two operations go through Retrofit and RxManager and are
 * registered with addSubscribe. The upload instead posts a multipart request through OkHttpUtils
 * with a StringCallback, so it is not tracked by addSubscribe. Each operation calls showL first,
 * and every callback calls hideL before it reports a result.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.Constants;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.base.UpLoadFileBean;
import com.rennovia.taixinyi.ui.mine.bean.HttpResult;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.PersonInfoContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class PersonInfoPresenter extends RxPresenter implements PersonInfoContract.PersonInfoPresenter {
    /**
     * Handed to RxSubscriber instances and used by upLoadFile to read the network_error string
     * resource.
     */
    private Context mContext;
    /**
     * Receives all loading and result callbacks for the three operations.
     */
    private PersonInfoContract.View mView;


    public PersonInfoPresenter(Context context,PersonInfoContract.View view){
        this.mContext = context;
        this.mView = view;
    }
    /**
     * Here the language comes before sign in the request arguments, unlike the other calls in
     * these presenters.
     */
    @Override
    public void queryDateilMessage(Integer userId, String token,String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().queryDateilMessage(userId, token,MyApplication.language,sign)
                ,new RxSubscriber<PersonalInfoDetailBean>(mContext) {
            @Override
            protected void _onNext(PersonalInfoDetailBean bean) {
                mView.hideL();
                mView.queryDateilMessageSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.queryDateilMessageFail(message);
            }
        }));
    }

    /**
     * Unlike the other requests, this one uses doSubscribe and receives the whole HttpResult. The
     * view therefore gets the server's message text rather than a payload, on the fail callback
     * when the server refused the save. The map is sent as given.
     */
    @Override
    public void uptPlayerData(Map<String, String> mapData) {
        // Because this uses doSubscribe, a refused save reaches _onNext rather than _onError,
        // which is why the isOk test below is needed.
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribe(
                RetrofitHelper.getInstance().create().uptPlayerData(mapData),
                new RxSubscriber<HttpResult<String>>(mContext) {
                    @Override
                    protected void _onNext(HttpResult<String> bean) {
                        mView.hideL();
                        // For example, a reply with isOk false and the message "invalid" calls
                        // uptPlayerDataFail("invalid"), while isOk true passes its message to
                        // uptPlayerDataSuccess.
                        if (bean.isOk()) mView.uptPlayerDataSuccess(bean.getMessage());
                        else mView.uptPlayerDataFail(bean.getMessage());
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.uptPlayerDataFail(message);
                    }
                }));
    }

    /**
     * Posts the file as the multipart part "file", using file.getPath() as its file name, to
     * Constants.UP_LOAD_FILE, along with the type and imgBelong form fields.
     */
    @Override
    public void upLoadFile(File file, String type,String imgBelong) {
        mView.showL();
            OkHttpUtils.post()
                    .addFile("file", file.getPath(), file)
                    .url(Constants.UP_LOAD_FILE)
                    .addParams("type", type)
                    .addParams("imgBelong", imgBelong)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mView.hideL();
                            mView.onUpLoadImgFailed(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            mView.hideL();
                            // bean stays null when parsing throws, and Gson also returns null for
                            // an empty body, so both cases fall into the failure branch below.
                            UpLoadFileBean bean = null;
                            try {
                                bean = new Gson().fromJson(response, UpLoadFileBean.class);
                            } catch (JsonSyntaxException e) {
                                // The parse exception is only printed; the failure is then
                                // reported through the null-bean check.
                                e.printStackTrace();
                            }
                            // Logs the raw response at error level under the tag "XIN" on every
                            // reply, whatever the outcome.
                            Log.e("XIN","upLoad_bean = "+response);
                            // Only a response whose bean reports isOk() hands its res value to the
                            // view. A refusal, an empty body or unreadable JSON is a failure: the
                            // server's message, or else the network error text.
                            if (bean != null && bean.isOk()) {
                                mView.onUpLoadImgSuccess(bean.getRes());
                            } else {
                                // For example, a reply that parses but reports a refusal with no
                                // message shows the network_error text, and a refusal with a
                                // message shows that message.
                                mView.onUpLoadImgFailed(bean != null && bean.getMessage() != null ? bean.getMessage()
                                        : mContext.getString(R.string.network_error));
                            }
                        }
                    });
    }
}
