package app.sync.state;

import org.joda.time.DateTime;

import java.util.HashMap;

public final class DraftSyncRecord {
    
    public DateTime lastSyncTime;
    public String sessionId;
    public String errorMessage;
    /**
     * Stays -1 until a code is assigned, for example through SyncHelper.setErrorCode.
     */
    public int errorCode = -1;
    public SyncStatusMap statuses = new SyncStatusMap();

    /**
     * Needs the five core sections plus eight more to be DONE. UPLOAD_DRAFTS, SPECIFIC_DRAFT,
     * REQUEST_DRAFT and PDF are not checked, so their state never blocks a true result.
     */
    public final boolean isAllDone() {
        return isCoreDone() && statuses.get(SyncSection.TASKS) == SyncStatus.DONE
                && statuses.get(SyncSection.CASES) == SyncStatus.DONE
                && statuses.get(SyncSection.CASE_SNIPPET) == SyncStatus.DONE
                && statuses.get(SyncSection.GROUPS) == SyncStatus.DONE
                && statuses.get(SyncSection.GROUP_MEMBERS) == SyncStatus.DONE
                && statuses.get(SyncSection.FILES) == SyncStatus.DONE
                && statuses.get(SyncSection.NOTIFICATIONS) == SyncStatus.DONE
                && statuses.get(SyncSection.DOCUMENTS) == SyncStatus.DONE;
    }

    public final boolean isCoreDone() {
        return statuses.get(SyncSection.USER) == SyncStatus.DONE && statuses.get(SyncSection.ORGANIZATION) == SyncStatus.DONE && statuses.get(SyncSection.ASSETS) == SyncStatus.DONE && statuses.get(SyncSection.FORMS) == SyncStatus.DONE && statuses.get(SyncSection.DRAFTS) == SyncStatus.DONE;
    }

    /**
     * Returns null only if the section's key was taken out of statuses, because the map starts out
     * holding every section.
     */
    public final SyncStatus getStatus(SyncSection section) {
        return statuses.get(section);
    }

    public final boolean isDone(SyncSection section) {
        return statuses.get(section) == SyncStatus.DONE;
    }

    public final void setStatus(SyncSection section, SyncStatus status) {
        statuses.put(section, status);
    }

    public static final class SyncStatusMap extends HashMap<SyncSection, SyncStatus> {

        public SyncStatusMap() {
            put(SyncSection.USER, SyncStatus.TODO);
            put(SyncSection.ORGANIZATION, SyncStatus.TODO);
            put(SyncSection.GROUP_MEMBERS, SyncStatus.TODO);
            put(SyncSection.GROUPS, SyncStatus.TODO);
            put(SyncSection.ASSETS, SyncStatus.TODO);
            put(SyncSection.FORMS, SyncStatus.TODO);
            put(SyncSection.DRAFTS, SyncStatus.TODO);
            put(SyncSection.DOCUMENTS, SyncStatus.TODO);
            put(SyncSection.TASKS, SyncStatus.TODO);
            put(SyncSection.CASES, SyncStatus.TODO);
            put(SyncSection.CASE_SNIPPET, SyncStatus.TODO);
            put(SyncSection.NOTIFICATIONS, SyncStatus.TODO);
            put(SyncSection.UPLOAD_DRAFTS, SyncStatus.TODO);
            put(SyncSection.SPECIFIC_DRAFT, SyncStatus.TODO);
            put(SyncSection.REQUEST_DRAFT, SyncStatus.TODO);
            put(SyncSection.FILES, SyncStatus.TODO);
            put(SyncSection.PDF, SyncStatus.TODO);
        }
    }

    public enum SyncSection {
        USER, ORGANIZATION, ASSETS, FORMS, DRAFTS, DOCUMENTS,
        TASKS, NOTIFICATIONS, 
        UPLOAD_DRAFTS, SPECIFIC_DRAFT, REQUEST_DRAFT, 
        CASES, CASE_SNIPPET,
        GROUPS, GROUP_MEMBERS,
        FILES, PDF
    }

}
