/*
 * Holds one link between a file and a related record, keeping the source kind as an int in memory
 * but as text ("Case" or "CaseNote") in the table and in parcels, converted through
 * SourceConverter. Rows, parcels and direct construction all fill the same five fields.
 * toContentValues and writeToParcel emit those fields in the same order that the Cursor and Parcel
 * constructors read them. The synced flag alone decides editability.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.FileRelationsTable;

public final class FileEntity2 extends Entity {
    public String fileId;
    public String relationId;
    public int source;
    public String category;
    public boolean synced;

    public static final Parcelable.Creator<FileEntity2> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new FileEntity2(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new FileEntity2[size];
        }
    };

    /**
     * Builds a record that already has a uuid and a caller-chosen category, marked synced, so
     * isEditable returns false for it.
     */
    public FileEntity2(String uuid, String fileId, String relationId, int source, String category) {
        super(uuid);
        this.fileId = fileId;
        this.relationId = relationId;
        this.source = source;
        this.category = category;
        this.synced = true;
    }

    /**
     * Builds a new local link with no uuid handed to the base class, category fixed to "Image" and
     * synced false, so isEditable returns true.
     */
    public FileEntity2(String fileId, String relationId, int source) {
        this.fileId = fileId;
        this.relationId = relationId;
        this.source = source;
        this.category = "Image";
        this.synced = false;
    }

    public FileEntity2(Cursor cursor) {
        super(cursor);
        fileId = cursor.getString(nextColumnIndex());
        relationId = cursor.getString(nextColumnIndex());
        // The source column holds text, and parseSource turns "Case" into 1 and "CaseNote" into 2;
        // a null or any other string throws, which aborts reading the whole row.
        source = SourceConverter.parseSource(cursor.getString(nextColumnIndex()));
        category = cursor.getString(nextColumnIndex());
        // Only a stored 1 reads as synced; 0 or any other integer reads as false.
        synced = cursor.getInt(nextColumnIndex()) == 1;
    }

    public FileEntity2(Parcel source) {
        super(source);
        fileId = source.readString();
        relationId = source.readString();
        this.source = SourceConverter.parseSource(source.readString());
        category = source.readString();
        synced = source.readInt() == 1;
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("file_id", fileId);
        values.put("relation_id", relationId);
        // sourceToString throws for any source other than 1 or 2, so an entity built with another
        // int cannot be turned into values.
        values.put("source", SourceConverter.sourceToString(source));
        values.put("category", category);
        values.put("is_synced", synced);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order and types the Parcel constructor reads them.
        // Reordering either side would shift every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(fileId);
        dest.writeString(relationId);
        dest.writeString(SourceConverter.sourceToString(source));
        dest.writeString(category);
        dest.writeInt(synced ? 1 : 0);
    }

    @Override
    public Uri contentUri() {
        return FileRelationsTable.contentUri;
    }

    @Override
    public boolean isEditable() {
        return !synced;
    }
}
