/*
 * Builds an EventBatch message by wrapping one instance held by the AbstractMessageBuilder base
 * and changing it through static EventBatch methods. Every mutator follows one pattern: if isBuilt
 * is set, it first calls copyOnWrite and clears the flag, then passes instance and its argument to
 * the matching EventBatch method and returns this so calls can be chained. Because the flag is
 * cleared, only the first change after isBuilt is set again calls copyOnWrite, and later changes
 * go straight to instance. Getters read instance directly without that check, since reading never
 * changes it, and list getters wrap the result in an unmodifiable view.
 */
package app.events;

import android.os.Build;

import java.util.Collections;
import java.util.List;

public final class EventBatchBuilder extends AbstractMessageBuilder<EventBatch, EventBatchBuilder> {

    /**
     * Starts from EventBatch.getDefaultInstance(), so every field holds its default until a setter
     * runs.
     */
    public EventBatchBuilder() {
        super(EventBatch.getDefaultInstance());
    }

    /**
     * The isBuilt check must come before the EventBatch call so that copyOnWrite runs on the
     * unchanged state; moving it after would apply copyOnWrite to an instance that was already
     * changed.
     */
    public final EventBatchBuilder clearHeader() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearHeader(instance);
        return this;
    }

    /**
     * The long is stored as given; nothing here ties it to setEndTimeMs or any other time field.
     */
    public final EventBatchBuilder setStartTimeMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setStartTimeMs(instance, k);
        return this;
    }

    public final EventBatchBuilder setEnabled(boolean k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setEnabled(instance, k);
        return this;
    }

    /**
     * Set independently of setStartTimeMs; this builder does not check that the end is not before
     * the start.
     */
    public final EventBatchBuilder setEndTimeMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setEndTimeMs(instance, k);
        return this;
    }

    public final EventBatchBuilder clearFooter() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearFooter(instance);
        return this;
    }

    public final EventBatchBuilder clearTags() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearTags(instance);
        return this;
    }

    public final EventBatchBuilder setTagName(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setTagName(instance, k);
        return this;
    }

    public final EventBatchBuilder setOffsetMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setOffsetMs(instance, k);
        return this;
    }

    public final EventBatchBuilder clearBody() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearBody(instance);
        return this;
    }

    public final EventBatchBuilder clearCounters() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearCounters(instance);
        return this;
    }

    public final EventBatchBuilder setSequence(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setSequence(instance, k);
        return this;
    }

    /**
     * The int goes to EventBatch as is; this builder applies no range to it.
     */
    public final EventBatchBuilder setPriority(int k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setPriority(instance, k);
        return this;
    }

    public final EventBatchBuilder setLabel(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setLabel(instance, k);
        return this;
    }

    public final EventBatchBuilder clearLabels() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearLabels(instance);
        return this;
    }

    public final EventBatchBuilder setSource(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setSource(instance, k);
        return this;
    }

    public final EventBatchBuilder clearSource() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearSource(instance);
        return this;
    }

    /**
     * The Iterable is handed to EventBatch.addAllItems as a whole, so how it is walked and what
     * happens on a null element is decided there; this method only runs the isBuilt step first.
     */
    public final EventBatchBuilder addAllItems(Iterable<? extends EventExtension> k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addAllItems(instance, k);
        return this;
    }

    public final EventBatchBuilder clearItems() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearItems(instance);
        return this;
    }

    public final EventBatchBuilder deleteCode() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.deleteCode(instance);
        return this;
    }

    public final EventBatchBuilder setCode(String code) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setCode(instance, code);
        return this;
    }

    /**
     * An int rather than a long like the other time setters, so it holds at most 2147483647 ms,
     * about 24.8 days.
     */
    public final EventBatchBuilder setDurationMs(int durationMs) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setDurationMs(instance, durationMs);
        return this;
    }

    public final EventBatchBuilder clearRetries() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearRetries(instance);
        return this;
    }

    public final EventBatchBuilder setDeadlineMs(long i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setDeadlineMs(instance, i);
        return this;
    }

    public final EventBatchBuilder setElapsedMs(long i) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setElapsedMs(instance, i);
        return this;
    }

    // Always throws a NullPointerException.
    public final EventBatchBuilder clearUnsupported() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch batch = this.instance;
        int fieldNumber = EventBatch.FIELD_NUMBER;
        throw null;
    }

    public final EventBatchBuilder clearSession() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearSession(instance);
        return this;
    }

    public final EventBatchBuilder setStatus(int k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setStatus(instance, k);
        return this;
    }

    public final EventBatchBuilder setVersionName(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setVersionName(instance, k);
        return this;
    }

    public final EventBatchBuilder addAllIds(Iterable<? extends Integer> k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addAllIds(instance, k);
        return this;
    }

    public final EventBatchBuilder setFirstSeenMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setFirstSeenMs(instance, k);
        return this;
    }

    public final EventBatchBuilder setLastSeenMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setLastSeenMs(instance, k);
        return this;
    }

    public final EventBatchBuilder setInstanceId(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setInstanceId(instance, k);
        return this;
    }

    public final EventBatchBuilder setSessionId(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setSessionId(instance, k);
        return this;
    }

    /**
     * Returns a read-only view over the instance's current list, not a snapshot, so it throws
     * UnsupportedOperationException on any attempt to change it and may show later changes made
     * through this builder.
     */
    public final List<EventItem> getItemList() {
        return Collections.unmodifiableList(((EventBatch) instance).getItemList());
    }

    /**
     * build() is called on eventInput at this moment, so the stored item reflects the input's
     * state now; a null eventInput throws NullPointerException after the isBuilt step but before
     * EventBatch is reached, and i is passed on with no bounds check here.
     */
    public final EventBatchBuilder setItemAt(int i, EventInput eventInput) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setItemAt(instance, i, eventInput.build());
        return this;
    }

    /**
     * Like setItemAt but appends; input.build() runs before EventBatch.addItem, so each call
     * stores the input's state as it is at that call.
     */
    public final EventBatchBuilder addItem(EventInput input) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addItem(instance, input.build());
        return this;
    }

    public final EventBatchBuilder addAllRecords(Iterable<? extends EventItem> k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addAllRecords(instance, k);
        return this;
    }

    public final EventBatchBuilder clearAppVersion() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearAppVersion(instance);
        return this;
    }

    public final EventBatchBuilder clearRecords() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearRecords(instance);
        return this;
    }

    public final EventBatchBuilder setOsRelease() {
        String release = Build.VERSION.RELEASE;
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setOsRelease(instance);
        return this;
    }

    /**
     * Stores the count as given; it is not checked against the records actually added.
     */
    public final EventBatchBuilder setRecordCount(int k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setRecordCount(instance, k);
        return this;
    }

    public final EventBatchBuilder setDeviceModel() {
        String model = Build.MODEL;
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setDeviceModel(instance);
        return this;
    }

    /**
     * Like getItemList, a read-only view of the instance's record list; copy it with new
     * ArrayList<>(...) if it must not track later edits.
     */
    public final List<EventRecord> getRecordList() {
        return Collections.unmodifiableList(((EventBatch) instance).getRecordList());
    }

    public final EventBatchBuilder setLocale(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setLocale(instance, k);
        return this;
    }

    public final EventBatchBuilder setBuildNumber(int k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setBuildNumber(instance, k);
        return this;
    }

    public final EventBatchBuilder setPackageName(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setPackageName(instance, k);
        return this;
    }

    /**
     * Unlike setItemAt, stores the given EventRecord directly with no build step; i goes to
     * EventBatch.setRecordAt unchecked here.
     */
    public final EventBatchBuilder setRecordAt(int i, EventRecord eventRecord) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setRecordAt(instance, i, eventRecord);
        return this;
    }

    public final EventBatchBuilder addRecord(EventRecord eventRecord) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addRecord(instance, eventRecord);
        return this;
    }

    public final EventBatchBuilder setAppId(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setAppId(instance, k);
        return this;
    }

    /**
     * Both this and addRecord add through EventBatch.addRecord: addRecord takes a finished
     * EventRecord, while this first calls eventPart.build(), so a null eventPart throws
     * NullPointerException after the isBuilt step.
     */
    public final EventBatchBuilder addRecordFrom(EventPart eventPart) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.addRecord(instance, eventPart.build());
        return this;
    }

    public final EventBatchBuilder setUserAgent(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setUserAgent(instance, k);
        return this;
    }

    public final EventBatchBuilder setSampleRate(int k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setSampleRate(instance, k);
        return this;
    }

    public final EventBatchBuilder setCreatedMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setCreatedMs(instance, k);
        return this;
    }

    public final EventBatchBuilder setUptimeMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setUptimeMs(instance, k);
        return this;
    }

    public final EventBatchBuilder clearDevice() {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.clearDevice(instance);
        return this;
    }

    public final EventBatchBuilder setCarrier(String k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setCarrier(instance, k);
        return this;
    }

    public final EventBatchBuilder setTimestampMs(long k) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        EventBatch.setTimestampMs(instance, k);
        return this;
    }

    /**
     * Reads straight from instance with no isBuilt check, so it reflects every change made so far,
     * whether or not the builder was built.
     */
    public final long getTotalMs() {
        return instance.getTotalMs();
    }

    public final long getCreatedTimeMs() {
        return instance.getCreatedTimeMs();
    }

    /**
     * The marker argument is ignored, so the result matches the no-argument constructor; the
     * parameter only gives this constructor a distinct signature.
     */
    public EventBatchBuilder(BuilderMarker marker) {
        super(EventBatch.getDefaultInstance());
    }

    public final String getSourceName() {
        return instance.getSourceName();
    }

    public final String getLabelText() {
        return instance.getLabelText();
    }

    /**
     * Together with getItemAt, lets callers walk items from 0 to getItemCount() - 1 without
     * building the batch.
     */
    public final int getItemCount() {
        return instance.getItemCount();
    }

    /**
     * index goes to instance.getItemAt unchanged; this builder does not check it against
     * getItemCount().
     */
    public final EventItem getItemAt(int index) {
        return instance.getItemAt(index);
    }

    public final int getRecordCount() {
        return instance.getRecordCount();
    }

    /**
     * k is passed through unchecked, the same as in getItemAt.
     */
    public final EventRecord getRecordAt(int k) {
        return instance.getRecordAt(k);
    }

    public final String getLocale() {
        return instance.getLocale();
    }
}
