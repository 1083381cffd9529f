/*
 * Callback reporting a click with item position, clicked view and string value.
 */
package com.rennovia.taixinyi.ui.mine.api;

import android.view.View;

public interface MyOnClickListener {

	void MyOnClick(int position, View v, String value);
}
