package app.data;

import java.util.Collection;

/**
 * The outcome of comparing incoming entities with the stored ones: what to insert, what to update
 * and what to delete (Repository.diff, applyDiff).
 */
public final class Diff
{
    public final Collection added;
    public final Collection changed;
    public final Collection removed;

    public Diff(Collection added, Collection changed, Collection removed)
    {
        this.added = added;
        this.changed = changed;
        this.removed = removed;
    }

    public int addedCount()
    {
        return added != null ? added.size() : 0;
    }

    public int changedCount()
    {
        return changed != null ? changed.size() : 0;
    }
}
