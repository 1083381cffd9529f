package com.rennovia.taixinyi.ui.discover.bean;

/**
 * Search result: the articles found, in the article list's shape {newsList:[..]}.
 */
public class SearchListInfoBean extends NewsInfoBean {
}
