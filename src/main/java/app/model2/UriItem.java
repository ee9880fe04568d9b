/*
 * Parcelable that pairs a Uri with a selected flag, so items can be passed in Bundles and Intents.
 */
package app.model2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class UriItem implements Parcelable {

	/**
	 * Android uses this static CREATOR to rebuild items from a parcel and to allocate typed
	 * arrays.
	 */
	public static final Parcelable.Creator<UriItem> CREATOR = new Parcelable.Creator() {

		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new UriItem(parcel);
		}

		@Override
		public final Object[] newArray(int size) {
			return new UriItem[size];
		}

	};

	public Uri uri;
	public boolean selected;

	public UriItem(Uri uri, boolean selected) {
		this.uri = uri;
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Uri is written first and the flag second. The Parcel constructor reads the fields in
		// that same order, so reordering one side alone breaks restoring.
		dest.writeParcelable(uri, flags);
		dest.writeInt(selected ? 1 : 0);
	}

	public UriItem(Parcel source) {
		uri = source.readParcelable(Uri.class.getClassLoader());
		selected = source.readByte() != 0;
	}

}
