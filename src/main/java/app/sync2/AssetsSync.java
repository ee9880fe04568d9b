/*
 * Refreshes the app's downloaded asset files when the server reports a different assets version.
 * runSync fetches the server's version string and compares it with the version row kept through
 * VariantListingDao. When an install is due, or the sync_force argument is set, it calls
 * unzipAssets before recording the new version. unzipAssets downloads the archive, stores it as
 * assets.zip in AssetsStorage, clears that storage directory and extracts the entries into it,
 * refusing any entry that resolves outside it. The version row changes only after unzipAssets
 * returns true, so a failed extraction never records the new version.
 */
package app.sync2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import api.*;
import app.database.VariantListingDao;
import app.dispatch.DraftFunctions;
import app.model.AssetsVersion;
import app.storage.AssetsStorage;
import app.storage.FileStorage;
import app.sync.SyncTask;
import app.sync.state.DraftSyncRecord;
import app.sync.state.SyncHelper;
import app.sync.state.SyncStatus;
import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidAccountException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.InvalidTokenException;
import com.ixtadex.inspect4all.common.service.synchronize.exception.ResponseValidationException;
import coroutines.CoroutineLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.joda.time.DateTime;

public final class AssetsSync extends SyncTask
{
    public AssetsSync(Context context)
    {
        super(context);
    }

