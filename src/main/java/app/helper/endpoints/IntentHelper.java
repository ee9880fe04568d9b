/*
 * Builds and launches intents for external flows: an image chooser offering both camera and
 * gallery, a contact email picker, opening a stored PDF in a viewer or else a store search for
 * one, and opening a link. Files go out as FileProvider content uris with read or write grants
 * rather than as file paths. Picker results return to the caller's activity, where getIntentUri
 * turns them into a uri.
 */
package app.helper.endpoints;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import app.storage.PdfStorage;
import app.storage.TempStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IntentHelper {
    /**
     * The camera intent is told to write into a fresh temp file, and each activity able to handle
     * it gets read and write grants on that uri, because the camera app writes the photo there
     * itself.
     */
    public static Intent createImagePickerIntent(Context context, String type) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        TempStorage tempStorage = new TempStorage(context);
        File tempFile = tempStorage.createTempFile(type);
        Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.fileprovider", tempFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        List<ResolveInfo> resolvedIntentActivities = context
                .getPackageManager()
                .queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");

        // The gallery picker is the chooser's main target and the camera intent is added as an
        // extra initial option, so one dialog offers both.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.intent_image_title));

        List<Intent> extraIntents = new ArrayList<>();
        extraIntents.add(captureIntent);

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Intent[0]));
        return chooserIntent;
    }

    public static Intent createEmailPickerIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
    }

    /**
     * A gallery result carries a data uri, parsed back from its string; a missing intent or data
     * string falls back to the uri of TempStorage.getTempFile().
     */
    public static Uri getIntentUri(Context context, Intent intent) {
        if(intent != null && intent.getDataString() != null) {
            return Uri.parse(intent.getDataString());
        } else {
            TempStorage tempStorage = new TempStorage(context);
            return tempStorage.getUri(tempStorage.getTempFile());
        }
    }

    /**
     * Queries for any activity viewing the application/pdf type; if one exists, the stored file
     * for uuid is shared with a read grant. Otherwise a store search for a PDF reader opens,
     * through the market scheme when something handles it and a web search page when not. A null
     * context does nothing.
     */
    public static void openPdf(Context context, String uuid) {
        if (context == null) return;
        Intent intent = null;
        Intent pdfViewIntent = new Intent(Intent.ACTION_VIEW);
        pdfViewIntent.setType("application/pdf");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> pdfViewAppIntents = packageManager
                .queryIntentActivities(pdfViewIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!pdfViewAppIntents.isEmpty()) {
            PdfStorage pdfStorage = new PdfStorage(context);
            File pdfFile = pdfStorage.resolve(uuid);
            new File(context.getFilesDir(), "pdf");
            Uri uri = FileProvider.getUriForFile(context, "com.ixtadex.inspect4all.fileprovider", pdfFile);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (intent == null) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + "PDF reader"));
            pdfViewAppIntents = packageManager
                    .queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (pdfViewAppIntents.isEmpty())
                marketIntent = createViewIntent("https://play.google.com/store/search?q=PDF%20reader&c=apps");
            intent = marketIntent;
        }
        context.startActivity(intent);
    }

    /**
     * pdfType is the link text, parsed as a uri. If no activity handles an ACTION_VIEW of it, a
     * warning dialog is shown, but only when fragmentManager is non-null; otherwise nothing
     * happens.
     */
    public static void openLink(Context context, String pdfType, FragmentManager fragmentManager) {
        if(context == null) return;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> linkAppIntents = packageManager
                .queryIntentActivities(createViewIntent(pdfType), PackageManager.MATCH_DEFAULT_ONLY);
        boolean isBrowserAvailable = linkAppIntents.size() > 0;

        if (isBrowserAvailable) {
            context.startActivity(createViewIntent(pdfType));
        } else {
            if(fragmentManager != null) {
                ThemedDialog themedDialog = new ThemedDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("title", R.string.warning);
                bundle.putInt("message", R.string.error_browser_no);
                DialogAction action = DialogAction.CLOSE_SIMPLE;
                bundle.putInt("positive", R.string.generic_response_ok);
                themedDialog.positiveListener = action;
                themedDialog.setArguments(bundle);
                themedDialog.show(fragmentManager, "ThemedDialog");
            }
        }
    }

    /**
     * The text is parsed as is, with no scheme or validity check.
     */
    public static Intent createViewIntent(String pdfType ) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(pdfType));
    }
}
