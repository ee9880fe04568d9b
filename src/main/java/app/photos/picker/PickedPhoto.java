/*
 * Describes one picked image: its original URI, an optional edited URI shown in its place, the
 * time it was created or last marked as used, and a display rotation.
 */
package app.photos.picker;

import android.net.Uri;

public final class PickedPhoto {
    public final Uri originalUri;
    public Uri editedUri;
    public long addedTime;
    public int rotation;

    public PickedPhoto(Uri uri) {
        this.editedUri = null;
        this.originalUri = uri;
        this.addedTime = System.currentTimeMillis();
        this.rotation = 0;
    }

    public final Uri getDisplayUri() {
        Uri edited = this.editedUri;
        return edited == null ? this.originalUri : edited;
    }
}
