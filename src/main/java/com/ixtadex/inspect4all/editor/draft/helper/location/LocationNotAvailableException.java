/*
 * Checked exception with neither message nor cause; callers learn only its type.
 */
package com.ixtadex.inspect4all.editor.draft.helper.location;

public class LocationNotAvailableException extends Exception {
    public LocationNotAvailableException() {
    }
}
