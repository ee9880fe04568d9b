/*
 * Maps a full case record from JSON onto public fields, most of them kept as raw strings. The
 * getters turn timestamp strings into Joda DateTime values, replace missing file and note lists
 * with new empty lists, and read absent Boolean flags as false. The setters store values
 * unchanged, so whatever a setter writes is what the matching getter later parses.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import com.google.gson.annotations.SerializedName;

public class CaseModel {

    @SerializedName("assigneeId")
    public String assigneeId;

    @SerializedName("closed")
    public String closed;

    @SerializedName("created")
    public String created;

    @SerializedName("deadline")
    public String deadline;

    @SerializedName("description")
    public String description;

    @SerializedName("groupId")
    public String groupId;

    /**
     * The JSON key is hasDocumentFragment while the field and its accessors use the snippet name;
     * Gson matches on the annotation, so changing the key would stop this field from being filled.
     */
    @SerializedName("hasDocumentFragment")
    public Boolean hasDocumentSnippet;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Stays null until Gson finds a notes array; getNotes hides that null from callers.
     */
    @SerializedName("notes")
    public List<CaseNoteModel> notes = null;

    @SerializedName("files")
    public List<FileModel> files = null;

    /**
     * Boxed, so a missing number stays null instead of becoming 0.
     */
    @SerializedName("number")
    public Long number;

    @SerializedName("organizationCase")
    public Boolean organizationCase;

    @SerializedName("originDocumentId")
    public String originDocumentId;

    @SerializedName("priority")
    public String priority;

    @SerializedName("reporterId")
    public String reporterId;

    @SerializedName("status")
    public String status;

    @SerializedName("userId")
    public String userId;

    /**
     * Primitive, so a missing version key leaves 0.
     */
    @SerializedName("version")
    public long version;

    /**
     * Returns null while no closed timestamp is stored; otherwise Joda's DateTime constructor
     * parses the string and throws IllegalArgumentException for text it cannot parse.
     */
    public DateTime getClosed() {
        if (this.closed == null) {
            return null;
        }
        return new DateTime(this.closed);
    }

    public DateTime getDeadline() {
        if (this.deadline == null) {
            return null;
        }
        return new DateTime(this.deadline);
    }

    /**
     * Without a files key this returns a new ArrayList on each call, so adding to it does not
     * change the model; when a list is present, the stored list itself is returned.
     */
    public List<FileModel> getFiles() {
        return this.files == null ? new ArrayList<>() : this.files;
    }

    public List<CaseNoteModel> getNotes() {
        return this.notes == null ? new ArrayList<>() : this.notes;
    }

    public String getAssigneeId() {
        return this.assigneeId;
    }

    /**
     * Parses created with no null branch, unlike getClosed and getDeadline.
     */
    public DateTime getCreated() {
        return new DateTime(this.created);
    }

    public String getDescription() {
        return this.description;
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Unboxes safely: absent or false both give false, and only an explicit true gives true.
     */
    public boolean getHasDocumentSnippet() {
        return this.hasDocumentSnippet != null && this.hasDocumentSnippet;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Long getNumber() {
        return this.number;
    }

    /**
     * Same null-to-false rule as getHasDocumentSnippet.
     */
    public boolean getOrganizationCase() {
        return this.organizationCase != null && this.organizationCase;
    }

    public String getOriginDocumentId() {
        return this.originDocumentId;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getReporterId() {
        return this.reporterId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }

    public long getVersion() {
        return this.version;
    }

    public void setAssigneeId(String assigneeId) {
        this.assigneeId = assigneeId;
    }

    /**
     * The timestamp setters take raw strings, so the caller picks the format, and the getters
     * later parse whatever text is stored.
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasDocumentSnippet(Boolean hasDocumentSnippet) {
        this.hasDocumentSnippet = hasDocumentSnippet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Storing null here makes getNotes return an empty list again.
     */
    public void setNotes(List<CaseNoteModel> notes) {
        this.notes = notes;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public void setOrganizationCase(Boolean organizationCase) {
        this.organizationCase = organizationCase;
    }

    public void setOriginDocumentId(String originDocumentId) {
        this.originDocumentId = originDocumentId;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
