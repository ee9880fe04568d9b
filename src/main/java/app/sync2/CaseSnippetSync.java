/*
 * Downloads the document snippet of each recently updated case that has one and does not have it
 * stored yet. runSync selects cases whose date_last_updated falls within a window set in
 * preferences and walks them, publishing a percentage through SyncHelper.setErrorCode. For each
 * qualifying case it requests the snippet and writes it to HtmlStorage under the case uuid. A
 * snippet already on disk is not requested again, so repeated syncs fetch only what is missing.
 */
package app.sync2;

import org.joda.time.DateTime;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import api.Api;
import app.common.CasesTable;
import app.data.Repository;
import app.database.QueryBuilders;
import app.database.TaskDao;
import app.model.CaseEntity;
import app.storage.FileStorage;
import app.storage.HtmlStorage;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import db.criteria.GreaterOrEqualCriteria;
import query.CursorQuery;
import query.DraftQuery;
import settings.PrefUtils;

import java.util.AbstractCollection;

public final class CaseSnippetSync extends SyncTask
{
    public CaseSnippetSync(Context context)
    {
        super(context);
    }

    public final void runSync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException
    {
            DraftSyncRecord.SyncSection type = DraftSyncRecord.SyncSection.CASE_SNIPPET;
            SyncHelper.setStatus(type, SyncStatus.PROGRESS);

            Api api = new Api(context);
            FileStorage disk = new HtmlStorage(context);

            Repository<CaseEntity> database = new TaskDao(context);

            // The window in days comes from preferences and defaults to 14. The bound is the moment
            // that many days ago, in the text form date_last_updated is stored in (DateTime.toString).
            int caseSnippetSyncPreference = PrefUtils.getIntPreference(PreferenceManager.getDefaultSharedPreferences(context), "preference_document_snippet_sync", 14);
            DraftQuery casesQuery = QueryBuilders.newBaseQuery().from(CasesTable.contentUri);
            CursorQuery lastUpdatedField = new CursorQuery(casesQuery, "date_last_updated");
            // The criterion compares strings, so it depends on both sides sharing the ISO-8601
            // layout that DateTime.toString produces.
            GreaterOrEqualCriteria<String> caseUpdatedCriteria = new GreaterOrEqualCriteria<>
                    (
                            lastUpdatedField,
                            DateTime.now().minusDays(caseSnippetSyncPreference).toString()
                    );
            // All matching rows are loaded into a list first, which also gives the total that the
            // percentage needs.
            Cursor pendingUpdaterCursor = database.queryCursor(caseUpdatedCriteria.build());
            AbstractCollection<CaseEntity> pendingUpdateList = database.toList(pendingUpdaterCursor);
            int order = 1;
            for (CaseEntity pendingCaseEntity : pendingUpdateList)
            {
                // Update progress bar
                int progress = order * 100 / pendingUpdateList.size();
                // order starts at 1, so 4 cases report 25, 50, 75 and 100; an empty list skips the
                // loop, so size is never zero in the division.
                SyncHelper.setErrorCode(progress);
                order++;

                String caseId = pendingCaseEntity.uuid;

                // Cases without a snippet, or whose snippet file already exists, cost no request.
                if (pendingCaseEntity.hasDocumentSnippet && !disk.exists(caseId))
                {
                    String network_result = api.getCaseSnippet(caseId);

                    // Save the result to the file system; a snippet the server does not deliver
                    // (no body) is left for a later sync.
                    if (network_result != null)
                    disk.writeText(caseId, network_result);
                }
            }

            SyncHelper.setStatus(type, SyncStatus.DONE);
        }
}
