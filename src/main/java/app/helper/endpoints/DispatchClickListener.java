/*
 * Routes one View click to one of three actions, chosen by the mode given at construction; target
 * and extra hold that action's two objects. Mode 1 passes a data source item to its listener, and
 * every mode other than 0 or 1 passes a document data item to its selection listener. Mode 0,
 * which SnackbarUtils uses for its undo button, treats target as the undo listener and extra as
 * the snackbar. It clears the deleted flag of the owner's document or draft, writes the record
 * back through the matching DAO and dismisses the snackbar.
 */
package app.helper.endpoints;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel;

import app.database.DraftDao;
import app.database.FileDao;
import app.document.DocumentCallback;
import app.document.DocumentItemHolder;
import app.list.DraftViewHolder;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.model.Entity;
import documentdata.DocumentDataItemSelectListener;
import documentdata.DocumentDataViewHolder;
import ui.datasource.DataSourceItemListener;
import ui.datasource.DataSourceViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public DispatchClickListener(Object documentCallback, Object snackbar, int mode) {
        this.mode = mode;
        this.target = documentCallback;
        this.extra = snackbar;
    }

    @Override
    public final void onClick(View v0) {
        switch (mode) {
            case 0:
                // Mode 0 leaves the switch and falls through to the undo code below; the other
                // cases return before reaching it.
                break;
            case 1:
                DataSourceItemListener listener = (DataSourceItemListener) target;
                DataSourceItemModel dataSourceItemModel = (DataSourceItemModel) extra;
                int DEFAULT_FLAG = DataSourceViewHolder.NO_FLAGS;
                // The target and extra are cast without checking them against the mode, so a wrong
                // pairing of non-null objects throws ClassCastException before these null checks
                // run.
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(dataSourceItemModel, "$dataSourceItemModel");

                listener.onItemSelected(dataSourceItemModel);

                return;
            default:
                DocumentDataItemSelectListener listener2 = (DocumentDataItemSelectListener) target;
                DocumentDataItemModel documentDataItemModel = (DocumentDataItemModel) extra;
                int DEFAULT_FLAG2 = DocumentDataViewHolder.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(listener2, "$listener");
                Intrinsics.checkNotNullParameter(documentDataItemModel, "$documentDataItemModel");
                listener2.selectDocumentItem(documentDataItemModel);
                return;
        }

        // With a null undo listener the undo click does nothing, and the snackbar stays shown.
        SnackbarUtils.UndoListener undoListener = (SnackbarUtils.UndoListener) target;
        Snackbar snackbar = (Snackbar) extra;
        if (undoListener != null) {
            DocumentCallback self = (DocumentCallback) undoListener;
            // The callback's position chooses the record kind: 0 restores a document through
            // FileDao, and any other value restores a draft through DraftDao.
            switch (self.position) {
                case 0:
                    DocumentItemHolder documentHolder = (DocumentItemHolder) self.owner;
                    DocumentEntity entity = (DocumentEntity) self.document;
                    Intrinsics.checkNotNullParameter(documentHolder, "this$0");
                    Intrinsics.checkNotNullParameter(snackbar, "snackbar");
                    Intrinsics.checkNotNullExpressionValue(entity, "document");
                    // Clearing the flag and saving the entity is what undoes the delete; the
                    // snackbar is dismissed only after the write call returns.
                    entity.deleted = false;
                    new FileDao(documentHolder.getContext()).updateEntity(entity);
                    snackbar.dismiss();
                    break;
                default:
                    DraftViewHolder draftHolder = (DraftViewHolder) self.owner;
                    Entity draft = (DraftEntity) self.document;
                    int INDEX = DraftViewHolder.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(draftHolder, "this$0");
                    Intrinsics.checkNotNullParameter(draft, "$draft");
                    Intrinsics.checkNotNullParameter(snackbar, "snackbar");
                    Context context = draftHolder.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // As in the document case, the draft is saved with deleted cleared before the
                    // snackbar goes away.
                    draft.deleted = false;
                    new DraftDao(context).updateEntity(draft);
                    snackbar.dismiss();
                    break;
            }
        }
    }
}
