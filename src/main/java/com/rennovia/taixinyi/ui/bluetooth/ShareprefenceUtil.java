/*
 * Stores and reads small pieces of app state in Android SharedPreferences through static setter
 * and getter pairs. Each setter opens a named preference file in private mode, puts one value
 * under a fixed key and commits it. Its getter opens the same file and reads that key, returning a
 * fixed default when nothing is stored. Most pairs use the file named by LOGIN_SP_LABEL, while the
 * location, city and integral-code pairs each use a file of their own. A setter and its getter
 * must agree on both file name and key, or the getter only ever sees its default.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 */

public class ShareprefenceUtil {

    public ShareprefenceUtil(Context mContext) {
        this.mContext = mContext;
    }

    private Context mContext;
    /**
     * Name of the preference file that most pairs share. Renaming it leaves earlier values in the
     * old file, so those getters fall back to their defaults.
     */
    private static String LOGIN_SP_LABEL = "login_sp_label";
    /**
     * Key under which setMacId stores its string in the login file. It is a separate entry from
     * the "mac" key used by setMac, so the two pairs hold independent values.
     */
    private static String LOGIN_USERNMAE_LABEL = "login_usernmae_label";
    private static String ADDRESS_LABLE="address";
    /**
     * Serves as the key, not the file name, for the integral-code pair. That pair's file is named
     * by LOCATION_LABLE_INTEGRALCODE.
     */
    private static String LOGIN_SP_INTEGRALCODE = "location_sp_integralCode";
    /**
     * Used as a file name by setLocation and getLocation, with LOCATION_LAT as the key inside it,
     * so this string is kept apart from the login file.
     */
    private static String LOCATION_SP_LAT = "location_sp_lat";
    /**
     * Used as the file name for the city pair, with LOCATION_CITY as the key inside that file.
     */
    private static String LOCATION_SP_CITY = "location_sp_city";
    /**
     * Key of the float written by setValueFhr. It sits in the login file next to the float stored
     * under LOGIN_PASSWORD_LABEL.
     */
    private static String LOGIN_SP_APPVERSION = "login_sp_appversion";
    /**
     * Key of the float written by setValue and read back by getValue.
     */
    private static String LOGIN_PASSWORD_LABEL = "login_password_label";
    private static String LOGIN_TOKEN_LABEL = "login_token_label";
    private static String USER_PHOTO = "user_photo";
    private static String USER_TYPE = "user_type";
    private static String IS_LOGIN = "is_login";
    private static String LOGIN_USER_MOBILE = "user_mobile";
    private static String LOGIN_UID_LABEL = "login_uid_label";
    /**
     * These depart keys back setStart, setEnd and setTime. "depart_time" is a different entry from
     * the plain "time" key that setMTime writes.
     */
    private static String DEPARY_START = "depart_start";
    private static String DEPARY_END = "depart_end";
    private static String DEPARY_TIME = "depart_time";
    private static String IS_FIRST = "is_first";
    private static String LOCATION_LABLE_INTEGRALCODE = "location_lable_integralCode";
    private static String LOCATION_LAT = "location_lat";
    private static String LOCATION_CITY = "location_city";
    /**
     * Key for the flag whose getter defaults to true. The other boolean getters default to false.
     */
    private static String IS_CITY = "is_city";
    private static String IS_RCITY = "is_rcity";
    private static String STATE = "state";

