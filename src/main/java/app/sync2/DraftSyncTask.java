/*
 * Pulls forms, form versions and drafts from the server, merges them into local storage, then
 * passes the new and changed entries to SyncImages. syncAll reads the "expand" argument into
 * expandDrafts and, in expand mode, runs CleanupDraftsTask and UploadDraftsTask. It then makes one
 * fetchDrafts call and feeds its three lists to syncForms, syncFormVersions and syncDrafts, in
 * that order. The order matters for status: syncForms marks the FORMS section in progress and
 * syncFormVersions marks it done. When expandDrafts is set, each added or changed draft or form
 * version is replaced by the list a per-item request returns, with a running percentage passed to
 * SyncHelper.setErrorCode and reset to -1 at the end.
 */
package app.sync2;

import android.content.Context;

import app.data.Diff;

import api.Api;

import collection.EntityList;
import app.data.Repository;
import app.database.DraftDao;
import app.database.FormVersionLoader;
import app.database.ReadMarkDao;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;
import app.model.DraftEntity;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.Collection;
import java.util.List;

import api.DraftCoroutineKt;
import api.FormVersionContinuationKt;
import api.FormsDraftsContinuationKt;
import coroutines.CoroutineLauncher;

public final class DraftSyncTask extends SyncTask {

    /**
     * When true, added and changed entries are replaced by per-item server responses; when false,
     * the bulk lists are stored as they are. It is true by default and is overwritten by syncAll
     * from the "expand" argument.
     */
    public boolean expandDrafts;

    public DraftSyncTask(Context context) {

        super(context);

        this.expandDrafts = true;
    }

    // -----------------------------------------------------------------------------------------
    // load requests
    // .........................................................................................

