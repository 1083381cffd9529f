package com.rennovia.taixinyi.ui.bluetooth;

/**
 * The report from the history: one measurement (extra "id") or, with only "date" (yyyy-MM), the
 * month's measurements; see ReportActivity.
 */
public class EasyReport extends ReportActivity {
}
