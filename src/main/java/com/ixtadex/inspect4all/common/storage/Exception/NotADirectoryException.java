/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.ixtadex.inspect4all.common.storage.Exception;

public class NotADirectoryException extends Exception {
    public NotADirectoryException(String message) {
        super(message);
    }
}