    public static void setMacId(Context mContext, String mac) {
        // Looking the file up by name on each call is cheap, because the platform hands back the
        // same SharedPreferences instance per name within the process. The getter therefore sees
        // this write as soon as it is committed.
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_USERNMAE_LABEL, mac);
        // commit writes synchronously, blocking the calling thread until storage is updated, and
        // returns whether it succeeded. That result is discarded, so a failed write goes
        // unreported and a later read may return the previous value or the default.
        editor.commit();
    }

    public static String getMacId(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // The empty-string default is returned both when no id was ever saved and after the key
        // was removed. Callers therefore see "" rather than null for a missing value.
        return sp.getString(LOGIN_USERNMAE_LABEL, "");
    }

    public static void setValue(Context mContext, float sValue) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a float, so reading this key through any accessor other than getFloat would
        // throw ClassCastException.
        editor.putFloat(LOGIN_PASSWORD_LABEL, sValue);
        editor.commit();
    }

    public static float getValue(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // With a default of 0, an unset value cannot be told apart from a stored 0.0f. For
        // example, on a fresh install getValue returns 0.0 exactly as it would after setValue(ctx,
        // 0f).
        return sp.getFloat(LOGIN_PASSWORD_LABEL, 0);
    }

    public static void setValueFhr(Context mContext, float sValue) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(LOGIN_SP_APPVERSION, sValue);
        editor.commit();
    }

    public static float getValueFhr(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Same 0 default as getValue, but read from the LOGIN_SP_APPVERSION key, so the two floats
        // do not overwrite each other.
        return sp.getFloat(LOGIN_SP_APPVERSION, 0);
    }

    public static void setLoginToken(Context mContext, String token) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Passing null as the value makes the editor remove the key. getLoginToken then returns ""
        // for it.
        editor.putString(LOGIN_TOKEN_LABEL, token);
        editor.commit();
    }

    public static String getLoginToken(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Returns "" both before any login token is stored and after a null was written.
        return sp.getString(LOGIN_TOKEN_LABEL, "");
    }

    public static void setLoginUID(Context mContext, String loginUID) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_UID_LABEL, loginUID);
        editor.commit();
    }

    public static String getLoginUID(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(LOGIN_UID_LABEL, "");
    }

    public static void setUserPhoto(Context mContext, String login_photo) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_PHOTO, login_photo);
        editor.commit();
    }

    public static String getUserPhoto(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(USER_PHOTO, "");
    }

    public static void setUserType(Context mContext, String user_type) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_TYPE, user_type);
        editor.commit();
    }

    public static String getUserType(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(USER_TYPE, "");
    }

    public static void setIsLogin(Context mContext,boolean islogin){
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_LOGIN,islogin);
        editor.commit();
    }
    public static boolean getIsLogin(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Reads false until setIsLogin(true) has been committed, including on a fresh install.
        return sp.getBoolean(IS_LOGIN, false);
    }
    public static void setIsFirst(Context mContext,boolean isFirst){
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_FIRST, isFirst);
        editor.commit();
    }
    public static boolean getIsFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // On a fresh install this reads false. The flag only becomes true after setIsFirst(true)
        // has run.
        return sp.getBoolean(IS_FIRST, false);
    }
    public static void setUserMobile(Context mContext, String user_mobile) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_USER_MOBILE, user_mobile);
        editor.commit();
    }

    public static String getUserMobile(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(LOGIN_USER_MOBILE, "");
    }

    public static void setStart(Context mContext, String start) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEPARY_START, start);
        editor.commit();
    }

    public static String getStart(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(DEPARY_START, "");
    }
    public static void setEnd(Context mContext, String end) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEPARY_END, end);
        editor.commit();
    }

    public static String getEnd(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(DEPARY_END, "");
    }
    public static void setTime(Context mContext, String time) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEPARY_TIME, time);
        editor.commit();
    }

    public static String getTime(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString(DEPARY_TIME, "");
    }

    public static void setCityFirst(Context mContext, boolean cityFirst) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_CITY,cityFirst);
        editor.commit();
    }
    public static boolean getCityFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Unlike the other boolean getters, this one defaults to true. A fresh install reads true
        // here until setCityFirst(false) is committed.
        return sp.getBoolean(IS_CITY, true);
    }
    public static void setRCityirst(Context mContext, boolean rCityFirst) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes the flag that getRCityFirst reads. Its default is false when unset, the opposite
        // of IS_CITY's.
        editor.putBoolean(IS_RCITY,rCityFirst);
        editor.commit();
    }
    public static boolean getRCityFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_RCITY, false);
    }

    public static void setState(Context mContext, boolean state) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(STATE,state);
        editor.commit();
    }
    public static boolean getState(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getBoolean(STATE, false);
    }
    public static void setLocation(Context mContext, String location) {
        // Opens the file named by LOCATION_SP_LAT rather than the login file. Values here survive
        // independently of anything stored under LOGIN_SP_LABEL.
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_SP_LAT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCATION_LAT, location);
        editor.commit();
    }

    public static String getLocation(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_SP_LAT, Context.MODE_PRIVATE);
        return sp.getString(LOCATION_LAT, "");
    }
    public static void setLocation_city(Context mContext, String location) {
        // Uses its own file, named by LOCATION_SP_CITY, with LOCATION_CITY as the key.
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_SP_CITY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOCATION_CITY, location);
        editor.commit();
    }

    public static String getLocation_city(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_SP_CITY, Context.MODE_PRIVATE);
        return sp.getString(LOCATION_CITY, "");
    }
      public static void setIntegralCode(Context mContext, String location) {
        // The file here is named by LOCATION_LABLE_INTEGRALCODE and the key by
        // LOGIN_SP_INTEGRALCODE. getIntegralCode must open the same pair to read the value back.
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_LABLE_INTEGRALCODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_SP_INTEGRALCODE, location);
        editor.commit();
    }

    public static String getIntegralCode(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOCATION_LABLE_INTEGRALCODE, Context.MODE_PRIVATE);
        return sp.getString(LOGIN_SP_INTEGRALCODE, "");
    }
    //公司id
    public static void setCompany(Context mContext, String cid) {
        // From here on, keys are written as string literals rather than constants. Each setter's
        // literal must match its getter's letter for letter, e.g. "company_lable" in both
        // setCompany and getCompany.
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("company_lable", cid);
        editor.commit();
    }
    public static String getCompany(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("company_lable", "");
    }
    public static void setCnb(Context mContext, String cnb) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cnb", cnb);
        editor.commit();
    }
    public static String getCnb(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("cnb", "");
    }
    public static void setAdd(Context mContext, String add) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("add", add);
        editor.commit();
    }
    public static String getAdd(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("add", "");
    }
    public static void setSensitivity(Context mContext, String sen) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sen", sen);
        editor.commit();
    }
    public static String getSensitivity(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("sen", "");
    }
    public static void setManager(Context mContext, int manager) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as an int. The matching getter uses getInt and returns 0 when unset.
        editor.putInt("manager", manager);
        editor.commit();
    }
    public static int getManager(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Returns 0 both when nothing was stored and when 0 was stored.
        return sp.getInt("manager", 0);
    }
    public static void setName(Context mContext, String name) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("name", name);
        editor.commit();
    }
    public static String getName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("name", "");
    }
    public static void setMobile(Context mContext, String mobile) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobile", mobile);
        editor.commit();
    }
    public static String getMobile(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("mobile", "");
    }
    public static void setBL(Context mContext, String bl) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Kept in the login file under the literal key "bl".
        editor.putString("bl", bl);
        editor.commit();
    }
    public static String getBL(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("bl", "");
    }
    public static void setMac(Context mContext, String mac) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes the "mac" key, which is separate from the LOGIN_USERNMAE_LABEL entry written by
        // setMacId. A value saved through one pair is not visible through the other.
        editor.putString("mac", mac);
        editor.commit();
    }
    public static String getMac(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("mac", "");
    }

    public static void setDate(Context mContext, int date) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The int is stored under the key "day", not "date". getDate reads the same "day" key.
        editor.putInt("day", date);
        editor.commit();
    }
    public static int getDate(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Returns 0 when unset. If a non-int value were ever stored under "day", getInt would
        // throw ClassCastException instead.
        return sp.getInt("day", 0);
    }
    public static void setMTime(Context mContext, String time) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Uses the key "time", which is distinct from "depart_time" used by setTime. getMtime
        // reads this one.
        editor.putString("time", time);
        editor.commit();
    }
    public static String getMtime(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getString("time", "");
    }
    public static void set28WeekMonitorTip(Context mContext, boolean Tip) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Flag kept under the literal key "weektip". get28WeekMonitorTip defaults it to false.
        editor.putBoolean("weektip", Tip);
        editor.commit();
    }
    public static boolean get28WeekMonitorTip(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        return sp.getBoolean("weektip", false);
    }
    public static void setMonitorTip(Context mContext, boolean Tip) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("monitor_tip", Tip);
        editor.commit();
    }
    public static boolean getMonitorTip(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGIN_SP_LABEL, Context.MODE_PRIVATE);
        // Reads false until setMonitorTip(true) has been committed.
        return sp.getBoolean("monitor_tip", false);
    }
}
