/*
 * Subclass of the support FileProvider with no members; everything is inherited.
 */
package com.rennovia.taixinyi.ui.mine.util;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
