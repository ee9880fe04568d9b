/*
 * Links a draft to a document by their two uuids, and converts the link to and from a
 * ContentValues row, a Cursor row and a Parcel. In each case the base Entity's fields are handled
 * first, and the two uuids follow in the same order.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.DocumentCopyTable;

public final class DraftLinkEntity extends Entity {
	public String draftUuid;
	public String documentUuid;

	/**
	 * Created locally with no uuid passed to the base constructor.
	 */
	public DraftLinkEntity(String draftUUID, String documentUUID) {
		this.draftUuid = draftUUID;
		this.documentUuid = documentUUID;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		cv.put("draft_uuid", this.draftUuid);
		cv.put("document_uuid", this.documentUuid);
		return cv;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.draftUuid);
		dest.writeString(this.documentUuid);
	}

	/**
	 * The draft uuid column must come before the document uuid column, matching the order of these
	 * reads.
	 */
	public DraftLinkEntity(Cursor c) {
		super(c);
		this.draftUuid = c.getString(nextColumnIndex());
		this.documentUuid = c.getString(nextColumnIndex());
	}

	public DraftLinkEntity(Parcel parcel) {
		super(parcel);
		this.draftUuid = parcel.readString();
		this.documentUuid = parcel.readString();
	}

	public static final Parcelable.Creator<DraftLinkEntity> CREATOR = new Parcelable.Creator<DraftLinkEntity>() {
		@Override
		public DraftLinkEntity createFromParcel(Parcel parcel) {
			return new DraftLinkEntity(parcel);
		}

		@Override
		public DraftLinkEntity[] newArray(int size) {
			return new DraftLinkEntity[size];
		}
	};

	/**
	 * Links are stored under DocumentCopyTable's URI.
	 */
	@Override
	public Uri contentUri() {
		return DocumentCopyTable.contentUri;
	}
}
