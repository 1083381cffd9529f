/*
 * Empty Serializable base class that declares its own serialVersionUID of 1.
 */
package com.rennovia.taixinyi.ui.mine.base;

import java.io.Serializable;

public class SBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
