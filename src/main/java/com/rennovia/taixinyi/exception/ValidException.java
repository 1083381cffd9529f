/*
 * Unchecked exception with an optional message, thrown without any throws clause.
 */
package com.rennovia.taixinyi.exception;

public class ValidException extends RuntimeException {
    
    public ValidException() {
    }
    
    public ValidException(String msg) {
        super(msg);
    }
    
}
