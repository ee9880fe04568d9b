/*
 * Repository over one of two tables chosen by mode: mode 0 reads and writes form versions, and any
 * other value reads and writes organization records. In mode 0 every insert or update first moves
 * the inline edit and finalize HTML of each form version into HtmlStorage files, so the row keeps
 * only the uuid. Every delete in mode 0 removes those files before the rows go. The mode is fixed
 * at construction and read by fromCursor, getContentUri and each write override.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import collection.EntityList;
import app.common.FormVersionTable;
import app.common.OrganizationTable;
import app.data.Repository;
import app.model.Entity;
import app.model.FormVersionEntity;
import app.model.OrganizationRecord;
import app.storage.FileStorage;
import app.storage.HtmlStorage;

public final class FormVersionLoader extends Repository {

    public FormVersionLoader(Context context, int mode) {
        super(context);
        this.mode = mode;
    }


    /**
     * Expects a loader built with a mode other than 0, where fromCursor creates OrganizationRecord
     * objects.
     */
    public final OrganizationRecord getCurrent() {
        return (OrganizationRecord) findFirst();
    }

    /**
     * Each HTML field's file is removed only when the field is set and a file named uuid plus
     * suffix exists. The file deleted is named by the field value plus suffix, which is the same
     * name once clearStaleFiles has set the field to the uuid. For example, uuid a1 with htmlEdit
     * a1 checks for and deletes a1.edit, and htmlEdit then becomes null.
     */
    public final void deleteFormFiles(FormVersionEntity formVersion) {
        FileStorage fileWriter = new HtmlStorage(context);

        if (formVersion.htmlEdit != null) {
            if (new HtmlStorage(context).exists(formVersion.uuid + ".edit")) {
                fileWriter.deleteByName(formVersion.htmlEdit + ".edit");
                formVersion.htmlEdit = null;
            }
        }

        if (formVersion.htmlFinalize != null) {
            if (new HtmlStorage(context).exists(formVersion.uuid + ".final")) {
                fileWriter.deleteByName(formVersion.htmlFinalize + ".final");
                formVersion.htmlFinalize = null;
            }
        }
    }
    // Moves inline HTML into files named after the uuid and keeps only the uuid
    public final void clearStaleFiles(List list) {
        // A null or empty list is a no-op. A field that already starts with the uuid is taken as a
        // file reference and left alone, so a second run writes nothing again. For example, uuid
        // a1 with inline htmlEdit text writes that text to a1.edit and sets htmlEdit to a1.
        if (list != null && !list.isEmpty()) {
            FileStorage htmlStorage;
            // Every element is cast to FormVersionEntity, so only mode 0 may pass its list here.
            for (FormVersionEntity formVersion : (List<FormVersionEntity>) list) {
                htmlStorage = new HtmlStorage(context);
                if (formVersion.htmlEdit != null) {
                    if (!formVersion.htmlEdit.startsWith(formVersion.uuid)) {
                        htmlStorage.writeText(formVersion.uuid + ".edit", formVersion.htmlEdit);
                        formVersion.htmlEdit = formVersion.uuid;
                    }
                }

                if (formVersion.htmlFinalize != null) {
                    if (!formVersion.htmlFinalize.startsWith(formVersion.uuid)) {
                        htmlStorage.writeText(formVersion.uuid + ".final", formVersion.htmlFinalize);
                        formVersion.htmlFinalize = formVersion.uuid;
                    }
                }
            }
        }
    }

    @Override
    public final Entity fromCursor(Cursor cursor) {
        switch (this.mode) {
            case 0:
                return new FormVersionEntity(cursor);
            default:
                return new OrganizationRecord(cursor);
        }
    }

    @Override
    public final Uri getContentUri() {
        switch (this.mode) {
            case 0:
                return FormVersionTable.contentUri;
            default:
                return OrganizationTable.contentUri;
        }
    }

    @Override
    public final int insertAll(EntityList entities) {

        switch (this.mode)
        {
            case 0:
                // The files are written before the rows, so the stored rows hold the uuid rather
                // than the HTML.
                clearStaleFiles(entities);

                return super.insertAll(entities);

            default:
                return super.insertAll(entities);
        }
    }

    @Override
    public final int updateAll(EntityList entities) {
        switch (this.mode)
        {
            case 0:
                clearStaleFiles(entities);

                return super.updateAll(entities);
            default:
                return super.updateAll(entities);
        }
    }

    @Override
    public final int deleteAll(Collection collection) {
        switch (this.mode)
        {
            case 0:
                // Each form version's files go first; the parent then removes the rows.
                if (collection != null && !collection.isEmpty()) {
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        FormVersionEntity formVersion = (FormVersionEntity) it.next();
                        deleteFormFiles(formVersion);
                    }
                }

                return super.deleteAll(collection);
            default:
                return super.deleteAll(collection);
        }
    }

    @Override
    public final int delete(Entity entity) {
        switch (this.mode)
        {
            case 0:
                FormVersionEntity formLoaderEntity = (FormVersionEntity) entity;
                deleteFormFiles(formLoaderEntity);

                return super.delete(formLoaderEntity);
            default:
                return super.delete(entity);
        }
    }

    /**
     * Set once in the constructor: 0 means form versions, any other value organization records.
     */
    public final int mode;
}
