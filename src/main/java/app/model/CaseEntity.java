/*
 * Holds a case as a synced record that can be built as a new default, from a database row, a
 * parcel, a version-2 API model or a bare meta record, and written back out as ContentValues or a
 * parcel. The version timestamp, not lastUpdated, decides hasChanged, and remote-built cases copy
 * it into lastUpdated. Each reader must consume values in exactly the order its matching writer
 * produces them, after the Entity fields.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.CasesTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel;

import issue.Severity;
import issue.Status2;

import org.joda.time.DateTime;

import state.StateCodes;

import strings.StringFormat;

public class CaseEntity extends Entity {
    // Metadata
    public final long version;
    public String groupId;
    public String assigneeId;
    public String reporterId;

    // Mutable content
    public String name;
    public String description;
    public Long number;
    public boolean organisationCase;
    public DateTime created;
    public DateTime closed;
    public DateTime deadline;

    public Status2 status;
    public Severity priority;

    public int changesState;
    public String originDocumentId;
    public String userId;
    public boolean hasDocumentSnippet;

    public CaseEntity() {
        super();
        // The new version is the current time with minutes and seconds zeroed plus one hour,
        // milliseconds kept: created at 14:37:52.123 it becomes 15:00:00.123 of the same day, as
        // epoch milliseconds.
        this.version = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1).getMillis();
        // Locally created cases start at changesState 1, while the API and meta constructors set
        // 3; isEditable accepts only cases whose StateCodes.ordinal is 0 or 1.
        changesState = 1;
        status = Status2.OPEN;
        priority = Severity.MEDIUM;
    }

    @Override
    public final Uri contentUri() {
        return CasesTable.contentUri;
    }

    @Override
    public final boolean hasChanged(final Entity other) {
        // Returns false only for another CaseEntity with an equal version; any other type counts
        // as changed, and lastUpdated is ignored.
        return !(other instanceof CaseEntity && (version == ((CaseEntity) other).version));
    }

    @Override
    public final ContentValues toContentValues() {
        final ContentValues cv = super.toContentValues();

        cv.put("version", version);

        cv.put("group_id", groupId);
        cv.put("assignee_id", assigneeId);
        cv.put("reporter_id", reporterId);
        cv.put("name", name);
        cv.put("description", description);
        // Absent dates are stored as 0, and both the cursor and parcel readers turn 0 back into
        // null.
        cv.put("created", created == null ? 0 : created.getMillis());
        cv.put("number", number);
        cv.put("closed", closed == null ? 0 : closed.getMillis());
        cv.put("deadline", deadline != null ? deadline.getMillis() : 0);
        cv.put("is_organisation_case", organisationCase ? 1 : 0);

        // Status goes in by label and is read back with Status2.fromLabel, but priority and
        // changes state go in as ordinals and are read back by array index, so reordering Severity
        // constants changes what stored rows mean.
        cv.put("status", status.label);
        cv.put("priority", priority.ordinal());
        cv.put("changes_state", StateCodes.ordinal(changesState));
        cv.put("origin_document_id", originDocumentId);
        cv.put("user_id", userId);
        cv.put("has_document_snippet", hasDocumentSnippet ? 1 : 0);

        return cv;
    }

    public final boolean isClosed() {
        return status == Status2.CLOSED;
    }

    @Override
    public final boolean isEditable() {
        final int state = StateCodes.ordinal(changesState);
        return state == 0 || state == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeLong(version);

        parcel.writeString(groupId);
        parcel.writeString(assigneeId);
        parcel.writeString(reporterId);
        parcel.writeString(name);
        parcel.writeString(description);
        // writeValue carries a type marker, which lets a null number pass through the parcel; the
        // reader uses readValue to match.
        parcel.writeValue(number);
        parcel.writeByte((byte) (organisationCase ? 1 : 0));
        parcel.writeLong(created == null ? 0 : created.getMillis());
        parcel.writeLong(closed == null ? 0 : closed.getMillis());
        parcel.writeLong(deadline != null ? deadline.getMillis() : 0);

        // In the parcel, unlike the database, status travels as an ordinal and is restored with
        // Status2.values().
        parcel.writeInt(status.ordinal());
        parcel.writeInt(priority.ordinal());
        parcel.writeInt(StateCodes.ordinal(changesState));
        parcel.writeString(originDocumentId);
        parcel.writeString(userId);
        parcel.writeInt(hasDocumentSnippet ? 1 : 0);
    }

    public CaseEntity(final Parcel parcel) {
        super(parcel);

        version = parcel.readLong();

        groupId = parcel.readString();
        assigneeId = parcel.readString();
        reporterId = parcel.readString();
        name = parcel.readString();
        description = parcel.readString();
        number = (Long) parcel.readValue(Long.class.getClassLoader());
        organisationCase = parcel.readByte() != 0;
        final Long createdTimestamp = parcel.readLong();
        created =  createdTimestamp == 0 ? null : new DateTime(createdTimestamp);
        final Long closedTimestamp = parcel.readLong();
        closed = closedTimestamp == 0 ? null : new DateTime(closedTimestamp);
        final Long deadlineTimestamp = parcel.readLong();
        deadline = deadlineTimestamp != 0 ? new DateTime(deadlineTimestamp) : null;

        status = Status2.values()[parcel.readInt()];
        priority = Severity.values()[parcel.readInt()];
        changesState = StateCodes.values(3)[parcel.readInt()];
        originDocumentId = parcel.readString();
        userId = parcel.readString();
        hasDocumentSnippet = parcel.readByte() != 0;
    }
    
    /**
     * The column order read here differs from the put order in toContentValues (created comes
     * before number, the organisation flag after deadline), so the cursor's projection must follow
     * this sequence, not the ContentValues one.
     */
    public CaseEntity(final Cursor cursor) {
        super(cursor);

        version = cursor.getLong(this.nextColumnIndex());
        groupId = cursor.getString(this.nextColumnIndex());
        assigneeId = cursor.getString(this.nextColumnIndex());
        reporterId = cursor.getString(this.nextColumnIndex());
        name = cursor.getString(this.nextColumnIndex());
        description = cursor.getString(this.nextColumnIndex());
        final Long createdTimestamp = cursor.getLong(this.nextColumnIndex());
        created = createdTimestamp == 0 ? null : new DateTime(createdTimestamp);
        // The value arrives as a primitive long and is boxed, so number is never null after
        // loading from a row.
        final long number = cursor.getLong(this.nextColumnIndex());
        this.number = number;
        final Long closedTimestamp = cursor.getLong(this.nextColumnIndex());
        closed = closedTimestamp == 0 ? null : new DateTime(closedTimestamp);
        final Long deadlineTimestamp = cursor.getLong(this.nextColumnIndex());
        deadline = deadlineTimestamp != 0 ? new DateTime(deadlineTimestamp) : null;
        organisationCase = cursor.getInt(this.nextColumnIndex()) != 0;
        status = Status2.fromLabel(cursor.getString(this.nextColumnIndex()));
        priority = Severity.values()[cursor.getInt(this.nextColumnIndex())];
        changesState = StateCodes.values(3)[cursor.getInt(this.nextColumnIndex())];
        originDocumentId = cursor.getString(this.nextColumnIndex());
        userId = cursor.getString(this.nextColumnIndex());
        hasDocumentSnippet = cursor.getInt(this.nextColumnIndex()) != 0;
    }
    
    // Entity (API v2)
    // ---------------
    public CaseEntity(final CaseModel entity) {
        // The model's id becomes the uuid; the Entity constructor sets lastUpdated to now, which
        // is replaced at the end by the version time.
        super(entity.getId());

        version = entity.getVersion();

        groupId = entity.getGroupId();
        assigneeId = entity.getAssigneeId();
        reporterId = entity.getReporterId();
        name = entity.getName();
        description = entity.getDescription();
        
        created = entity.getCreated();
        number = entity.getNumber();
        closed = entity.getClosed();
        deadline = entity.getDeadline();
        organisationCase = entity.getOrganizationCase();

        status = Status2.fromLabel(entity.getStatus());
        final String priorityString = entity.getPriority();
        // Priority text is matched without regard to case; a null priority throws
        // NullPointerException and any other unknown text throws IllegalArgumentException, so no
        // case is built.
        switch (priorityString.toLowerCase()) {
            case "critical":
                priority = Severity.CRITICAL;
                break;

            case "high":
                priority = Severity.HIGH;
                break;

            case "medium":
                priority = Severity.MEDIUM;
                break;

            case "low":
                priority = Severity.LOW;
                break;

            default:
                throw new IllegalArgumentException(StringFormat.concat(priorityString, " is unknown"));
        }

        changesState = 3;
        originDocumentId = entity.getOriginDocumentId();
        userId = entity.getUserId();
        hasDocumentSnippet = entity.getHasDocumentSnippet();

        // Makes lastUpdated equal the server version in milliseconds, so the Entity timestamp and
        // the version agree for remote cases.
        lastUpdated = new DateTime(version);
    }

    /**
     * Builds a placeholder from a meta record: only uuid, version and the defaults below are set,
     * and every text, date and number field stays null.
     */
    public CaseEntity(final CaseMeta meta) {
        super(meta.uuid);
        version = meta.version;

        changesState = 3;
        lastUpdated = new DateTime(version);

        priority = Severity.MEDIUM;
        status = Status2.OPEN;
    }
    
    public static final Parcelable.Creator<CaseEntity> CREATOR = new Parcelable.Creator<CaseEntity>() {
        public CaseEntity createFromParcel(final Parcel source) {
            return new CaseEntity(source);
        }

        public CaseEntity[] newArray(final int size) {
            return new CaseEntity[size];
        }
    };
}
