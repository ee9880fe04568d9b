package app.sync2;

import android.content.Context;

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.util.List;

import api.Api;
import api.UserListContinuationKt;
import app.database.VariantListingDao;
import app.model.UserEntity;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import coroutines.CoroutineLauncher;

/**
 * First sync step: refreshes the signed-in user's row (name, e-mail, picture, form rights) from
 * v1 User and fetches the user's picture.
 */
public final class AccountSyncTask extends SyncTask
{
    public AccountSyncTask(Context context)
    {
        super(context);
    }

    /**
     * The user row written at login is required, because its uuid is the id asked for.
     */
    public final void run() throws ResponseValidationException, InvalidTokenException
    {
        DraftSyncRecord.SyncSection section = DraftSyncRecord.SyncSection.USER;
        SyncHelper.setStatus(section, SyncStatus.PROGRESS);
        Api api = new Api(context);
        VariantListingDao userStore = new VariantListingDao(context, 1);
        UserEntity currentUser = userStore.asCaseItem();
        String id = currentUser.uuid;
        List<UserModel> models = (List<UserModel>) getResponseOrThrow((ApiV1Response) CoroutineLauncher.runBlocking(cont -> UserListContinuationKt.userList(api, id, cont)));
        // The server answers with the requested user only; an empty list leaves the row as it is.
        if (models != null && !models.isEmpty())
        {
            UserEntity user = new UserEntity(models.get(0));
            userStore.replace(user);
            if (user.pictureId != null)
            {
                new SyncImages(context, user.pictureId).performSync();
            }
        }
        // Any exception above leaves the section at PROGRESS.
        SyncHelper.setStatus(section, SyncStatus.DONE);
    }
}
