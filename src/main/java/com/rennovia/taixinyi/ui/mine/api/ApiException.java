/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.rennovia.taixinyi.ui.mine.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

}
