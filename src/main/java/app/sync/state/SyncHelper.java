package app.sync.state;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Map;

public final class SyncHelper {
    
    public static DraftSyncRecord getInstance() {
        // The record lives as the sticky DraftSyncRecord event of the default bus.
        DraftSyncRecord draftSyncRecord = EventBus.getDefault().getStickyEvent(DraftSyncRecord.class);
        return draftSyncRecord != null ? draftSyncRecord : new DraftSyncRecord();
    }

    public static void reportError(String message) {
        DraftSyncRecord instance = getInstance();
        instance.errorMessage = message;
        saveRecord(instance);
        Log.e("SyncThread", "Error in synchronization: " + message);
    }

    public static void setErrorCode(int code) {
        DraftSyncRecord instance = getInstance();
        instance.errorCode = code;
        saveRecord(instance);
    }

    public static void setStatus(DraftSyncRecord.SyncSection section, SyncStatus status) {
        DraftSyncRecord instance = getInstance();
        instance.setStatus(section, status);
        saveRecord(instance);
    }

    public static void resetStatusExcept(DraftSyncRecord.SyncSection section) {
        DraftSyncRecord instance = getInstance();
        instance.statuses.put(section, SyncStatus.TODO);
        Iterator it = instance.statuses.entrySet().iterator();
        while (it.hasNext()) {
            DraftSyncRecord.SyncSection syncSection = (DraftSyncRecord.SyncSection) ((Map.Entry) it.next()).getKey();
            if (section != syncSection) {
                instance.statuses.put(syncSection, SyncStatus.DONE);
            }
        }
        saveRecord(instance);
    }

    public static void clearCache() {
        DraftSyncRecord draftSyncRecord = EventBus.getDefault().getStickyEvent(DraftSyncRecord.class);
        if (draftSyncRecord != null) {
            EventBus.getDefault().removeStickyEvent(draftSyncRecord);
        }
    }

    /**
     * Posting sticky replaces any earlier sticky DraftSyncRecord and also delivers the record to
     * current subscribers.
     */
    public static void saveRecord(DraftSyncRecord record) {
        EventBus.getDefault().postSticky(record);
    }
}
