/*
 * Brings the local group member table up to date with the server through a count-and-version
 * request. syncGroupMembers reads the local row count and highest version and sends both in one
 * list request, which returns meta entries. Entries accepted by MatchPredicate against the local
 * meta are fetched one by one; those accepted by ContainsPredicate are converted directly through
 * ModelFunctions.KIND_19. The combined list goes to SectionListLoader.sync, between PROGRESS and
 * DONE updates for the GROUP_MEMBERS section.
 */
package app.sync2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import api.Api;
import api.GetGroupMemberCoroutine;
import api.GetGroupMembersCoroutine;

import collection.EntityList;
import app.common.GroupMembersTable;
import app.data.ContainsPredicate;
import app.data.MatchPredicate;
import app.data.Repository;
import app.database.SectionListLoader;
import app.dispatch.CaseFunctions;
import app.dispatch.ModelFunctions;
import app.model.GroupMemberEntity;
import app.model.GroupMemberMeta;
import query.DraftQuery;
import builder.QueryBuilder;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.IOException;
import java.util.Collection;

import retrofit2.Response;
import coroutines.CoroutineLauncher;
import java.util.stream.Collectors;

public final class GroupMemberSyncTask extends SyncTask {

    public GroupMemberSyncTask(Context context) {

        super(context);
    }

    // -----------------------------------------------------------------------------------------
    // group member sync
    // .........................................................................................

    public final void syncGroupMembers() throws ResponseValidationException, IOException, InterruptedException {

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.GROUP_MEMBERS, SyncStatus.PROGRESS);

        final Repository<GroupMemberEntity> loader = new SectionListLoader(context);

        final DraftQuery countQuery = new QueryBuilder().select("COUNT(unique_identifier)");
        final DraftQuery versionQuery = new QueryBuilder().select("MAX(version)");

        final Uri metaUri = GroupMembersTable.contentUri;

        // These two local values, the unique_identifier count and the highest version, are the
        // only local state sent with the list request.
        final int localCount = loader.readInt(
            loader.queryCursor(countQuery.from(metaUri).build())
        );

        final long localVersion = loader.readLong(
            loader.queryCursor(versionQuery.from(metaUri).build())
        );

        Log.d("SyncGroupMember", "Syncing group members");
        Log.d(
            "SyncGroupMember", "localCount = " + localCount + ", localVersion = " + localVersion
        );

        final Api api = new Api(context);

        final Response response = (Response) CoroutineLauncher.runBlocking(cont -> new GetGroupMembersCoroutine(api.getApiV2Service(), localCount, localVersion).invokeSuspend(cont));

        final GroupMemberListModel dto = (GroupMemberListModel) response.body();

        // A missing body aborts the sync by throwing, so the section stays marked in progress.
        if (dto == null) {

            throw new ResponseValidationException(1);
        }

        // Without a meta list nothing is stored, but the section is still marked done.
        if (dto.getGroupMemberMetaAsEntity() != null) {

            final Repository<GroupMemberEntity> metaLoader = new SectionListLoader(context);

            final EntityList<GroupMemberMeta> serverMeta = dto.getGroupMemberMetaAsEntity();

            final DraftQuery selectQuery = new QueryBuilder().selectAll().from(metaUri);

            // Stored rows are converted to GroupMemberMeta by CaseFunctions.KIND_7 so they can be
            // tested against the server meta.
            final EntityList<GroupMemberMeta> localMeta = new EntityList<>(
                metaLoader.toList(metaLoader.queryCursor(selectQuery.build()))
                    .ofKind(CaseFunctions.KIND_7)
            );

            final EntityList<GroupMemberMeta> toBeFetched = new EntityList<>();
            final EntityList<GroupMemberMeta> rest = new EntityList<>();

            // toBeFetched takes the server entries accepted by MatchPredicate and rest takes those
            // accepted by ContainsPredicate, both tested against the local meta with argument 2.
            toBeFetched.addAll(serverMeta.filter(new MatchPredicate(localMeta, 2)));
            rest.addAll(serverMeta.filter(new ContainsPredicate(localMeta, 2)));

            final EntityList<GroupMemberEntity> result = new EntityList<>(toBeFetched.size());

            for (GroupMemberMeta record : toBeFetched) {

                // Makes one request per entry with no progress percentage. A null body skips that
                // member silently instead of aborting, unlike the per-group fetch in the group
                // sync.
                final Response memberResponse = (Response) CoroutineLauncher.runBlocking(cont -> new GetGroupMemberCoroutine(api.getApiV2Service(), record.uuid).invokeSuspend(cont));

                final GroupMemberModel groupMemberModel = (GroupMemberModel) memberResponse.body();

                if (groupMemberModel != null) {

                    result.add(new GroupMemberEntity(groupMemberModel));
                }
            }

            result.addAll(
                (Collection) rest.stream().map(ModelFunctions.KIND_19::map).collect(new EntityList.Accumulator< >())
            );

            // sync receives the individually fetched members first, followed by the converted
            // ones.
            metaLoader.sync(result);
        }

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.GROUP_MEMBERS, SyncStatus.DONE);
    }
}
