/*
 * Uploads pending attachment files and downloads files marked for download, reporting through the
 * FILES sync section. syncFiles first runs PurgeNotesTask. It then sends each attachment relation
 * selected by DraftFunctions.KIND_7 to one of two upload endpoints by source code, marking it
 * synced only on a successful response. Next it queries file rows with status "download" and
 * deleted "0" and fetches each one through its attachment relation. The body is written to
 * ImageStorage under the relation's fileId plus the extension taken from Content-Disposition, and
 * that extension is recorded with status 3.
 */
package app.sync2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import api.Api;
import api.FileContinuationKt;
import api.SaveCaseFileCoroutineKt;
import api.SaveCaseNoteFileCoroutineKt;

import clause.QueryClause;
import state.StateCodes;
import collection.EntityList;
import app.common.FilesTable;
import app.data.Repository;
import app.database.AttachmentRelationDao;
import app.database.ProfileDao;
import app.database.QueryBuilders;
import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.model.FileEntity;
import app.model.FileEntity2;
import app.model.SourceConverter;
import query.CursorQuery;
import query.DraftQuery;
import app.storage.ImageStorage;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;

import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import coroutines.CoroutineLauncher;
import okhttp3.ResponseBody;
import retrofit2.Response;

public final class FileSyncTask extends SyncTask {

    public FileSyncTask(Context context, Bundle arguments) {

        super(context);

        // The bundle is kept on the inherited field; syncFiles itself does not read it.
        this.arguments = arguments;
    }

    // -----------------------------------------------------------------------------------------
    // file sync
    // .........................................................................................

    public final void syncFiles() throws ResponseValidationException, IOException, InterruptedException {

        SyncHelper.setStatus(DraftSyncRecord.SyncSection.FILES, SyncStatus.PROGRESS);

        final Context context = this.context;

        final ImageStorage storage = new ImageStorage(context);
        final Api api = new Api(context);

        new PurgeNotesTask(context).run();

        // upload attachment files
        final Repository<FileEntity2> attachments = new AttachmentRelationDao(context);

        final EntityList<FileEntity2> files = attachments.findAll(false).filter(DraftFunctions.KIND_7);

        for (FileEntity2 entity : files) {

            // The endpoint is chosen by the state code of the entity's source. Code 0 uploads
            // through saveCaseFile and code 1 through saveCaseNoteFile; any other code is only
            // logged, and the entity is left unchanged.
            switch (StateCodes.toStateCode(entity.source)) {

                case 0: {

                    final String id     = entity.uuid;
                    final String caseId = entity.relationId;
                    final String fileId = entity.fileId;

                    // storage.resolve maps the fileId to the local file that is uploaded. Both
                    // upload branches pass the same uuid, relationId and fileId.
                    final File file = storage.resolve(fileId);

                    // synced is set and stored only when the result check passes. Otherwise the
                    // row is left as it was.
                    if (((Response) CoroutineLauncher.runBlocking(cont -> SaveCaseFileCoroutineKt.saveCaseFile(api, file, fileId, id, caseId, cont))).isSuccessful()) {

                        entity.synced = true;

                        attachments.updateEntity(entity);
                    }

                    break;
                }

                case 1: {

                    final String id     = entity.uuid;
                    final String caseId = entity.relationId;
                    final String fileId = entity.fileId;

                    final File file = storage.resolve(fileId);

                    // The same success rule as code 0 applies before the entity is marked synced.
                    if (((Response) CoroutineLauncher.runBlocking(cont -> SaveCaseNoteFileCoroutineKt.saveCaseNoteFile(api, file, fileId, id, caseId, cont))).isSuccessful()) {

                        entity.synced = true;

                        attachments.updateEntity(entity);
                    }

                    break;
                }

                default: {

                    Log.e(
                        "SyncFiles",
                        "Unkown source " + SourceConverter.sourceToConstant(entity.source)
                    );
                }
            }
        }

        // download files marked for download
        final Repository<FileEntity> dao = new ProfileDao(context);

        final AttachmentRelationDao relations = new AttachmentRelationDao(context);

        final DraftQuery query = QueryBuilders.newBaseQuery().from(FilesTable.contentUri);

        // Builds the condition status = "download" AND deleted = "0" over FilesTable; and() chains
        // the deleted check onto the status check.
        final QueryClause clause = new CursorQuery(query, "status")
            .equalTo("download")
            .and();

        final ArrayList<FileEntity> files2 = dao.toList(
            dao.queryCursor(
                new CursorQuery(clause, "deleted")
                    .equalTo("0")
                    .build()
            )
        );

        int i = 1;

        for (FileEntity fileEntity : files2) {

            // Integer division gives, for 3 files, 33, 66, 100. The divisor is at least 1 inside
            // the loop.
            SyncHelper.setErrorCode(i * 100 / files2.size());

            ++i;

            final FileEntity2 relation = relations.findByFileId(fileEntity.uuid);

            // A file with no attachment relation is skipped and its row is left untouched.
            if (relation != null) {

                // The request uses the file's uuid and the relation's relationId and source,
                // together with the fixed arguments shown.
                final Response response = (Response) CoroutineLauncher.runBlocking(cont ->
                    FileContinuationKt.file(
                        api,
                        fileEntity.uuid,
                        relation.relationId,
                        relation.source,
                        4,
                        2000,
                        2000,
                        false,
                        cont
                    )
                );

                final String contentDisposition = response.headers().get("Content-Disposition");
                final ResponseBody body         = (ResponseBody) response.body();

                // If the header or body is missing, or the pattern finds no extension, nothing is
                // written and the row is not updated.
                if (contentDisposition != null && body != null) {

                    // Captures 2 to 4 letters after the last dot at the end of the header,
                    // allowing one closing quote. For attachment; filename="report.pdf" group 1 is
                    // "pdf". A name like "clip.mp4" does not match, because digits are outside the
                    // class.
                    final String pattern = ".*filename=.*\\.([a-zA-Z]{2,4})\"?$";

                    final Pattern compiled = Pattern.compile(pattern);
                    final Matcher matcher  = compiled.matcher(contentDisposition);

                    if (matcher.find()) {

                        final String ext = matcher.group(1);

                        // The local name uses relation.fileId, not the file row's uuid, so a
                        // fileId X with "pdf" becomes X.pdf.
                        final File target = storage.resolve(
                            String.format("%s.%s", relation.fileId, ext)
                        );

                        // bytes() reads the whole body into memory before writing. If the write
                        // throws, updateEntity below is never reached.
                        storage.writeBytes(target, body.bytes());

                        if (ext != null) {

                            fileEntity.extension = ext;
                            fileEntity.status = 3;

                            dao.updateEntity(fileEntity);

                        } else {

                            throw new ResponseValidationException(1);
                        }
                    }
                }
            }
        }

        // Clears the running percentage before marking FILES done.
        SyncHelper.setErrorCode(-1);
        SyncHelper.setStatus(DraftSyncRecord.SyncSection.FILES, SyncStatus.DONE);
    }
}
