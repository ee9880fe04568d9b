/*
 * Keeps a map from int callback codes to string ids and makes it Parcelable, so the map can be
 * written to a Parcel and rebuilt through CREATOR.
 */
package app.webbridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class CallbackRegistry implements Parcelable {

    public SparseArray<String> callbacks;

    public CallbackRegistry() {
        callbacks = new SparseArray<>();
    }

    /**
     * Reads back exactly what writeToParcel wrote.
     */
    public CallbackRegistry(Parcel parcel) {
        callbacks = (SparseArray) parcel.readSparseArray(CallbackRegistry.class.getClassLoader());
    }

    /**
     * Binding a code to the id it already holds does nothing, and binding it to a different id
     * throws, so a code is never silently repointed. For example, code 2 bound to "a" accepts "a"
     * again but rejects "b".
     */
    public final void putCallback(String id, int callback) {
        String old = callbacks.get(callback);
        if (old != null && !old.equals(id)) {
            throw new IllegalStateException("Trying to replace a callback with a different id");
        }
        callbacks.put(callback, id);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSparseArray((SparseArray) callbacks);
    }

    public static final Creator<CallbackRegistry> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new CallbackRegistry(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new CallbackRegistry[size];
        }
    };
}
