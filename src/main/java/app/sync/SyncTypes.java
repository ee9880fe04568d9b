/*
 * Resolves sync-type indices to codes, names codes for logging, and supplies the coroutine
 * main-dispatcher factory. getSyncTypeCodes gives the array that SyncAdapter indexes with the
 * sync_type extra. getSyncTypeName turns a raw code into a readable label for that adapter's log
 * line. loadServices stands apart from both and builds a one-element iterator.
 */
package app.sync;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

import state.StateCodes;

public final class SyncTypes {

    /**
     * The array comes from StateCodes.codesOf(34). A sync_type index must lie inside it, and a
     * missing extra uses index 0.
     */
    public static int[] getSyncTypeCodes() {
        return StateCodes.codesOf(34);
    }

    /**
     * Always yields a single AndroidDispatcherFactory (the coroutine main dispatcher service). Any failure while building it is rethrown as
     * ServiceConfigurationError with the same message and cause.
     */
    public static Iterator loadServices() {
        try {
            // The raw Iterator type means callers must cast each element themselves, here always
            // to a MainDispatcherFactory instance.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Codes 1 to 34 each map to one name; for example, 2 gives "SYNC_ALL". The names follow the
     * raw code, while onPerformSync switches on StateCodes.toCode of it. So a name here need not
     * match the switch case with the same number.
     */
    public static String getSyncTypeName(int syncTypeCode) {
        if (syncTypeCode == 1) {
            return "SYNC_UNDEFINED";
        } else if (syncTypeCode == 2) {
            return "SYNC_ALL";
        } else if (syncTypeCode == 3) {
            return "SYNC_SETUP";
        } else if (syncTypeCode == 4) {
            return "SYNC_USER";
        } else if (syncTypeCode == 5) {
            return "SYNC_ASSETS_MOBILE";
        } else if (syncTypeCode == 6) {
            return "SYNC_ORGANIZATION";
        } else if (syncTypeCode == 7) {
            return "SYNC_FORMS";
        } else if (syncTypeCode == 8) {
            return "SYNC_FORM_VERSIONS";
        } else if (syncTypeCode == 9) {
            return "SYNC_DRAFTS";
        } else if (syncTypeCode == 10) {
            return "SYNC_DOCUMENTS";
        } else if (syncTypeCode == 11) {
            return "SYNC_IMAGE";
        } else if (syncTypeCode == 12) {
            return "SYNC_PDF";
        } else if (syncTypeCode == 13) {
            return "SYNC_TASKS";
        } else if (syncTypeCode == 14) {
            return "DELETE_TASKS";
        } else if (syncTypeCode == 15) {
            return "UPLOAD_TASKS";
        } else if (syncTypeCode == 16) {
            return "SYNC_NOTIFICATIONS";
        } else if (syncTypeCode == 17) {
            return "DELETE_NOTIFICATIONS";
        } else if (syncTypeCode == 18) {
            return "DELETE_DOCUMENT";
        } else if (syncTypeCode == 19) {
            return "UPLOAD_DRAFTS";
        } else if (syncTypeCode == 20) {
            return "DELETE_DRAFTS";
        } else if (syncTypeCode == 21) {
            return "SYNC_FORMS_DRAFTS";
        } else if (syncTypeCode == 22) {
            return "CLEAN_PDF";
        } else if (syncTypeCode == 23) {
            return "PUSH_DOCUMENT_SHARE";
        } else if (syncTypeCode == 24) {
            return "PUSH_DOCUMENT_COPY";
        } else if (syncTypeCode == 25) {
            return "CLONE_DOCUMENT";
        } else if (syncTypeCode == 26) {
            return "SYNC_DRAFT";
        } else if (syncTypeCode == 27) {
            return "REQUEST_DRAFT";
        } else if (syncTypeCode == 28) {
            return "SYNC_CASES";
        } else if (syncTypeCode == 29) {
            return "SYNC_CASES_SNIPPETS";
        } else if (syncTypeCode == 30) {
            return "DELETE_CASES";
        } else if (syncTypeCode == 31) {
            return "UPLOAD_CASES";
        } else if (syncTypeCode == 32) {
            return "SYNC_FILES";
        } else if (syncTypeCode == 33) {
            return "SYNC_GROUPS";
        } else if (syncTypeCode == 34) {
            return "SYNC_GROUP_MEMBERS";
        }
        // Codes outside 1 to 34 yield the four-letter text "null", not a null reference, so string
        // concatenation in the log line still prints it.
        return "null";
    }

}
