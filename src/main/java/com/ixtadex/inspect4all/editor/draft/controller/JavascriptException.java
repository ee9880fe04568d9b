/*
 * Checked exception that carries only a detail message, passed to its superclass.
 */
package com.ixtadex.inspect4all.editor.draft.controller;

public class JavascriptException extends Exception {

    public JavascriptException(String detailMessage) {
        super(detailMessage);
    }
}
