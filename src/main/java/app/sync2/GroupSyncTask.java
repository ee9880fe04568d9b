/*
 * Refreshes the local groups table and the group-to-user link table from the server. syncGroups
 * sends the local row count and highest version in one list request. Returned meta entries
 * accepted by MatchPredicate are fetched in full, and each one rewrites its user links through
 * GroupListLoader. Entries accepted by ContainsPredicate are converted by ModelFunctions.KIND_20.
 * Before RecordListLoader.sync stores the combined list, stored groups that the diff reports as
 * removed lose their links.
 */
package app.sync2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import api.Api;
import api.GetGroupCoroutine;
import api.GetGroupsCoroutine;

import collection.EntityList;
import app.common.GroupsTable;
import app.data.ContainsPredicate;
import app.data.MatchPredicate;
import app.data.Repository;
import app.database.GroupListLoader;
import app.database.RecordListLoader;
import app.dispatch.ModelFunctions;
import app.model.GroupEntity;
import app.model.GroupMemberLinkEntity;
import app.model.GroupMeta;
import query.DraftQuery;
import builder.QueryBuilder;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.Collection;

import retrofit2.Response;
import coroutines.CoroutineLauncher;
import java.util.stream.Collectors;

public final class GroupSyncTask extends SyncTask {

    public GroupSyncTask(Context context) {

        super(context);
    }

    // -----------------------------------------------------------------------------------------
    // group sync
    // .........................................................................................

    public final void syncGroups() throws ResponseValidationException, IOException, InterruptedException {

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.GROUPS, SyncStatus.PROGRESS);

        final RecordListLoader loader = new RecordListLoader(context);

        // count and version currently stored locally

        final DraftQuery countQuery = new QueryBuilder().select("COUNT(*)");
        final DraftQuery versionQuery = new QueryBuilder().select("MAX(version)");

        final Uri metaUri = GroupsTable.contentUri;

        // The row count and highest version of the local groups table are what the list request is
        // built from.
        final int localCount = loader.readInt(
            loader.queryCursor(countQuery.from(metaUri).build())
        );

        final long localVersion = loader.readLong(
            loader.queryCursor(versionQuery.from(metaUri).build())
        );

        Log.d("SyncGroups", "Syncing groups");
        Log.d(
            "SyncGroups", "localCount = " + localCount + ", localVersion = " + localVersion
        );

        final Api api = new Api(context);

        final GroupListModel dto = (GroupListModel) ((Response) CoroutineLauncher.runBlocking(cont -> new GetGroupsCoroutine(api.getApiV2Service(), localCount, localVersion).invokeSuspend(cont))).body();

        // A missing list body throws, leaving GROUPS marked in progress.
        if (dto == null) {

            throw new ResponseValidationException(1);
        }

        if (dto.getGroupMetaAsEntity() != null) {

            final Repository<GroupEntity> groupLoader = new RecordListLoader(context);
            final GroupListLoader junction = new GroupListLoader(context);

            final EntityList<GroupMeta> serverMeta = dto.getGroupMetaAsEntity();

            final DraftQuery selectQuery = new QueryBuilder().selectAll().from(metaUri);

            // ModelFunctions.KIND_7 converts stored rows to GroupMeta for the comparison with
            // argument 3 below.
            final EntityList<GroupMeta> localMeta = new EntityList<>(
                groupLoader.toList(groupLoader.queryCursor(selectQuery.build()))
                    .ofKind(ModelFunctions.KIND_7)
            );

            final EntityList<GroupMeta> toBeFetched = new EntityList<>();
            final EntityList<GroupMeta> rest = new EntityList<>();

            toBeFetched.addAll(serverMeta.filter(new MatchPredicate(localMeta, 3)));
            rest.addAll(serverMeta.filter(new ContainsPredicate(localMeta, 3)));

            final EntityList<GroupEntity> result = new EntityList<>(toBeFetched.size());

            int i = 1;

            for (GroupMeta groupMeta : toBeFetched) {

                // For 4 fetched groups the percentages are 25, 50, 75, 100. The divisor is at
                // least 1 inside the loop.
                SyncHelper.setErrorCode(i * 100 / toBeFetched.size());

                ++i;

                final Response response2 = (Response) CoroutineLauncher.runBlocking(cont -> new GetGroupCoroutine(api.getApiV2Service(), groupMeta.uuid).invokeSuspend(cont));

                final GroupModel group = (GroupModel) response2.body();

                // A missing group body throws and aborts the whole sync. Links already rewritten
                // for earlier groups stay in place, while no group rows are stored, since sync
                // runs last.
                if (group == null) {

                    throw new ResponseValidationException(1);
                }

                result.add(new GroupEntity(group));

                // map group to users

                if (group.getUsers() != null) {

                    // Existing links are deleted before one link per user is inserted, so an empty
                    // user list clears the group's links, while a null list leaves them as they
                    // were.
                    junction.deleteGroupItems(group.getId());

                    for (UserModel itemDto : group.getUsers()) {

                        junction.insert(
                            new GroupMemberLinkEntity(group.getId(), itemDto.getId())
                        );
                    }
                }
            }

            result.addAll(
                (Collection) rest.stream().map(ModelFunctions.KIND_20::map).collect(new EntityList.Accumulator< >())
            );

            // The diff is computed against stored rows before sync changes them. Each group it
            // reports as removed has its links deleted.
            for (GroupEntity record : (EntityList<GroupEntity>) groupLoader.diffWithStored(result).removed) {

                junction.deleteGroupItems(record.uuid);
            }

            groupLoader.sync(result);

            // The running percentage is only reset inside this branch; when the server sends no
            // meta list it is not touched.
            SyncHelper.setErrorCode(-1);
        }

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.GROUPS, SyncStatus.DONE);
    }
}
