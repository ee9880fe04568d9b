/*
 * Exchanges a request-draft token for a session id kept in the shared DraftSyncRecord. runSync
 * sends request_draft_token from arguments as a DraftRequest. When the reply has a body it stores
 * the returned id; otherwise it clears the id. In both cases it reloads the record through
 * SyncHelper.getInstance and writes it back with saveRecord. The REQUEST_DRAFT section is then
 * marked DONE.
 */
package app.sync2;

import android.content.Context;
import android.util.Log;

import api.*;
import retrofit2.Response;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import coroutines.CoroutineLauncher;

public final class RequestDraftSync extends SyncTask
{
    public RequestDraftSync(Context context)
    {
        super(context);
    }

    public final void runSync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException, InterruptedException
    {
        DraftSyncRecord.SyncSection type = DraftSyncRecord.SyncSection.REQUEST_DRAFT;
        SyncHelper.setStatus(type, SyncStatus.PROGRESS);

        // Requires a non-null arguments bundle; a missing key gives a null token, which is sent as
        // it is.
        String token = arguments.getString("request_draft_token");
        Api api = new Api(context);
        Response response =
                (Response) CoroutineLauncher.runBlocking(cont -> RequestDraftFetchKt.requestDraftFetch(api, new DraftRequest(token), cont));

        // A null body (no such request) stores no session id, so the id of an earlier request
        // is not taken for this one; the section is still marked DONE.
        DraftRequestModel model = (DraftRequestModel) response.body();
        if(model != null)
        {
            Log.d("RequestDraft", "Succesfully request draft with id " + model.getId());
            String id = model.getId();
            // Only sessionId is changed; the record's other fields are written back as getInstance
            // returned them.
            DraftSyncRecord record = SyncHelper.getInstance();
            record.sessionId = id;
            SyncHelper.saveRecord(record);
        }
        else
        {
            DraftSyncRecord record = SyncHelper.getInstance();
            record.sessionId = null;
            SyncHelper.saveRecord(record);
        }

        SyncHelper.setStatus(type, SyncStatus.DONE);
    }
}
