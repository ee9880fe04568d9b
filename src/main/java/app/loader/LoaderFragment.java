/*
 * Base fragment that turns LoaderManager callbacks into calls keyed by the LoaderType enum, whose
 * ordinal serves as the numeric loader id. Subclasses supply each query through createQuery and
 * receive results through the LoaderType overloads of onLoadFinished and onLoaderReset. Loaders
 * started through startLoader are tracked in activeLoaders until they deliver, and any still
 * listed are cancelled in onDestroy. Between onStart and onStop the fragment is registered on the
 * default EventBus, so sticky DraftSyncRecord events reach onSyncThreadUpdate on the main thread.
 */
package app.loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;

import app.cursor.Loader;


import app.observer.UriChangeObserver;

import app.sync.state.DraftSyncRecord;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment with LoaderManager and ContentObserver utilities
 */
public abstract class LoaderFragment extends ThemedFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
  /**
   * Set to the batch size by startLoaders and lowered by one for every delivered result;
   * startLoader alone does not raise it.
   */
  public int pendingLoaderCount;
  /**
   * Loaders returned by initLoader that have not delivered yet; onLoadFinished removes each one as
   * it delivers, and onDestroy cancels whatever remains.
   */
  public final ArrayList<androidx.loader.content.Loader<Cursor>> activeLoaders = new ArrayList<>();
  /**
   * Forwards URI change notifications to onUriChanged; onDestroy unregisters it from the content
   * resolver.
   */
  public final UriChangeObserver contentObserver = new UriChangeObserver(this::onUriChanged);

  /**
   * === Loader events ===
   */
  @Override
  public final androidx.loader.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle)
  {
    // The id is a LoaderType ordinal; ids outside the enum's range map to LOAD_UNDEFINED, and no
    // loader is created for them.
    LoaderType type = LoaderType.fromOrdinal(i);

    if (type == LoaderType.LOAD_UNDEFINED) return null;

    // Let fragment specify a loader
    Loader loader = createQuery(type, bundle);

    // A null query from the subclass fails loudly here rather than handing LoaderManager a null
    // loader.
    if (loader == null) throw new RuntimeException("setupQuery returned null");

    // Create cursor loader
    return loader.createLoader(getContext());
  }

  @Override
  public final void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data)
  {
    // Counts down the batch begun by startLoaders; e.g. startLoaders(LOAD_FORMS, LOAD_USER) sets
    // 2, and two deliveries bring it to 0.
    pendingLoaderCount--;

    // Removing here keeps onDestroy from cancelling loaders that already delivered data.
    activeLoaders.remove(loader);
    // Maps the numeric loader id back to its LoaderType before the subclass sees the cursor.
    onLoadFinished(LoaderType.fromOrdinal(loader.getId()), data);
  }

  @Override
  public final void onLoaderReset(androidx.loader.content.Loader<Cursor> loader)
  {
    onLoaderReset(LoaderType.fromOrdinal(loader.getId()));
  }

  @Override
  public void onStart()
  {
    super.onStart();
    EventBus bus = EventBus.getDefault();
    // The isRegistered check keeps a repeated onStart from registering twice; because the
    // subscriber is sticky, registering immediately delivers the last posted DraftSyncRecord.
    if (!bus.isRegistered(this))
    {
      bus.register(this);
    }
  }

  @Override
  public final void onDestroy()
  {
    // The observer is unregistered and outstanding loaders are cancelled before super.onDestroy runs.
    requireContext().getContentResolver().unregisterContentObserver(contentObserver);

    int was = activeLoaders.size();

    // Abort outstanding requests
    for (androidx.loader.content.Loader<Cursor> a : activeLoaders)
    {
      // Asks each loader that has not delivered to abandon its load; the list itself is not
      // cleared here.
      a.cancelLoad();
    }

    if (was > 0)
    {
      Log.w("LoaderFragment", "Canceled " + was + " active loaders");
    }

    super.onDestroy();
  }

  @Override
  public final void onStop()
  {
    EventBus bus = EventBus.getDefault();
    // Mirrors onStart, so events arrive only while the fragment is started.
    if (bus.isRegistered(this))
    {
      bus.unregister(this);
    }
    super.onStop();
  }

  /**
   * Called from onCreateLoader with the requested type and the args passed to startLoader; a null
   * return makes onCreateLoader throw.
   */
  public abstract Loader createQuery(LoaderType id, Bundle args);

  public abstract void onLoaderReset(LoaderType id);

  public abstract void onLoadFinished(LoaderType id, Cursor data);

  /**
   * === Loader access ===
   */

  public final void destroyLoader(LoaderType loader)
  {
    // Skipped once the fragment is detached; the loader is not removed from activeLoaders here.
    if (isDetached()) return;
    LoaderManager.getInstance(this).destroyLoader(loader.ordinal());
  }

  public final void startLoader(LoaderType loader, Bundle args)
  {
    // initLoader returns the existing loader for this id if there is one, otherwise it creates one
    // through onCreateLoader; either way the result is tracked until it delivers.
    activeLoaders.add(LoaderManager.getInstance(this).initLoader(loader.ordinal(), args, this));
  }

  public final void startLoaders(LoaderType... loaders)
  {
    // Resets the pending count to this batch size; each type is started with null args.
    pendingLoaderCount = loaders.length;
    for (LoaderType l : loaders)
    {
      startLoader(l, null);
    }
  }

  public final void reloadLoader()
  {
    // Returns quietly without a context, and the catch handles LoaderManager rejecting the call
    // once the fragment is detached.
    if (isDetached() || getContext() == null) return;

    try
    {
      // Restarts id 1, the ordinal of LOAD_ORGANIZATIONS, so onCreateLoader runs again and the
      // previous data is replaced.
      LoaderManager.getInstance(this).restartLoader(1, null, this);
    }
    catch (IllegalStateException e)
    {
      Log.d("LoaderFragment", "Fragment already detached");
    }
  }

  /**
   * === CONTENT OBSERVER ===
   */

  /**
   * Hook for changes of an observed content uri
   */
  public void onUriChanged(Uri uri) {}

  /**
   * Receives sticky sync thread updates on the main thread
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onSyncThreadUpdateEvent(DraftSyncRecord draftRecord)
  {
    // Because delivery is sticky, a fragment that registers after a post still receives the most
    // recent record.
    onSyncThreadUpdate(draftRecord);
  }

  /**
   * Override to handle sync thread updates
   */
  public void onSyncThreadUpdate(DraftSyncRecord draftRecord) {}
  /**
   * Loader ID's to handle more than one type of cursor in a single view context.
   * The ordinal is used as the loader id.
   */
  public enum LoaderType
  {
    /**
     * Default value
     */
    LOAD_UNDEFINED,
    /**
     * The constant order defines the loader ids, so inserting or reordering constants changes the
     * id each type uses.
     */
    LOAD_ORGANIZATIONS,
    LOAD_FORMS,
    LOAD_FORMS_EXPANDED,
    LOAD_GROUPS,
    LOAD_USER,
    LOAD_DRAFTS,
    LOAD_DRAFTS_EXPANDED,
    LOAD_DOCUMENTS,
    LOAD_FORM_VERSION,
    LOAD_CONTACTS,
    LOAD_SINGLE_FORM,
    LOAD_SINGLE_DRAFT,
    LOAD_DRAFT_FOR_TASK,
    LOAD_TASKS,
    LOAD_NOTIFICATIONS,
    LOAD_CASES,
    LOAD_CASE_NOTES,
    LOAD_SINGLE_CASE;

    @Override
    public final String toString()
    {
      return name();
    }

    public static LoaderType fromOrdinal(int i)
    {
      // Valid ordinals run from 0 to 18 for the nineteen constants; e.g. -1 or 19 yields
      // LOAD_UNDEFINED instead of an exception.
      if (i < LoaderType.values().length && i >= 0)
      {
        return LoaderType.values()[i];
      }
      return LOAD_UNDEFINED;
    }
  }
}
