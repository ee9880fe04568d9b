/*
 * Checked exception holding a numeric errorCode. The message constructor fixes the code at 1,
 * while the code-only constructor takes any code and leaves the message null.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class ResponseValidationException extends Exception {
    public static final int NO_CODE = 0;

    public int errorCode;

    public ResponseValidationException(String message){
        super(message);
        this.errorCode = 1;
    }

    public ResponseValidationException(int errorCode) {
        this.errorCode = errorCode;
    }
}
