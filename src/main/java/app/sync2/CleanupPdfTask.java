/*
 * Removes stored PDF files for document entries that StaleEntryFilter selects, given the current
 * time and a day threshold from shared preferences. Only the files are deleted; the document rows
 * in FileDao stay in place.
 */
package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;

import app.data.Repository;
import app.database.FileDao;
import app.database.StaleEntryFilter;
import app.model.DocumentEntity;
import app.storage.PdfStorage;
import app.sync.SyncTask;

import settings.PrefUtils;

public final class CleanupPdfTask extends SyncTask {

    public CleanupPdfTask(Context context) {
        super(context);
    }
    public void run() {

        PdfStorage pdfRepository = new PdfStorage(context);
        Repository<DocumentEntity> fileRepository = new FileDao(context);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The threshold defaults to 30 days when the preference is unset.
        int days = PrefUtils.getIntPreference(preferences, "preference_pdf_remove_threshold", 30);
        // Values below 1 are raised to 1, so a setting of 0 or a negative number acts as 1 day.
        days = Math.max(days, 1);

        DateTime now = DateTime.now();

        for (DocumentEntity fileEntity : fileRepository.findAll(false).filter(new StaleEntryFilter(now,days))) {
            // Entries whose PDF is not in storage are skipped, so deleteByName is only called for
            // files that exist.
            if (!pdfRepository.exists(fileEntity.pdfUniqueIdentifier)) {
                continue;
            }
            pdfRepository.deleteByName(fileEntity.pdfUniqueIdentifier);
        }
    }
}
