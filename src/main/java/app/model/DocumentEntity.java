/*
 * Represents a document with its name, form, PDF identifier, sharing value, flag and client sync
 * state. It converts between the server's DocumentModel, a ContentValues row, a Cursor row and a
 * Parcel. A document with no PDF identifier counts as read-only, and a deleted one is not alive.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.DocumentTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;

import org.joda.time.DateTime;

import state.StateCodes;

public final class DocumentEntity extends Entity {
	public DateTime lastAccessed;
	public String name;
	public String formName;

	/**
	 * If null, the document is read-only.
	 */
	public String pdfUniqueIdentifier;

	public String formId;
	public String shared;
	/**
	 * Only the value 1 marks the document as flagged.
	 */
	public int flag = 0;
	public int clientState;

	@Override
	public boolean isAlive() {
		return !deleted;
	}

	public boolean isFlagged() {
		return flag == 1;
	}

	@Override
	public boolean isReadOnly() {
		return pdfUniqueIdentifier == null;
	}

	public DocumentEntity(String uuid) {
		super(uuid);
		// lastAccessed copies the lastUpdated that the base constructor set, and toContentValues
		// and writeToParcel call toString on it, so it must not be null.
		this.lastAccessed = this.lastUpdated;
		this.clientState = 2; // NEW
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();

		// Stored as the DateTime's ISO text, which the Cursor constructor parses with new
		// DateTime(String) and the Parcel constructor with DateTime.parse.
		cv.put("last_accessed", this.lastAccessed.toString());
		cv.put("name", this.name);
		cv.put("form_name", this.formName);
		cv.put("pdf_unique_identifier", this.pdfUniqueIdentifier);
		cv.put("form_id", this.formId);
		cv.put("shared", this.shared);
		// The state goes through StateCodes.ordinal, and both reading constructors index
		// StateCodes.values(2) with the stored number.
		cv.put("client_state", StateCodes.ordinal(this.clientState));

		return cv;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.lastAccessed.toString());
		dest.writeString(this.name);
		dest.writeString(this.formName);
		dest.writeString(this.pdfUniqueIdentifier);
		dest.writeString(this.formId);
		dest.writeString(this.shared);
		dest.writeInt(this.flag);
		dest.writeInt(StateCodes.ordinal(this.clientState));
	}

	public DocumentEntity(DocumentModel model) {
		// For a server copy, lastUpdated comes from the model's update time and lastAccessed
		// mirrors it.
		super(model.getId(), new DateTime(model.getUpdated()));

		this.lastAccessed = this.lastUpdated;
		this.name = model.getName();
		this.formName = model.getFormName();
		this.pdfUniqueIdentifier = model.getPdfId();
		this.formId = model.getFormId();
		this.shared = model.getShared();

		this.clientState = 1; // SYNCHRONIZED
	}

	public DocumentEntity(Cursor c) {
		super(c);
		this.lastAccessed = new DateTime(c.getString(nextColumnIndex()));

		this.name = c.getString(nextColumnIndex());
		this.formName = c.getString(nextColumnIndex());
		this.pdfUniqueIdentifier = c.getString(nextColumnIndex());
		this.formId = c.getString(nextColumnIndex());
		this.shared = c.getString(nextColumnIndex());

		this.flag = c.getInt(nextColumnIndex());

		int clientStatus = c.getInt(nextColumnIndex());
		// A stored number outside the array from StateCodes.values(2) throws
		// ArrayIndexOutOfBoundsException here.
		this.clientState = StateCodes.values(2)[clientStatus];
	}

	public DocumentEntity(Parcel parcel) {
		super(parcel);
		this.lastAccessed = DateTime.parse(parcel.readString());
		this.name = parcel.readString();
		this.formName = parcel.readString();
		this.pdfUniqueIdentifier = parcel.readString();
		this.formId = parcel.readString();
		this.shared = parcel.readString();

		this.flag = parcel.readInt();

		int clientStatus = parcel.readInt();
		this.clientState = StateCodes.values(2)[clientStatus];
	}

	public static final Parcelable.Creator<DocumentEntity> CREATOR = new Parcelable.Creator<DocumentEntity>() {
		@Override
		public DocumentEntity createFromParcel(Parcel parcel) {
			return new DocumentEntity(parcel);
		}

		@Override
		public DocumentEntity[] newArray(int size) {
			return new DocumentEntity[size];
		}
	};

	@Override
	public Uri contentUri() { return DocumentTable.contentUri; }
}
