package app.sync.state;

import android.util.Log;

import hj.b_2;

import java.util.Iterator;
import java.util.Map;

public final class SyncHelper {
    
    public static DraftSyncRecord getInstance() {
        b_2 eventBus = b_2.b();
        synchronized (eventBus.c) {
            Class cls = DraftSyncRecord.class;
            Object obj = eventBus.c.get(DraftSyncRecord.class);
            Object obj2 = (obj == null ? null : cls.cast(obj));
            DraftSyncRecord draftSyncRecord = (DraftSyncRecord) obj2;
            return draftSyncRecord != null ? draftSyncRecord : new DraftSyncRecord();
        }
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
        // Replacing the values of existing keys during iteration is not a structural change, so
        // the HashMap iterator does not fail.
        while (it.hasNext()) {
            DraftSyncRecord.SyncSection syncSection = (DraftSyncRecord.SyncSection) ((Map.Entry) it.next()).getKey();
            if (section != syncSection) {
                instance.statuses.put(syncSection, SyncStatus.DONE);
            }
        }
        saveRecord(instance);
    }

    public static void clearCache() {
        b_2 eventBus = b_2.b();
        synchronized (eventBus.c) {
            Class cls = DraftSyncRecord.class;
            Object obj = eventBus.c.get(DraftSyncRecord.class);
            Object obj2 = (obj == null ? null : cls.cast(obj));
            DraftSyncRecord draftSyncRecord = (DraftSyncRecord) obj2;
            if (draftSyncRecord != null) {
                b_2 eventBus2 = b_2.b();
                synchronized (eventBus2.c) {
                    // Removes the entry only if it still equals the record read above. With no
                    // cached record, nothing is removed.
                    if (draftSyncRecord.equals(eventBus2.c.get(DraftSyncRecord.class))) {
                        eventBus2.c.remove(DraftSyncRecord.class);
                    }
                }
            }
        }
    }

    public static void saveRecord(DraftSyncRecord record) {
        b_2.b().j(record);
    }
}
