/*
 * Bundles several unrelated helpers in one class, each selected by the constructor used and the
 * kind it records, with state and lock holding whatever that helper needs. A Context-backed
 * loader, created once by getInstance, registers a content observer and reads Gservices flags
 * through readFlag, while a fallback with null state answers null. Other forms serve queryEvents
 * (an EventDatabase and a TransportTarget), a per-thread value store (storeValue and get with kind
 * 1), a reference vector drained by drainReferences (kind 2) and stopSync (a MeasurementTracker).
 * Each method casts state and lock to its own types, so it must only be called on an instance
 * built for it.
 */
package app.events;

import android.content.Context;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.callbacks.MetadataReader;
import app.compat.PermissionCompat;
import app.connectivity.ConnectivityEvent;
import app.encoding.Encoding;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementTracker;
import app.measurement.TimeoutTask;
import app.store.EventDatabase;
import app.store.EventRow;
import app.store.SimpleEventRow;
import app.transport.Event;
import app.transport.TransportTarget;
import app.util.collections.MutableVector;
import app.util.consumer.Predicate;
import app.util.consumer.Supplier;
import app.util.sequence.FilteringSequence;
import app.util.sequence.Sequence;
import app.util.threads.ThreadMap;
import app.util.threads.ThreadMaps;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class GservicesLoader implements FlagLoader, EventDatabase.DatabaseFunction, Supplier {

    /**
     * Shared singleton, read and written only under the GservicesLoader class monitor, which
     * getInstance locks explicitly and the static synchronized reset locks implicitly.
     */
    public static GservicesLoader instance;

    public final Object lock;
    /**
     * Set once per object: 0 for the Context and fallback loaders, the int as passed for the int
     * constructor, 5 for the MeasurementTracker form and any value for the three-argument form;
     * only get branches on it.
     */
    public final int kind;
    public Object state;

    /**
     * Value 1 makes a per-thread store with an empty ThreadMap and a plain lock object; 2 a
     * MutableVector of 16 Reference slots with a ReferenceQueue; 4 a ConcurrentHashMap (initial
     * capacity 16, load factor 0.75, concurrency level 10) with a ReferenceQueue; any other value
     * leaves both fields null.
     */
    public GservicesLoader(int i) {
        this.kind = i;
        if (i != 1) {
            if (i != 2) {
                if (i != 4) {
                    this.state = null;
                    this.lock = null;
                    return;
                }
                this.state = new ConcurrentHashMap<>(16, 0.75F, 10);
                this.lock = new ReferenceQueue<>();
                return;
            }
            this.state = new MutableVector<>(new Reference[16]);
            this.lock = new ReferenceQueue<>();
            return;
        }
        this.state = new AtomicReference<>(ThreadMaps.EMPTY);
        this.lock = new Object();
    }

    public GservicesLoader(final Object o, final Object p2, final int n) {
        this.kind = n;
        this.state = o;
        this.lock = p2;
    }

    /**
     * A result of 0 from checkPermission selects the Context-backed loader; otherwise new
     * GservicesLoader(0) gives null state and lock, so readFlag returns null and reset skips
     * unregistering. The first caller's Context decides which form is cached until reset.
     */
    public static GservicesLoader getInstance(Context context) {
        synchronized (GservicesLoader.class) {
            if (instance == null) {
                instance = (
                    PermissionCompat.checkPermission(context, "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0
                    ? new GservicesLoader(context)
                    : new GservicesLoader(0)
                );
            }
            return instance;
        }
    }

    /**
     * Registers the observer for Gservices.CONTENT_URI with notifyForDescendants true, so changes
     * under that URI are reported too; reset is the only place that unregisters it.
     */
    public GservicesLoader(Context state) {
        this.kind = 0;
        this.state = state;
        this.lock = new GservicesObserver();
        state.getContentResolver().registerContentObserver(Gservices.CONTENT_URI, true, (ContentObserver) this.lock);
    }

    /**
     * The null checks skip the fallback loader, whose state and lock are null; the singleton is
     * cleared either way so the next getInstance builds a new one.
     */
    public static synchronized void reset() {
        GservicesLoader instance = GservicesLoader.instance;
        if (instance != null && instance.state != null && instance.lock != null) {
            ((Context) instance.state).getContentResolver().unregisterContentObserver((ContentObserver) instance.lock);
        }
        GservicesLoader.instance = null;
    }

    /**
     * Needs state to be an EventDatabase and lock a TransportTarget, as set by the three-argument
     * constructor. Loads up to config.loadBatchSize() event rows for the target's context id,
     * fetches their metadata in one query and rebuilds each row that has metadata.
     */
    @Override
    public final Object queryEvents(final Object o) {
        final EventDatabase store = (EventDatabase) this.state;
        final TransportTarget target = (TransportTarget) this.lock;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
        final Encoding encoding = EventDatabase.DEFAULT_ENCODING;
        Objects.requireNonNull(store);
        final ArrayList<EventRow> list = new ArrayList<>();
        final Long contextId = store.getTransportContextId(sqLiteDatabase, target);
        int i = 0;
        // With no context id the list stays empty; the metadata query below still runs, with an
        // empty IN list.
        if (contextId != null) {
            EventDatabase.tryWithCursor(sqLiteDatabase.query("events", new String[] { "_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline" }, "context_id = ?", new String[] { contextId.toString() }, null, null, null, String.valueOf(store.config.loadBatchSize())), new androidx.fragment.app.i0_2(store, list, target));
        }
        final HashMap hashMap = new HashMap<>();
        // For rows with ids 3, 7 and 9 the clause becomes event_id IN (3,7,9); the comma is
        // skipped after the last id.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        while (i < list.size()) {
            sb.append(list.get(i).getId());
            if (i < list.size() - 1) {
                sb.append(',');
            }
            ++i;
        }
        sb.append(')');
        EventDatabase.tryWithCursor(sqLiteDatabase.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null), new MetadataReader(hashMap));
        final ListIterator<EventRow> listIterator = list.listIterator();
        // listIterator.set replaces rows in place, keeping the order returned by the events query;
        // rows without metadata are left as they are.
        while (listIterator.hasNext()) {
            final EventRow row = listIterator.next();
            if (!hashMap.containsKey(row.getId())) {
                continue;
            }
            final Event.Builder builder = row.getEvent().toBuilder();
            for (final EventDatabase.Metadata metadata : (Set<EventDatabase.Metadata>) hashMap.get(row.getId())) {
                builder.addMetadata(metadata.key, metadata.value);
            }
            listIterator.set(new SimpleEventRow(row.getId(), row.getTransportTarget(), builder.build()));
        }
        return list;
    }

    /**
     * Needs the kind 2 layout. Removes each reference the queue has enqueued so far and stops at
     * the first null poll, without waiting for more.
     */
    public final void drainReferences() {
        while (true) {
            final Reference<?> poll = ((ReferenceQueue) this.lock).poll();
            if (poll != null) {
                ((MutableVector) this.state).remove(poll);
            }
            if (poll == null) {
                break;
            }
        }
    }

    /**
     * Needs the kind 1 layout. Under lock, an existing entry for the current thread id is
     * overwritten in place; otherwise a new ThreadMap from newWith replaces the one in the
     * AtomicReference. The lock keeps two threads from both reading the old map and publishing
     * their own newWith result, which would drop one entry; get reads without the lock.
     */
    public final void storeValue(final Object o) {
        final long id = Thread.currentThread().getId();
        synchronized (this.lock) {
            final ThreadMap threadMap = ((AtomicReference<ThreadMap>) this.state).get();
            final int index = threadMap.find(id);
            boolean b = true;
            if (index < 0) {
                b = false;
            }
            else {
                threadMap.values[index] = o;
            }
            if (!b) {
                ((AtomicReference<ThreadMap>) this.state).set(threadMap.newWith(id, o));
            }
        }
    }

    /**
     * Must run on the tracker's worker thread. state holds the pending TimeoutTask, if any, whose
     * callback is removed from the handler; syncActive is cleared only when the STOP_SYNC flag is
     * enabled.
     */
    public final void stopSync() {
        ((MeasurementTracker) this.lock).checkOnWorkerThread();
        final TimeoutTask task = (TimeoutTask) this.state;
        if (task != null) {
            ((MeasurementTracker) this.lock).handler.removeCallbacks(task);
        }
        if (((MeasurementTracker) this.lock).service.config.isEnabled(null, MeasurementFlags.STOP_SYNC)) {
            ((MeasurementTracker) this.lock).service.prefs().syncActive.set(false);
        }
    }
    /**
     * state is left null here, so stopSync has no task to cancel until state is assigned.
     */
    public GservicesLoader(MeasurementTracker tracker) {
        this.kind = 5;
        this.lock = tracker;
    }
    @Override
    public final String readFlag(String s) {
        // A null state means the fallback loader, which answers null without reading anything.
        if (this.state == null) {
            return null;
        }
        try {
            s = (String) androidx.appcompat.widget.l_2.z(new ConnectivityEvent(this, s, 5));
            return s;
        }
        catch (IllegalStateException | SecurityException ex) {
            // s still holds the key here because the assignment in the try did not complete; an
            // empty key logs just the prefix.
            s = String.valueOf(s);
            Log.e("GservicesLoader", (s.length() != 0) ? "Unable to read GServices for: ".concat(s) : new String("Unable to read GServices for: "), ex);
            return null;
        }
    }

    /**
     * Kind 1 returns the current thread's value from storeValue, or null if that thread never
     * stored one; every other kind builds a FilteringSequence over state and lock, which needs the
     * three-argument form with a Sequence and a Predicate.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return new FilteringSequence((Sequence) this.state, (Predicate) this.lock);
            }
            case 1: {
                final ThreadMap threadMap = ((AtomicReference<ThreadMap>) this.state).get();
                final int index = threadMap.find(Thread.currentThread().getId());
                Object value = null;
                if (index >= 0) {
                    value = threadMap.values[index];
                }
                return value;
            }
        }
    }
}