    public final EntityList<DraftEntity> loadDraftForms(
        DraftEntity draft
    ) throws ResponseValidationException, InvalidTokenException, IOException {

        // Any throwable from the request, checked or not, is rethrown unchanged through
        // sneakyThrow, so callers see the same exception the request raised.
        try {

            // A null draft makes no request and yields an empty list.
            if (draft != null) {

                final Api api = new Api(context);

                // The request is keyed by the draft's uuid. The response goes through the
                // inherited getResponseOrThrow, and the result is cast to Collection and passed to
                // EntityList with DraftFunctions.KIND_15.
                final Collection forms = (Collection) getResponseOrThrow(
                    (ApiV1Response) CoroutineLauncher.runBlocking(cont -> DraftCoroutineKt.draft(api, draft.uuid, cont))
                );

                return new EntityList<>(forms, DraftFunctions.KIND_15);
            }

            return new EntityList<>();

        } catch (Throwable thrown) {

            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike loadDraftForms there is no catch here; the declared exceptions pass straight through.
     * A null formId returns an empty list without a request.
     */
    public final EntityList<FormVersionEntity> loadFormVersions(
        String formId
    ) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException
    {
        if (formId != null) {

            final Api api = new Api(context);

            final Collection versions = (Collection) getResponseOrThrow(
                (ApiV1Response) CoroutineLauncher.runBlocking(cont -> FormVersionContinuationKt.formVersion(api, formId, cont))
            );

            return new EntityList<>(versions, CaseFunctions.KIND_17);
        }

        return new EntityList<>();
    }

    /**
     * Makes one bulk request whose model carries the form, form version and draft lists that
     * syncAll consumes. A null result makes syncAll skip all three syncs.
     */
    public final DraftsModel fetchDrafts() throws ResponseValidationException, InvalidTokenException {

        try {

            final Api api = new Api(context);

            return (DraftsModel) getResponseOrThrow(
                (ApiV1Response) CoroutineLauncher.runBlocking(cont -> FormsDraftsContinuationKt.formsDrafts(api, cont))
            );

        } catch (Throwable thrown) {

            throw sneakyThrow(thrown);
        }
    }

    // -----------------------------------------------------------------------------------------
    // sync
    // .........................................................................................

    public final void syncDrafts(
        EntityList<DraftEntity> drafts
    ) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {

        // sync draft data

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.DRAFTS, SyncStatus.PROGRESS);

        final Repository<DraftEntity> dao = new DraftDao(context);

        // Compares the server list with the stored rows; the diff's added, changed and removed
        // lists drive everything below.
        Diff stage = dao.diffWithStored(drafts);

        if (expandDrafts) {

            final EntityList<DraftEntity> added = new EntityList<>();
            final EntityList<DraftEntity> changed = new EntityList<>();

            // progress counts on across both lists
            int i = 1;

            // Progress is i*100 divided by the sum of added and changed. With 2 added and 3
            // changed the values are 20, 40, 60, 80, 100. The divisor cannot be zero here, because
            // the loop only runs when at least one entry exists.
            for (DraftEntity entity : (EntityList<DraftEntity>) stage.added) {

                SyncHelper.setErrorCode(
                    (i * 100) / (((EntityList<?>) stage.added).size() + ((EntityList<?>) stage.changed).size())
                );

                ++i;

                // Each added draft is replaced by whatever the per-draft request returns, which
                // may be zero or several entries.
                added.addAll(this.loadDraftForms(entity));
            }

            for (DraftEntity entity : (EntityList<DraftEntity>) stage.changed) {

                SyncHelper.setErrorCode(
                    (i * 100) / (((EntityList<?>) stage.added).size() + ((EntityList<?>) stage.changed).size())
                );

                ++i;

                changed.addAll(this.loadDraftForms(entity));
            }

            // The removed list is carried into the new Diff untouched, so removals still apply
            // when the diff is stored.
            final EntityList<DraftEntity> unchanged = (EntityList<DraftEntity>) stage.removed;

            stage = new Diff(added, changed, unchanged);
        }

        // Stores the diff, which may have been expanded. setErrorCode(-1) then clears the running
        // percentage before the section is marked done.
        dao.applyDiff(stage);

        SyncHelper.setErrorCode(-1);
        SyncHelper.setStatus(DraftSyncRecord.SyncSection.DRAFTS, SyncStatus.DONE);

        // notify about added and changed drafts

        final ArrayList<DraftEntity> filtered = new ArrayList<>(stage.addedCount() + stage.changedCount());

        // Only added and changed entries reach SyncImages; removed ones are left out. In expand
        // mode these are the per-draft results, not the bulk list.
        filtered.addAll((EntityList<DraftEntity>) stage.added);
        filtered.addAll((EntityList<DraftEntity>) stage.changed);

        // Each entry is mapped by ModelFunctions.KIND_22 and handed to SyncImages with
        // ImageScale.MAX and the fixed sizes shown. This runs after DRAFTS is already marked DONE.
        final List localized = (List) filtered.stream().map(ModelFunctions.KIND_22::map).collect(Collectors.toList());

        new SyncImages(
            context,
            localized,
            SyncImages.ImageScale.MAX,
            400,
            400
        ).performSync();
    }

    /**
     * Sets no PROGRESS status itself and relies on syncForms having marked FORMS in progress; it
     * ends by marking FORMS done.
     */
    public final void syncFormVersions(
        EntityList<FormVersionEntity> forms
    ) throws ResponseValidationException, InvalidTokenException, IOException, InterruptedException {

        final FormVersionLoader loader = new FormVersionLoader(context, 0);

        Diff stage = loader.diffWithStored(forms);

        if (this.expandDrafts) {

            // expand added and changed form versions

            final EntityList<FormVersionEntity> added2 = new EntityList<>();
            final EntityList<FormVersionEntity> changed2 = new EntityList<>();

            // progress counts on across both lists
            int i = 1;

            // Uses the same running percentage as syncDrafts, continuing across added and then
            // changed versions.
            for (FormVersionEntity version : (EntityList<FormVersionEntity>) stage.added) {

                SyncHelper.setErrorCode(
                    (i * 100) / (((EntityList<?>) stage.added).size() + ((EntityList<?>) stage.changed).size())
                );

                ++i;

                // Each added version is replaced by all versions the server returns for its uuid.
                added2.addAll(this.loadFormVersions(version.uuid));
            }

            for (FormVersionEntity version : (EntityList<FormVersionEntity>) stage.changed) {

                SyncHelper.setErrorCode(
                    (i * 100) / (((EntityList<?>) stage.added).size() + ((EntityList<?>) stage.changed).size())
                );

                ++i;

                changed2.addAll(this.loadFormVersions(version.uuid));
            }

            // The expanded diff is stored only after both lists are built; removed versions pass
            // through unchanged.
            stage = new Diff(added2, changed2, (EntityList<FormVersionEntity>) stage.removed);

            loader.applyDiff(stage);

        } else {

            // Without expansion the bulk diff is stored first. Then the versions of every stored
            // form are fetched again and merged with updateAll rather than applyDiff.
            loader.applyDiff(stage);

            // reload the versions of all stored forms

            final List<String> l = (List<String>) new ReadMarkDao(context).findAll(false).stream().map(CaseFunctions.KIND_6::map).collect(Collectors.toList());

            // Each stored form from ReadMarkDao is mapped to a string by CaseFunctions.KIND_6 and
            // used as the formId. With 4 forms the percentages are 25, 50, 75, 100. An empty list
            // skips the loop and its division.
            int i = 1;

            for (String target : l) {

                SyncHelper.setErrorCode(i * 100 / l.size());

                ++i;

                loader.updateAll(this.loadFormVersions(target));
            }
        }

        SyncHelper.setErrorCode(-1);
        SyncHelper.setStatus(DraftSyncRecord.SyncSection.FORMS, SyncStatus.DONE);
    }

    public final void syncForms(
        EntityList<FormEntity> forms
    ) throws IOException, InterruptedException {

        // FORMS is set in progress here, but it is only set done at the end of syncFormVersions,
        // so calling syncForms alone leaves the section in progress.
        SyncHelper.setStatus(DraftSyncRecord.SyncSection.FORMS, SyncStatus.PROGRESS);

        // The returned Diff supplies the added and changed forms. Forms get no per-item expansion
        // and no progress percentage.
        Diff diff = new ReadMarkDao(context).sync(forms);

        // notify about added and changed forms

        final ArrayList<FormEntity> changed = new ArrayList<>(diff.addedCount() + diff.changedCount());

        changed.addAll((EntityList<FormEntity>) diff.added);
        changed.addAll((EntityList<FormEntity>) diff.changed);

        // Forms are mapped by DraftFunctions.KIND_14 and sent to SyncImages with the same
        // arguments used for drafts.
        final List processed = (List) changed.stream().map(DraftFunctions.KIND_14::map).collect(Collectors.toList());

        new SyncImages(
            context,
            processed,
            SyncImages.ImageScale.MAX,
            400,
            400
        ).performSync();
    }

    // -----------------------------------------------------------------------------------------
    // run
    // .........................................................................................

    public final void syncAll() throws ResponseValidationException, IOException, InvalidTokenException, InterruptedException {

        // Without an arguments bundle, expandDrafts keeps its current value. A bundle that lacks
        // "expand" sets it to true.
        if (this.arguments != null) {

            this.expandDrafts = this.arguments.getBoolean("expand", true);
        }

        if (this.expandDrafts) {

            // Cleanup and upload run only in expand mode, and both finish before the fetch.
            new CleanupDraftsTask(context).run();

            new UploadDraftsTask(context).run();

            final DraftsModel dto = fetchDrafts();

            // A null model means nothing is synced and no section status changes.
            if (dto != null) {

                syncForms(dto.getFormsAsEntity());
                syncFormVersions(dto.getFormVersionsAsEntity());
                syncDrafts(dto.getDraftsAsEntity());
            }

        } else {

            final DraftsModel dto = fetchDrafts();

            if (dto != null) {

                syncForms(dto.getFormsAsEntity());
                syncFormVersions(dto.getFormVersionsAsEntity());
                syncDrafts(dto.getDraftsAsEntity());
            }
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable is thrown as is. The RuntimeException return type only lets callers
        // write throw sneakyThrow(...) so the compiler sees that branch end.
        throw (T) thrown;
    }
}
