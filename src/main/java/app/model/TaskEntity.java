/*
 * Represents a scheduled task with due, opened, closed and optional finished and reminder times,
 * loaded from a database row, a parcel, a version-2 API model or a meta record and written back as
 * ContentValues or a parcel. Change detection uses only the version field, and moveDate shifts the
 * whole time window while keeping its spacing.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.TasksTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel;

import org.joda.time.DateTime;
import org.joda.time.Period;

import state.StateCodes;

public class TaskEntity extends Entity {
    public String name;
    public String description;
    public DateTime dueDate;
    public DateTime openedDate;
    public DateTime finishedDate;
    public DateTime closedDate;
    public boolean companyTask;
    public final long version;
    public String documentId;
    public String formId;
    public String draftImportId;
    public int status;
    public DateTime reminderAfter;
    public DateTime reminderBefore;

    public TaskEntity() {
        super();
        // For a task created at 14:37:52.123 the due date is 15:00:00.123, opened 14:00:00.123 and
        // closed 19:00:00.123, and the version is the due date in epoch milliseconds.
        this.dueDate = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.openedDate = this.dueDate.minusHours(1);
        this.closedDate = this.dueDate.plusHours(4);
        version = this.dueDate.getMillis();
        // Local tasks start with status 1, while tasks built from the API model use 3.
        status = 1;
        reminderAfter = null;
        reminderBefore = null;
    }

    /**
     * Reads these fourteen columns after the four Entity columns, in this exact order.
     */
    public TaskEntity(final Cursor cursor) {
        super(cursor);
        name = cursor.getString(this.nextColumnIndex());
        description = cursor.getString(this.nextColumnIndex());
        // Due, opened and closed are always non-null after a cursor or parcel read: a stored 0
        // becomes the epoch instant, whereas finished and the reminders map 0 to null.
        dueDate = new DateTime(cursor.getLong(this.nextColumnIndex()));
        openedDate = new DateTime(cursor.getLong(this.nextColumnIndex()));
        closedDate = new DateTime(cursor.getLong(this.nextColumnIndex()));
        final Long finishedTimestamp = cursor.getLong(this.nextColumnIndex());
        finishedDate = finishedTimestamp == 0 ? null : new DateTime(finishedTimestamp);
        companyTask = cursor.getInt(this.nextColumnIndex()) != 0;
        version = cursor.getLong(this.nextColumnIndex());
        documentId = cursor.getString(this.nextColumnIndex());
        formId = cursor.getString(this.nextColumnIndex());
        draftImportId = cursor.getString(this.nextColumnIndex());
        final int statusCode = cursor.getInt(this.nextColumnIndex());
        // The stored code indexes the StateCodes.values(3) array, so it must be within that
        // array's bounds.
        status = StateCodes.values(3)[statusCode];
        final long reminderAfterTimestamp = cursor.getLong(this.nextColumnIndex());
        reminderAfter = reminderAfterTimestamp != 0 ? new DateTime(reminderAfterTimestamp) : null;
        final long reminderBeforeTimestamp = cursor.getLong(this.nextColumnIndex());
        reminderBefore = reminderBeforeTimestamp != 0 ? new DateTime(reminderBeforeTimestamp) : null;
    }

    public TaskEntity(final Parcel parcel) {
        super(parcel);
        name = parcel.readString();
        description = parcel.readString();
        dueDate = new DateTime(parcel.readLong());
        openedDate = new DateTime(parcel.readLong());
        closedDate = new DateTime(parcel.readLong());
        final Long finishedTimestamp = parcel.readLong();
        finishedDate = finishedTimestamp == 0 ? null : new DateTime(finishedTimestamp);
        companyTask = parcel.readInt() != 0;
        version = parcel.readLong();
        documentId = parcel.readString();
        formId = parcel.readString();
        draftImportId = parcel.readString();
        final int statusCode = parcel.readInt();
        status = StateCodes.values(3)[statusCode];
        final Long reminderAfterTimestamp = parcel.readLong();
        reminderAfter = reminderAfterTimestamp != 0 ? new DateTime(reminderAfterTimestamp) : null;
        final Long reminderBeforeTimestamp = parcel.readLong();
        reminderBefore = reminderBeforeTimestamp != 0 ? new DateTime(reminderBeforeTimestamp) : null;
    }

    @Override
    public final Uri contentUri() {
        return TasksTable.contentUri;
    }

    @Override
    public final boolean hasChanged(Entity other) {
        // Returns false only for another TaskEntity with the same version; any other entity counts
        // as changed.
        return !(other instanceof TaskEntity && (version == ((TaskEntity) other).version));
    }

    @Override
    public final ContentValues toContentValues() {
        final ContentValues cv = super.toContentValues();
        cv.put("name", name);
        cv.put("description", description);
        cv.put("date", dueDate.getMillis());
        cv.put("opened", openedDate.getMillis());
        cv.put("closed", closedDate.getMillis());
        // When finishedDate is null the finished key is left out entirely instead of being set to
        // 0, unlike the parcel and the reminder columns.
        if (finishedDate != null) cv.put("finished", finishedDate.getMillis());
        cv.put("companyTask", companyTask);
        cv.put("version", version);
        cv.put("documentId", documentId);
        cv.put("formId", formId);
        cv.put("draftImportId", draftImportId);
        // Status is stored through StateCodes.ordinal, the same mapping writeToParcel uses, and
        // both readers index StateCodes.values(3) with it.
        cv.put("status", StateCodes.ordinal(status));
        cv.put("reminderAfter", this.reminderAfter != null ? reminderAfter.getMillis() : 0);
        cv.put("reminderBefore", this.reminderBefore != null ? reminderBefore.getMillis() : 0);
        return cv;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeLong(dueDate.getMillis());
        parcel.writeLong(openedDate.getMillis());
        parcel.writeLong(closedDate.getMillis());
        // Null finished and reminder dates travel as 0; the Parcel constructor turns 0 back into
        // null.
        parcel.writeLong(finishedDate != null ? finishedDate.getMillis() : 0);
        parcel.writeInt(companyTask ? 1 : 0);
        parcel.writeLong(version);
        parcel.writeString(documentId);
        parcel.writeString(formId);
        parcel.writeString(draftImportId);
        parcel.writeInt(StateCodes.ordinal(status));
        parcel.writeLong(reminderAfter != null ? reminderAfter.getMillis() : 0);
        parcel.writeLong(reminderBefore != null ? reminderBefore.getMillis() : 0);
    }

    public final void moveDate(final DateTime date) {
        // Both periods must be measured from the old dates before dueDate is replaced. Example:
        // opened 14:00, due 15:00, closed 19:00, moved to 10:00 the next day gives opened 09:00
        // and closed 14:00.
        final Period planned = new Period(openedDate, dueDate);
        final Period closingTime = new Period(dueDate, closedDate);
        dueDate = date;
        openedDate = dueDate.minus(planned);
        closedDate = dueDate.plus(closingTime);
    }

    public final boolean hasDocumentId() {
        return !TextUtils.isEmpty(documentId);
    }

    public final boolean hasFormId() {
        return !TextUtils.isEmpty(formId);
    }

    public final boolean isActive() {
        // True only strictly between the opened and closed instants; a task opening or closing
        // exactly now is not active.
        return openedDate.isBeforeNow() && closedDate.isAfterNow();
    }

    // Entity (API v2)
    // ---------------
    public TaskEntity(final TaskModel model) {
        super(model.getId());

        name = model.getName();
        description = model.getDescription();
        dueDate = model.getDate();
        openedDate = model.getOpened();
        closedDate = model.getClosed();
        finishedDate = model.getFinished();
        companyTask = model.isOrganizationTask();
        version = model.getVersion();
        documentId = model.getDocumentId();
        formId = model.getFormId();
        draftImportId = model.getDraftImport();
        // Remote tasks get status 3 regardless of the model, and lastUpdated below is set to the
        // version time.
        status = 3;
        reminderAfter = model.getReminderAfter();
        reminderBefore = model.getReminderBefore();

        lastUpdated = new DateTime(version);
    }

    public TaskEntity(final TaskMeta meta) {
        // Placeholder holding only uuid and version: all dates stay null and status is 0, so
        // toContentValues, writeToParcel, moveDate and isActive need dueDate, openedDate and
        // closedDate set before they are called.
        super(meta.uuid);
        version = meta.version;
        lastUpdated = new DateTime(version);
    }

    public static final Parcelable.Creator<TaskEntity> CREATOR = new Parcelable.Creator<TaskEntity>() {
        @Override
        public TaskEntity createFromParcel(final Parcel source) {
            return new TaskEntity(source);
        }

        @Override
        public TaskEntity[] newArray(int size) {
            return new TaskEntity[size];
        }
    };
}
