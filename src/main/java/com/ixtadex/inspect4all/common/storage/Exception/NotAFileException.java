/*
 * Checked exception with no message or extra state.
 */
package com.ixtadex.inspect4all.common.storage.Exception;

public class NotAFileException extends Exception {
    public NotAFileException() {
        super();
    }
}
