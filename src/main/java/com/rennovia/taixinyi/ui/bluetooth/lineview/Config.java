/*
 * Shared static layout values read by the axis views and the chart: margins, top and bottom
 * padding, scale maxima, grid line counts and column spacing.
 */
package com.rennovia.taixinyi.ui.bluetooth.lineview;

public class Config {

    /*
     * 坐标系 边距
     * */
    public static int leftMargin = 80;
    public static int rightMargin = 80;
    /*
     * 初始化数据
     * */
    public static int heightMaxValue = 200;//最大值（峰值）
    public static int heightRightMaxValue = 450;//最大值（峰值，右）
    public static int cntHorizontalLines = 100;//横坐标线数（X）
    public static int cntVerticalLines = 20;//纵坐标线数（Y）
    public static int gridspace_width = 25;//横坐标间距（X）
    public static int brokenline_top = 50;
    public static int brokenline_bottom = 50;

}
