/*
 * Holds one note attached to a case and converts it between the server's CaseNoteModel, a
 * ContentValues row, a database Cursor row and an Android Parcel. Notes written on the device
 * start unsynced, and notes built from the server model start synced. The Cursor and Parcel
 * constructors read fields in the order that toContentValues and writeToParcel write them, after
 * the base Entity has handled its own fields.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.BrataTraTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseNoteModel;

import org.joda.time.DateTime;

public final class CaseNoteEntity extends Entity {
	public String caseUuid;
	public DateTime created;
	public String description;
	public boolean synced;
	public String userId;

	/**
	 * A note written locally is stamped with the current time and marked unsynced, and no id is
	 * passed to the base constructor.
	 */
	public CaseNoteEntity(String caseUUID, String description, String userId) {
		this.caseUuid = caseUUID;
		this.created = new DateTime();
		this.description = description;
		this.synced = false;
		this.userId = userId;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		contentValues.put("case_uuid", this.caseUuid);
		// A null time is stored as 0, and the Cursor and Parcel constructors turn 0 back into
		// null, so a time of exactly the epoch would also read back as null.
		contentValues.put("created", Long.valueOf(this.created == null ? 0 : this.created.getMillis()));
		contentValues.put("description", this.description);
		contentValues.put("is_synced", Boolean.valueOf(this.synced));
		contentValues.put("user_id", this.userId);
		return contentValues;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.caseUuid);
		dest.writeLong(this.created == null ? 0 : this.created.getMillis());
		dest.writeString(this.description);
		dest.writeInt(this.synced ? 1 : 0);
		dest.writeString(this.userId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Takes its id, time, text and user from the server model, but the case uuid comes from the
	 * caller.
	 */
	public CaseNoteEntity(String caseUuid, CaseNoteModel caseNoteModel) {
		super(caseNoteModel.getId());
		this.caseUuid = caseUuid;
		this.created = caseNoteModel.getCreated();
		this.description = caseNoteModel.getText();
		this.synced = true;
		this.userId = caseNoteModel.getUserId();
	}

	/**
	 * The base constructor takes its columns first, and each nextColumnIndex call then moves one
	 * column on, so these reads must follow the table's column order.
	 */
	public CaseNoteEntity(Cursor c) {
		super(c);
		this.caseUuid = c.getString(nextColumnIndex());
		Long created = Long.valueOf(c.getLong(nextColumnIndex()));
		this.created = (created.longValue() == 0 ? null : new DateTime(created));
		this.description = c.getString(nextColumnIndex());
		// Only a stored 1 reads as synced.
		this.synced = c.getInt(nextColumnIndex()) == 1;
		this.userId = c.getString(nextColumnIndex());
	}

	public CaseNoteEntity(Parcel parcel) {
		super(parcel);
		this.caseUuid = parcel.readString();
		Long created = Long.valueOf(parcel.readLong());
		this.created = (created.longValue() == 0 ? null : new DateTime(created));
		this.description = parcel.readString();
		this.synced = parcel.readInt() == 1;
		this.userId = parcel.readString();
	}

	public static final Parcelable.Creator<CaseNoteEntity> CREATOR = new Parcelable.Creator<CaseNoteEntity>() {
		@Override
		public CaseNoteEntity createFromParcel(Parcel parcel) {
			return new CaseNoteEntity(parcel);
		}

		@Override
		public CaseNoteEntity[] newArray(int size) {
			return new CaseNoteEntity[size];
		}
	};

	@Override
	public Uri contentUri() {
		return BrataTraTable.contentUri;
	}
}
