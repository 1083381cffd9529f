/*
 * Central list of backend endpoints built by joining paths onto BASE_URL, plus the runtime
 * permissions the app asks for. Many GET addresses end in the shared GET_QUERY string, and callers
 * replace its placeholder tokens before sending; POST addresses are bare paths. Every value is
 * computed once, when the interface is first used, so changing the server property later does not
 * change these strings.
 */
package com.rennovia.taixinyi.commom;

import android.Manifest;

/**
 * Server addresses and shared constants.
 * Placeholders filled in by the callers: @@@ user id (or page / language), ### token, RRR language,
 * %%% sign, QQQ month, message id or version (language in FIRSTPAGEMESSAGE), AAA flag.
 */
public interface Constants {

    /** Base address of the backend: the setting "taixinyi.server" (a system property), this machine by default. */
    String BASE_URL = System.getProperty("taixinyi.server", "http://localhost:8080/");

    /**
     * Runtime permissions: coarse and fine location plus external storage read and write.
     */
    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Shared query suffix. For example, QUERY_BASIC_MESSAGE becomes BASE_URL +
     * player/queryBasicMessage?userId=@@@&token=###&language=RRR&sign=%%%, and the caller swaps
     * each token for its value.
     */
    String GET_QUERY = "?userId=@@@&token=###&language=RRR&sign=%%%";

    // sign-in
    String GET_MOBILE_CODE_URL = BASE_URL + "common/getMobileCode";
    /**
     * POST endpoints carry their parameters in the request body, so they have no query.
     */
    String LOGIN_URL = BASE_URL + "player/login";
    String ADMIN_LOGIN_URL = BASE_URL + "player/adminLogin";
    String QUERY_APP_TIPS = BASE_URL + "resource/queryAppTips?language=RRR";
    /**
     * Here language goes in @@@, not RRR, so callers must replace the right token.
     */
    String USER_AGREEMENT_URL = BASE_URL + "resource/userAgreement?language=@@@";
    String USER_YS_URL = BASE_URL + "resource/privacyPolicy?language=@@@";
    String IMPROVE_PLAYER_DATA_URL = BASE_URL + "player/improvePlayerData";
    String TITLE_TYPE = BASE_URL + "resource/queryTitleType";
    /**
     * Two placeholders: @@@ is the title type and RRR the language.
     */
    String TITLE_LIST = BASE_URL + "resource/queryTitleList?type=@@@&language=RRR";
    String COMMIT_SCORE = BASE_URL + "player/commitSelfTestRecordNew";
    String UP_LOAD_FILE = BASE_URL + "common/uploadImg";

    // home and monitoring
    String FIRSTPAGEMESSAGE = BASE_URL + "player/firstPageMessage?userId=@@@&token=###&language=QQQ&sign=%%%";
    /**
     * Adds month and flag after the common query, giving ...&sign=%%%&month=QQQ&flag=AAA, so a
     * caller makes six replacements.
     */
    String QUERYMEASURELISR = BASE_URL + "player/queryMeasureList" + GET_QUERY + "&month=QQQ&flag=AAA";
    String QUERY_BASIC_MESSAGE = BASE_URL + "player/queryBasicMessage" + GET_QUERY;
    String QUERYDATEILMESSAGE = BASE_URL + "player/queryDateilMessage" + GET_QUERY;
    /**
     * platform is fixed to android; QQQ carries the app version.
     */
    String QUERYVERSION = BASE_URL + "resource/queryVersion" + GET_QUERY + "&version=QQQ&platform=android";
    String QUERYALARM = BASE_URL + "player/queryMeasureAlarm" + GET_QUERY + "&month=QQQ";
    String HISTORY = BASE_URL + "player/historyRecord" + GET_QUERY + "&month=QQQ";

    // discover
    String MESSAGELIST = BASE_URL + "player/queryMessageList";
    String MESSAGEDETAIL = BASE_URL + "player/messageDetail" + GET_QUERY + "&messageId=QQQ";
    /**
     * QQQ carries the message ids to delete.
     */
    String DELMESSAGE = BASE_URL + "player/delMessage" + GET_QUERY + "&messageIds=QQQ";
    String HOT_SEARCH_URL = BASE_URL + "resource/hotSearch";
    String SEARCH_LIST_URL = BASE_URL + "resource/searchList";
    String NEWS_INFO_DETAIL_URL = BASE_URL + "resource/newsInfoDetail";
    String THUMBSUP_URL = BASE_URL + "resource/thumbsUp";
    String QUERY_MUM_MESSAGE_URL = BASE_URL + "resource/queryMumMessage";
    String QUERY_BABY_MSG = BASE_URL + "resource/queryBabyMessage";
    String QUERY_MUSIC_LIST_URL = BASE_URL + "resource/queryMusicList";
    String QUERY_CHECK_PLANLIST_URL = BASE_URL + "player/queryCheckPlanList";
    String QUERY_CHECK_DETAIL_URL = BASE_URL + "player/queryCheckDetail";
    String SAVE_CHECK_DETAIL_URL = BASE_URL + "player/saveCheckDetail";
    String QUERY_WEIGHTLIST_URL = BASE_URL + "player/queryWeightList";
    String ITEM_MEANING_URL = BASE_URL + "resource/itemMeaning";
    String QUERY_GOODSLIST_URL = BASE_URL + "player/queryGoodsList";
    String ADDMYGOODS_URL = BASE_URL + "player/addMyGoods";
    String ADDMYSELFGOODS_URL = BASE_URL + "player/addMyselfGoods";
    String DELMYGOODS_URL = BASE_URL + "player/delMyGoods";
    String COMPLETE_GOODS_URL = BASE_URL + "player/completeGoods";
    String QUERY_MUM_LOGLIST_URL = BASE_URL + "player/queryMumLogList";
    String ADD_MUM_LOG_URL = BASE_URL + "player/addMumLog";
    String DEL_MUM_LOG_URL = BASE_URL + "player/delMumLog";
}
