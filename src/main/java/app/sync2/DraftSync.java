/*
 * Syncs one draft, named by the sync_draft_uuid argument, together with its form, form versions
 * and images. syncDraft fetches the full drafts listing, narrows it to that draft, its form
 * version and its form, then diffs each group against the local store. New or changed drafts and
 * form versions are fetched again by uuid through fetchDraftForms and fetchFormsByVersion before
 * their diff is applied. Each network call blocks the calling thread until its coroutine finishes.
 * The sync section is marked in progress at the start and done on every normal return.
 */
package app.sync2;

import android.content.Context;
import android.os.BaseBundle;

import app.data.Diff;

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
import java.util.Iterator;
import java.util.List;

import api.*;
import collection.EntityList;
import app.data.ContainsPredicate;
import app.data.MatchPredicate;
import app.data.RelationPredicate;
import app.data.Repository;
import app.database.DraftDao;
import app.database.FormVersionLoader;
import app.database.ReadMarkDao;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;
import app.model.DraftEntity;
import app.model.Entity;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import coroutines.CoroutineLauncher;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

public final class DraftSync extends SyncTask
{
    public DraftSync(Context context)
    { super(context); }

    /**
     * Fetches a draft by uuid and wraps the models in the response payload as draft entities. A
     * null draft gives an empty list and sends no request.
     */
    public final EntityList<DraftEntity> fetchDraftForms(DraftEntity draft) throws ResponseValidationException,
            InvalidTokenException, InterruptedException {
        if (draft == null) {
            return new EntityList<>();
        }
        Api api = new Api(context);
        String id = draft.uuid;
        Collection models = (Collection) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> DraftCoroutineKt.draft(api, id, cont)));
        return new EntityList<>(models, CaseFunctions.KIND_3);
    }

    /**
     * Works like fetchDraftForms but takes a form version uuid: a null id gives an empty list with
     * no request, otherwise the returned models are wrapped as entities.
     */
    public final EntityList<FormVersionEntity> fetchFormsByVersion(String versionId) throws ResponseValidationException,
            InvalidTokenException, InterruptedException {
        if (versionId == null) {
            return new EntityList<>();
        }
        Api api = new Api(context);
        Collection models = (Collection) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> FormVersionContinuationKt.formVersion(api, versionId, cont)));
        return new EntityList<>(models, DraftFunctions.KIND_2);
    }

    public final void syncDraft() throws ResponseValidationException, IOException, InvalidTokenException,
            InterruptedException
    {
        DraftSyncRecord.SyncSection section = DraftSyncRecord.SyncSection.SPECIFIC_DRAFT;
        SyncStatus done = SyncStatus.DONE;
        // Marked in progress first. Each early return below and the normal end all mark the
        // section done.
        SyncHelper.setStatus(section, SyncStatus.PROGRESS);
        BaseBundle args = arguments;
        if (args == null) {
            SyncHelper.setStatus(section, done);
            return;
        }
        // Without a draft uuid there is nothing to match, so the section ends as done and no
        // request is sent.
        String draftUuid = args.getString("sync_draft_uuid");
        if (draftUuid == null) {
            SyncHelper.setStatus(section, done);
            return;
        }
        Api api = new Api(context);
        // Fetches the whole drafts listing, and the target draft is then picked from it locally.
        DraftsModel model = (DraftsModel) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> FormsDraftsContinuationKt.formsDrafts(api, cont)));
        if (model != null) {
            // Each nested check below ends the sync, still marking the section done, when its step
            // finds nothing: no matching draft, no form version for it, or no form for that
            // version.
            EntityList<DraftEntity> drafts = model.getDraftsAsEntity().filter(new DraftMatchFilter(draftUuid, 0));
            if (!drafts.isEmpty()) {
                EntityList formVersions = model.getFormVersionsAsEntity().filter(new MatchPredicate(drafts, 5));
                if (!formVersions.isEmpty()) {
                    EntityList forms = model.getFormsAsEntity().filter(new ContainsPredicate(formVersions, 5));
                    if (!forms.isEmpty()) {
                        // Takes the first form version related to the found forms. If its uuid
                        // differs from the first matched version, it is added so both get stored.
                        // Example: if the draft is on version A and the first related version is
                        // B, formVersions becomes [A, B]; if that version is also A, the list
                        // stays [A].
                        Entity latestVersion = (FormVersionEntity) model.getFormVersionsAsEntity().filter(new RelationPredicate(forms, 1)).get(0);
                        if (!latestVersion.uuid.equals(((FormVersionEntity) formVersions.get(0)).uuid)) {
                            formVersions.add(latestVersion);
                        }
                        Repository<DraftEntity> draftRepository = new DraftDao(context);
                        // Only drafts that are new or changed against the local store are fetched
                        // again in full, and those fetched lists, not the listing summaries, are
                        // what gets stored.
                        Diff draftDiff = draftRepository.diffWithStored(drafts);
                        EntityList createdDrafts = new EntityList<>();
                        Iterator iterator = ((EntityList) draftDiff.added).iterator();
                        while (iterator.hasNext()) {
                            createdDrafts.addAll(fetchDraftForms((DraftEntity) iterator.next()));
                        }
                        EntityList updatedDrafts = new EntityList<>();
                        Iterator updatedIterator = ((EntityList) draftDiff.changed).iterator();
                        while (updatedIterator.hasNext()) {
                            updatedDrafts.addAll(fetchDraftForms((DraftEntity) updatedIterator.next()));
                        }
                        // Removed drafts pass through as the diff found them, so the applied diff
                        // carries their removal too.
                        EntityList deletedDrafts = (EntityList) draftDiff.removed;
                        Diff fetchedDraftDiff = new Diff(createdDrafts, updatedDrafts, deletedDrafts);
                        draftRepository.applyDiff(fetchedDraftDiff);
                        // Capacity is added plus changed drafts, e.g. 2 added and 3 changed gives
                        // 5.
                        int createdDraftCount = fetchedDraftDiff.addedCount();
                        int draftTotal = fetchedDraftDiff.changedCount() + createdDraftCount;
                        ArrayList changedDrafts = new ArrayList<>(draftTotal);
                        changedDrafts.addAll((EntityList) fetchedDraftDiff.added);
                        changedDrafts.addAll((EntityList) fetchedDraftDiff.changed);
                        Stream draftChain = changedDrafts.stream();
                        ModelFunctions draftImages = ModelFunctions.KIND_18;
                        // Each stored draft is mapped through ModelFunctions.KIND_18, and the
                        // results go to SyncImages at MAX scale within 400 by 400.
                        Stream draftImageChain = draftChain.map(draftImages::map);
                        Collector draftCollector = Collectors.toList();
                        List draftImageList = (List) draftImageChain.collect(draftCollector);
                        SyncImages.ImageScale mode = SyncImages.ImageScale.MAX;
                        new SyncImages(context, draftImageList, mode, 400, 400).performSync();
                        Repository<FormEntity> formRepository = new ReadMarkDao(context);
                        Diff formDiff = formRepository.diffWithStored(forms);
                        EntityList createdForms = (EntityList) formDiff.added;
                        EntityList updatedForms = (EntityList) formDiff.changed;
                        // Unlike the draft diff, the removed side here is null, so this diff
                        // carries no form removals.
                        Diff storedFormDiff = new Diff(createdForms, updatedForms, null);
                        formRepository.applyDiff(storedFormDiff);
                        int createdFormCount = storedFormDiff.addedCount();
                        int formTotal = storedFormDiff.changedCount() + createdFormCount;
                        ArrayList changedForms = new ArrayList<>(formTotal);
                        changedForms.addAll((EntityList) storedFormDiff.added);
                        changedForms.addAll((EntityList) storedFormDiff.changed);
                        Stream formChain = changedForms.stream();
                        DraftFunctions formImages = DraftFunctions.KIND_14;
                        Stream formImageChain = formChain.map(formImages::map);
                        Collector formCollector = Collectors.toList();
                        List formImageList = (List) formImageChain.collect(formCollector);
                        new SyncImages(context, formImageList, mode, 400, 400).performSync();
                        // Form versions follow the draft pattern: added and changed versions are
                        // fetched again by uuid and stored, with no removals passed.
                        Repository formVersionRepository = new FormVersionLoader(context, 0);
                        Diff formVersionDiff = formVersionRepository.diffWithStored(formVersions);
                        EntityList createdVersions = new EntityList<>();
                        Iterator versionIterator = ((EntityList) formVersionDiff.added).iterator();
                        while (versionIterator.hasNext()) {
                            createdVersions.addAll(fetchFormsByVersion(((FormVersionEntity) versionIterator.next()).uuid));
                        }
                        EntityList updatedVersions = new EntityList<>();
                        Iterator updatedVersionIterator = ((EntityList) formVersionDiff.changed).iterator();
                        while (updatedVersionIterator.hasNext()) {
                            updatedVersions.addAll(fetchFormsByVersion(((FormVersionEntity) updatedVersionIterator.next()).uuid));
                        }
                        formVersionRepository.applyDiff(new Diff(createdVersions, updatedVersions, null));
                    }
                }
            }
        }
        // Reached both when the chain above stops early on an empty step and when every step
        // completes.
        SyncHelper.setStatus(section, done);
    }
}
