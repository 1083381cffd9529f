/*
 * Unchecked exception, built with or without a message, so callers need not declare it.
 */
package com.rennovia.taixinyi.exception;

public class NetConnException extends RuntimeException {
    
    public NetConnException() {
    }
    
    public NetConnException(String msg) {
        super(msg);
    }
}