    /**
     * Returns true once the archive has been downloaded, written, extracted and deleted. It
     * returns false when the archive cannot be written or extraction fails, after logging and
     * reporting a server error through SyncHelper. Other failures, including those of the
     * download, reach the outer catch and are rethrown unchanged rather than turned into false.
     */
    public final boolean unzipAssets() throws InvalidAccountException, InvalidTokenException
    {
        try
        {
            Api api = new Api(context);
            byte[] assets = (byte[]) CoroutineLauncher.runBlocking(cont -> new MobileAssetsCoroutine(api).invokeSuspend(cont));
            FileStorage disk = new AssetsStorage(context);
            File zipFile = disk.resolve("assets.zip");

            // The archive is written before anything is cleared, so when writing fails the
            // existing asset files stay in place.
            if(!disk.writeBytes(zipFile, assets))
            {
                Log.e("SyncAssets", "Unable to upgrade assets: could not write " + zipFile.getPath() + ". Saving old assets.");
                SyncHelper.reportError(context.getString(R.string.error_server));
                return false; // couldn't create zip file
            }

            if(disk.directory.isDirectory())
            {
                disk.clearFiles(disk.directory, DraftFunctions.KIND_0);
            }

            boolean unzipped;
            try
            {
                try(ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile)))
                {
                    ZipEntry entry;
                    while((entry = zipStream.getNextEntry()) != null)
                    {
                        File entryFile = disk.resolve(entry.getName());
                        // Canonical paths resolve ".." segments and links. An entry name such as
                        // "../x" resolves outside the storage directory and is rejected.
                        String entryPath = entryFile.getCanonicalPath();
                        // The check appends the separator to basePath so a sibling directory that
                        // shares the prefix is not accepted: with base /a/assets,
                        // /a/assets/img/x.png passes but /a/assets2/x.png does not.
                        String basePath = disk.directory.getCanonicalPath();
                        // Reject entries that would end up outside the base directory
                        if(!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator))
                        {
                            // One rejected entry aborts the whole extraction; entries written
                            // before it stay on disk and the method returns false.
                            throw new SecurityException();
                        }
                        if(entry.isDirectory())
                        {
                            entryFile.mkdirs();
                            continue;
                        }
                        if(entryFile.getParentFile().mkdirs())
                        {
                            Log.d("Storage", "Created file structure for " + entryFile.getName());
                        }
                        if(!entryFile.exists() && entryFile.createNewFile())
                        {
                            Log.d("Storage", "Created file " + entryFile.getName());
                        }
                        // FileOutputStream truncates an existing file, so a file left from an
                        // earlier install is overwritten rather than appended to.
                        try(FileOutputStream output = new FileOutputStream(entryFile))
                        {
                            byte[] buffer = new byte[1024];
                            int read;
                            while((read = zipStream.read(buffer)) > 0)
                            {
                                output.write(buffer, 0, read);
                            }
                        }
                    }
                }
                unzipped = true;
            }
            catch(FileNotFoundException e)
            {
                // FileNotFoundException must be caught before IOException, its superclass;
                // otherwise this clause would be unreachable and the code would not compile.
                Log.e("Storage", "Unable to open file stream", e);
                unzipped = false;
            }
            catch(IOException e)
            {
                Log.e("Storage", "Unable to write to file stream", e);
                unzipped = false;
            }
            catch(SecurityException e)
            {
                Log.e("Storage", "Destination directory does not match the base directory", e);
                unzipped = false;
            }

            if(!unzipped)
            {
                Log.e("SyncAssets", "Unable to upgrade assets: could not unzip " + zipFile.getPath() + ".");
                SyncHelper.reportError(context.getString(R.string.error_server));
                return false; // couldn't unzip assets
            }

            // The archive is removed only after a successful extraction; the failure paths above
            // leave it in storage.
            disk.deleteFile(zipFile);
            return true;
        }
        catch(Throwable thrown)
        {
            // runBlocking may throw checked exceptions this method does not declare; rethrow them unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks the ASSETS section in progress, then picks a forced reinstall, a first install or a
     * version-change update; equal versions extract nothing. DONE is set even when unzipAssets
     * returned false, but an exception from the requests or getResponseOrThrow leaves before that
     * line.
     */
    public final void runSync() throws ResponseValidationException, InvalidAccountException, InvalidTokenException,
            InterruptedException {

        DraftSyncRecord.SyncSection type = DraftSyncRecord.SyncSection.ASSETS;
        SyncHelper.setStatus(type, SyncStatus.PROGRESS);

        Api api = new Api(context);
        ApiV1Response response =
                (ApiV1Response) CoroutineLauncher.runBlocking(cont -> MobileAssetsTimeCoroutineKt.mobileAssetsTime(api, cont));
        String newVersion = (String) getResponseOrThrow(response);

        DateTime lastUpdated = DateTime.now();
        VariantListingDao database = new VariantListingDao(context, 0);

        // With sync_force, the version rows are deleted and the assets are reinstalled whatever
        // the stored version is; a null arguments bundle skips this path.
        if(arguments != null && arguments.getBoolean("sync_force"))
        {
            Uri contentUri = database.getContentUri();
            ContentResolver resolver = database.resolver;
            if(resolver != null)
            {
                resolver.delete(contentUri, null, null);
            }

            if(unzipAssets())
            {
                AssetsVersion updated = new AssetsVersion(newVersion);
                database.insert(updated);
            }
        }
        else
        {
            ArrayList dbVersions = database.findAll(false);

            if(dbVersions.isEmpty())
            {
                if(unzipAssets())
                {
                    AssetsVersion updated = new AssetsVersion(newVersion);
                    database.insert(updated);
                }
            }
            else
            {
                // Only the first row is consulted: stored "v1" against server "v2" extracts and
                // updates that row in place, while equal strings skip extraction.
                AssetsVersion dbVersion = (AssetsVersion) dbVersions.get(0);
                if(!newVersion.equals(dbVersion.assetsVersion))
                {
                    if(unzipAssets())
                    {
                        dbVersion.lastUpdated = lastUpdated;
                        dbVersion.assetsVersion = newVersion;
                        database.updateEntity(dbVersion);
                    }
                }
            }
        }

        SyncHelper.setStatus(type, SyncStatus.DONE);
    }

    /**
     * Rethrows any Throwable without wrapping, since the cast to T is unchecked and erased, so
     * checked exceptions get past the compiler. The RuntimeException return type lets callers
     * write throw sneakyThrow(...), though the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
