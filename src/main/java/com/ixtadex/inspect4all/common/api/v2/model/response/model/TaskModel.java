/*
 * Maps a task record from JSON and keeps every timestamp as a string. The getters parse those
 * strings into Joda DateTime, and the DateTime setters move the given instant to UTC and format it
 * before storing it, so reads and writes both go through the same string fields. Only finished and
 * the two reminders are null-checked when read, and only the reminder setters accept null.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import api.ApiResponses;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import com.google.gson.annotations.SerializedName;

public class TaskModel {

    /**
     * The JSON key is dateTime while the field and its accessors use date.
     */
    @SerializedName("dateTime")
    public String date;

    @SerializedName("closed")
    public String closed;

    @SerializedName("description")
    public String description;

    @SerializedName("documentId")
    public String documentId;

    @SerializedName("draftImport")
    public String draftImport;

    @SerializedName("finished")
    public String finished;

    @SerializedName("formId")
    public String formId;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("opened")
    public String opened;

    /**
     * Primitive, so a missing organizationTask key reads as false.
     */
    @SerializedName("organizationTask")
    public boolean organizationTask;

    @SerializedName("reminderAfter")
    public String reminderAfter;

    @SerializedName("reminderBefore")
    public String reminderBefore;

    @SerializedName("version")
    public long version;

    /**
     * Returns null when no finished time is stored instead of parsing it.
     */
    public DateTime getFinished() {
        if (finished == null)
            return null;

        return new DateTime(finished);
    }

    /**
     * Moves the instant to UTC before formatting, so 10:00 at offset +02:00 is stored as 08:00 UTC
     * in the pattern of ApiResponses.isoFormatter; null clears the reminder.
     */
    public void setReminderAfter(DateTime date) {
        if (date == null)
            reminderAfter = null;
        else
            reminderAfter = date.withZone(DateTimeZone.UTC).toString(ApiResponses.isoFormatter);
    }

    /**
     * Same UTC conversion and null handling as setReminderAfter, applied to reminderBefore.
     */
    public void setReminderBefore(DateTime date) {
        if (date == null)
            reminderBefore = null;
        else
            reminderBefore = date.withZone(DateTimeZone.UTC).toString(ApiResponses.isoFormatter);
    }

    /*------------------------------------*\
    |*           Base Getter              *|
    \*------------------------------------*/

    public DateTime getClosed() {
        // No null branch here, unlike getFinished.
        return new DateTime(this.closed);
    }

    public DateTime getDate() {
        return new DateTime(this.date);
    }

    public String getDescription() {
        return this.description;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public String getDraftImport() {
        return this.draftImport;
    }

    public String getFormId() {
        return this.formId;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public DateTime getOpened() {
        return new DateTime(this.opened);
    }

    public DateTime getReminderAfter(){
        return reminderAfter == null ? null : new DateTime(this.reminderAfter);
    }

    public DateTime getReminderBefore(){
        return reminderBefore == null ? null : new DateTime(this.reminderBefore);
    }

    public long getVersion() {
        return this.version;
    }

    public boolean isOrganizationTask() {
        return this.organizationTask;
    }

    /*------------------------------------*\
    |*           Base - Setter            *|
    \*------------------------------------*/

    public void setClosed(DateTime date) {
        // date must be non-null because withZone is called on it directly; 14:30 at offset +01:00
        // is stored as 13:30 UTC.
        this.closed = date.withZone(DateTimeZone.UTC).toString(ApiResponses.isoFormatter);
    }

    public void setDate(DateTime date) {
        // Unlike the other date setters, this formats with DateTime's default ISO 8601 toString
        // rather than ApiResponses.isoFormatter, so the stored text can differ in pattern from
        // closed or opened.
        this.date = date.withZone(DateTimeZone.UTC).toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDraftImport(String draftImport) {
        this.draftImport = draftImport;
    }

    public void setFinished(DateTime date) {
        // Same non-null requirement and UTC formatting as setClosed; getFinished reads the result
        // back.
        this.finished = date.withZone(DateTimeZone.UTC).toString(ApiResponses.isoFormatter);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpened(DateTime date) {
        // Same non-null requirement and UTC formatting; getOpened parses the stored text back.
        this.opened = date.withZone(DateTimeZone.UTC).toString(ApiResponses.isoFormatter);
    }

    public void setOrganizationTask(boolean organizationTask) {
        this.organizationTask = organizationTask;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
