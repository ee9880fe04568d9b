/*
 * Holds a draft: a form-based JSON document plus its name, cover image, form version, lock,
 * sharing and task fields, and a numeric status that StatusNames names. Drafts are built as a copy
 * of another draft, from a FormEntity (NEW), from the server's DraftModel (SYNCHRONIZED) or from a
 * DocumentEntity (NEEDS_CLONING). They round-trip through ContentValues, Cursor rows and Parcels.
 * The predicate methods work out alive, editable, syncable and read-only from status, deleted,
 * locked and json.
 */
package app.model;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import app.common.DraftTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;

import org.joda.time.DateTime;

import state.StateCodes;

public class DraftEntity extends Entity {
	/**
	 * These defaults matter for the FormEntity and DocumentEntity constructors, which set only a
	 * few fields, so json starts as an empty object unless overridden.
	 */
	public DateTime dateCreated = DateTime.now();
	public String name = null;
	public boolean customName = false;
	public String coverImageUuid = null;
	public boolean customCover = false;
	public String activeFormVersionUuid = null;
	public String json = "{}";
	public int status = 1; // SYNCHRONIZED
	public boolean locked = false;
	public String shared = null;
	public String taskId = null;
	public String share = null;
	public String shareMessage = null;

	/**
	 * Copies every field and keeps the original's uuid and lastUpdated, so the copy has the same
	 * identity as the original.
	 */
	public DraftEntity(DraftEntity original) {
		super(original.uuid, original.lastUpdated);
		this.dateCreated = original.dateCreated;
		this.name = original.name;
		this.customName = original.customName;
		this.coverImageUuid = original.coverImageUuid;
		this.customCover = original.customCover;
		this.activeFormVersionUuid = original.activeFormVersionUuid;
		this.json = original.json;
		this.status = original.status;
		this.locked = original.locked;
		this.shared = original.shared;
		this.taskId = original.taskId;
		this.share = original.share;
		this.shareMessage = original.shareMessage;
	}

	public DraftEntity(FormEntity form) {
		this.name = form.formName;
		this.coverImageUuid = form.outputPictureUuid;
		this.activeFormVersionUuid = form.activeVersionUuid;
		this.status = 2; // NEW
	}

	@Override
	public Uri contentUri() { return DraftTable.contentUri; }

	@Override
	public final boolean isReadOnly() {
		// A draft with null json counts as read-only and logs a warning each time this is checked.
		final boolean needsContent = (this.json == null);
		if (needsContent)
			Log.w("DraftEntity", "Draft " + uuid + " has NULL json!");
		return needsContent;
	}

	@Override
	public final boolean isAlive() {
		// status 1 = SYNCHRONIZED, 7 = NEEDS_CONTENT
		final boolean result = ((!this.deleted
				&& this.status == 1)
				|| this.json == null)
				&& !this.locked
				|| this.status == 7;
		// Because && binds tighter than ||, this reads ((not deleted and status 1) or json null)
		// and not locked, or else status 7. For example, a locked draft with status 7 is alive, a
		// locked status 1 draft is not, and a deleted unlocked draft with null json is alive.
		return result;
	}

	@Override
	public final boolean isEditable() {
		// NEW, CHANGED, NEEDS_UPLOAD or FINAL
		return this.deleted == false
				&& (this.status == 2
					|| this.status == 4
					|| this.status == 3
					|| this.status == 5);
	}

	@Override
	public final boolean isSyncable() {
		return this.status == 1 && !this.locked;
	}

	public final boolean isJsonBlank() {
		// A draft is blank when it has no json, or when its json text begins with the draft's own
		// uuid.
		return this.json == null || this.json.startsWith(this.uuid);
	}

	@Override
	public final ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();

		cv.put("date_created", this.dateCreated.toString());
		cv.put("name", this.name);
		// Booleans go in as ContentValues Booleans, and the Cursor constructor reads them back as
		// integers, where any nonzero value is true.
		cv.put("custom_name", this.customName);
		cv.put("output_picture_uuid", this.coverImageUuid);
		cv.put("custom_picture", this.customCover);
		cv.put("active_form_version_uuid", this.activeFormVersionUuid);
		cv.put("json", this.json);
		// Status goes through StateCodes.ordinal and is read back by indexing
		// StateCodes.values(7), so a stored number outside that array throws
		// ArrayIndexOutOfBoundsException in the Cursor and Parcel constructors.
		cv.put("status", StateCodes.ordinal(this.status));
		cv.put("locked", this.locked);
		cv.put("shared", this.shared);
		cv.put("taskid", this.taskId);
		cv.put("share", this.share);
		cv.put("share_message", shareMessage);

