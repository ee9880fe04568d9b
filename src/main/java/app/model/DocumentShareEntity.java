/*
 * Records a request to share one document by email with a message, choosing PDF output, DOCX
 * output or both. It converts to and from a ContentValues row, a Cursor row and a Parcel. Each
 * format choice is stored as 1 or 0, and any nonzero value reads back as true.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.DocumentShareTable;

public final class DocumentShareEntity extends Entity {
	public String documentUuid;
	public String toEmail;
	public String message;

	public boolean asPdf;
	public boolean asDocx;

	/**
	 * Built on the device with no uuid passed to the base, and nothing here checks the email or
	 * that at least one format is chosen.
	 */
	public DocumentShareEntity(String documentUuid, String toEmail, String message, boolean asPdf, boolean asDocx) {
		this.documentUuid = documentUuid;
		this.toEmail = toEmail;
		this.message = message;
		this.asPdf = asPdf;
		this.asDocx = asDocx;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		contentValues.put("document_uuid", this.documentUuid);
		contentValues.put("to_email", this.toEmail);
		contentValues.put("message", this.message);
		contentValues.put("as_pdf", this.asPdf ? 1 : 0);
		contentValues.put("as_docx", this.asDocx ? 1 : 0);
		return contentValues;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.documentUuid);
		dest.writeString(this.toEmail);
		dest.writeString(this.message);
		dest.writeInt(this.asPdf ? 1 : 0);
		dest.writeInt(this.asDocx ? 1 : 0);
	}

	/**
	 * Reads the columns that follow the base class's own in the order they are written, so the
	 * table's column order must match these reads.
	 */
	public DocumentShareEntity(Cursor c) {
		super(c);
		this.documentUuid = c.getString(nextColumnIndex());
		this.toEmail = c.getString(nextColumnIndex());
		this.message = c.getString(nextColumnIndex());
		this.asPdf = c.getInt(nextColumnIndex()) != 0;
		this.asDocx = c.getInt(nextColumnIndex()) != 0;
	}

	/**
	 * Reads fields in the order writeToParcel writes them.
	 */
	public DocumentShareEntity(Parcel parcel) {
		super(parcel);
		this.documentUuid = parcel.readString();
		this.toEmail = parcel.readString();
		this.message = parcel.readString();
		this.asPdf = parcel.readInt() != 0;
		this.asDocx = parcel.readInt() != 0;
	}

	public static final Parcelable.Creator<DocumentShareEntity> CREATOR = new Parcelable.Creator<DocumentShareEntity>() {
		@Override
		public DocumentShareEntity createFromParcel(Parcel parcel) {
			return new DocumentShareEntity(parcel);
		}

		@Override
		public DocumentShareEntity[] newArray(int size) {
			return new DocumentShareEntity[size];
		}
	};

	@Override
	public Uri contentUri() {
		return DocumentShareTable.contentUri;
	}
}
