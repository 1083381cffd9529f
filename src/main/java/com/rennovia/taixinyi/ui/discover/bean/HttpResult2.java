package com.rennovia.taixinyi.ui.discover.bean;

/**
 * The same reply where res is a JSON array; callers parse getRes() with a TypeToken of a List.
 */
public class HttpResult2 extends HttpResult {
}
