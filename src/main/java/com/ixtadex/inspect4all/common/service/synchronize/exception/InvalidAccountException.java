/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.ixtadex.inspect4all.common.service.synchronize.exception;

public class InvalidAccountException extends Exception {
    public InvalidAccountException(String message){
        super(message);
    }
}