		return cv;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder("DraftEntity{");
		sb.append("dateCreated=").append(this.dateCreated);
		sb.append(", name='").append(this.name).append('\'');
		sb.append(", useCustomName=").append(this.customName);
		sb.append(", coverImageUuid='").append(this.coverImageUuid).append('\'');
		sb.append(", customCover=").append(this.customCover);
		sb.append(", activeFormVersionUuid='").append(this.activeFormVersionUuid).append('\'');
		sb.append(", json='").append(this.json).append('\'');
		// Status is printed by name, so 6 prints NEEDS_CLONING and an unknown code prints null.
		sb.append(", status=").append(StatusNames.getStatusName(this.status));
		sb.append(", isLocked=").append(this.locked);
		sb.append(", taskId=").append(this.taskId);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags)
	{
		// The write order must match the Parcel constructor below, with dateCreated sent as ISO
		// text and booleans as 1 or 0.
		super.writeToParcel(dest, flags);

		dest.writeString(this.dateCreated.toString());
		dest.writeString(this.name);
		dest.writeInt(this.customName ? 1 : 0);
		dest.writeString(this.coverImageUuid);
		dest.writeInt(this.customCover ? 1 : 0);
		dest.writeString(this.activeFormVersionUuid);
		dest.writeString(this.json);
		dest.writeInt(StateCodes.ordinal(this.status));
		dest.writeInt(this.locked ? 1 : 0);
		dest.writeString(this.shared);
		dest.writeString(this.taskId);
		dest.writeString(this.share);
		dest.writeString(this.shareMessage);
	}

	public DraftEntity(android.database.Cursor c) {
		super(c);

		this.dateCreated = new DateTime(c.getString(nextColumnIndex()));
		this.name = c.getString(nextColumnIndex());
		this.customName = c.getInt(nextColumnIndex()) != 0;
		this.coverImageUuid = c.getString(nextColumnIndex());
		this.customCover = c.getInt(nextColumnIndex()) != 0;
		this.activeFormVersionUuid = c.getString(nextColumnIndex());
		this.json = c.getString(nextColumnIndex());
		final int statusCode = c.getInt(nextColumnIndex());
		this.status = StateCodes.values(7)[statusCode];
		this.locked = c.getInt(nextColumnIndex()) != 0;
		this.shared = c.getString(nextColumnIndex());
		this.taskId = c.getString(nextColumnIndex());
		this.share = c.getString(nextColumnIndex());
		this.shareMessage = c.getString(nextColumnIndex());
	}

	public DraftEntity(android.os.Parcel parcel) {
		super(parcel);

		this.dateCreated = org.joda.time.DateTime.parse(parcel.readString());
		this.name = parcel.readString();
		this.customName = parcel.readInt() != 0;
		this.coverImageUuid = parcel.readString();
		this.customCover = parcel.readInt() != 0;
		this.activeFormVersionUuid = parcel.readString();
		this.json = parcel.readString();
		final int statusCode = parcel.readInt();
		this.status = StateCodes.values(7)[statusCode];
		this.locked = parcel.readInt() != 0;
		this.shared = parcel.readString();
		this.taskId = parcel.readString();
		this.share = parcel.readString();
		this.shareMessage = parcel.readString();
		// A cover id of "0" arriving through a Parcel is treated as no cover.
		if ("0".equals(this.coverImageUuid))
			this.coverImageUuid = null;
	}

	public static final Parcelable.Creator<DraftEntity> CREATOR = new Parcelable.Creator<DraftEntity>() {
		@Override
		public DraftEntity createFromParcel(android.os.Parcel parcel) {
			return new DraftEntity(parcel);
		}

		@Override
		public DraftEntity[] newArray(int size) {
			return new DraftEntity[size];
		}
	};

	public DraftEntity(DraftModel model) {
		super(model.getId(), new DateTime(model.getUpdated()));
		this.dateCreated = new DateTime(model.getCreated());
		this.name = model.getName();
		this.customName = model.useCustomName();
		// The cover is set only when the server supplied an output picture, using that picture's
		// blob id, and customCover and locked keep their false defaults.
		if (model.getOutputPicture() != null)
			this.coverImageUuid = model.getOutputPicture().getBlobId();
		this.activeFormVersionUuid = model.getFormVersionId();
		this.json = model.getJsonString();
		this.status = 1; // SYNCHRONIZED
		this.shared = model.getShared();
		this.taskId = model.getTaskId();
	}

	/**
	 * The document's formId becomes the active form version, and no uuid is passed to the base.
	 */
	public DraftEntity(DocumentEntity document) {
		this.name = document.name;
		this.activeFormVersionUuid = document.formId;
		this.status = 6; // NEEDS_CLONING
	}
}
