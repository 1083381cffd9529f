/*
 * Minimal bean whose string form is its res field, possibly null.
 */
package com.rennovia.taixinyi.ui.mine.base;

/**
 * 基本类
 *
 */
public class BaseBean {

	public String res;

	@Override
	public String toString() {
		return res;
	}

}
