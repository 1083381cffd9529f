/*
 * Holds shared constants: integer codes that tag which profile item was edited, plus network cache
 * settings. PATH_CACHE is a directory name prefixed with the platform file separator.
 */
package com.rennovia.taixinyi.ui.mine.api;

import java.io.File;

/**
 * Description:常量类
 */

public class Constants {

    /**
     * Key
     *
     * @tip 设置状态码
     *
     */
    public static final int MODIFY_TEL = 90001; // 更改手机号
    public static final int MINE_HOSPITAL_NAME = 90002; // 更改医院
    public static final int MODIFY_MINE_NAME = 90003; // 更改名字
    public static final int MODIFY_MINE_HEAD_IMG = 90004;

    /**
     * 服务器配置
     *
     */
  public static final String PATH_DATA = "";
    public static final boolean isBox = false;

    public static final String PATH_CACHE = File.separator + "NetCache";
}
