/*
 * Tracks a local file by name and extension with a numeric sync status, and converts it to and
 * from a ContentValues row, a Cursor row and a Parcel. The status is stored and parcelled as the
 * text from SyncStatusCodes.toName and turned back into a number with SyncStatusCodes.fromName.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.FilesTable;

import sync.SyncStatusCodes;

public final class FileEntity extends Entity {
	public String name;
	public String extension;
	public int status;

	public FileEntity(String name, String extension, int status) {
		// The file name is also the entity uuid, so two files with the same name share an id.
		super(name);
		this.name = name;
		this.extension = extension;
		this.status = status;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();

		cv.put("name", this.name);
		cv.put("extension", this.extension);
		cv.put("status", SyncStatusCodes.toName(this.status));

		return cv;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.name);
		dest.writeString(this.extension);
		dest.writeString(SyncStatusCodes.toName(this.status));
	}

	public FileEntity(Cursor c) {
		super(c);
		this.name = c.getString(nextColumnIndex());
		this.extension = c.getString(nextColumnIndex());
		this.status = SyncStatusCodes.fromName(c.getString(nextColumnIndex()));
	}

	public FileEntity(Parcel parcel) {
		super(parcel);
		this.name = parcel.readString();
		this.extension = parcel.readString();
		this.status = SyncStatusCodes.fromName(parcel.readString());
	}

	public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
		@Override
		public FileEntity createFromParcel(Parcel parcel) {
			return new FileEntity(parcel);
		}

		@Override
		public FileEntity[] newArray(int size) {
			return new FileEntity[size];
		}
	};

	@Override
	public boolean isEditable() {
		// Status 1 means editable and status 2 means new, and any other code is neither.
		return this.status == 1;
	}

	public boolean isNew() {
		return this.status == 2;
	}

	public String getFileName() {
		// For example, name "report" and extension "pdf" give "report.pdf", and a null extension
		// gives "report.null".
		return String.format("%s.%s", this.name, this.extension);
	}

	@Override
	public Uri contentUri() {
		return FilesTable.contentUri;
	}
}
