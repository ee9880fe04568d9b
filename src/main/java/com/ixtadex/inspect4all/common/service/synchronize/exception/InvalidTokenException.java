/*
 * Checked exception that pairs a message with a numeric errorCode set by whoever throws it.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class InvalidTokenException extends Exception {
    public int errorCode;
    public InvalidTokenException(int errorCode, String message){
        super(message);
        this.errorCode = errorCode;
    }
}
