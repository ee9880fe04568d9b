package app.loader;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.cursor.Loader;

import app.dispatch.ForwardingListener;

import app.observer.UriChangeObserver;

import app.sync.state.DraftSyncRecord;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import hj.EventBus;
import hj.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment with LoaderManager and ContentObserver utilities
 */
public abstract class LoaderFragment extends ThemedFragment implements u3.a_2.a_3<Cursor>
{
  /**
   * startLoaders sets this to the batch size, and each finished load decrements it; startLoader
   * alone does not change it.
   */
  public int pendingLoaderCount;
  /**
   * Holds loaders started through startLoader until their load finishes; any still here are
   * cancelled in y0.
   */
  public final ArrayList<v3.c_2<Cursor>> activeLoaders = new ArrayList<>();
  public final UriChangeObserver contentObserver = new UriChangeObserver(new ForwardingListener(this, 4));

  /**
   * === Loader events ===
   */
  @Override
  public final v3.c_2<Cursor> J(int i, Bundle bundle)
  {
    // Loader ids are enum ordinals, so reordering LoaderType changes every id; unknown ids map to
    // LOAD_UNDEFINED.
    LoaderType type = LoaderType.fromOrdinal(i);

    // LOAD_UNDEFINED gets no loader, and null is returned rather than an exception.
    if (type == LoaderType.LOAD_UNDEFINED) return null;

    // Let fragment specify a loader
    Loader loader = createQuery(type, bundle);

    // Subclasses must return a Loader for every defined type they start, or this throws.
    if (loader == null) throw new RuntimeException("setupQuery returned null");

    // Create cursor loader
    return loader.createLoader(W());
  }

  @Override
  public final void d(v3.c_2<Cursor> loader, Cursor data)
  {
    pendingLoaderCount--;

    // Removing here keeps y0 from cancelling loaders that already delivered data.
    activeLoaders.remove(loader);
    onLoadFinished(LoaderType.fromOrdinal(loader.a), data);
  }

  @Override
  public final void s(v3.c_2<Cursor> loader)
  {
    onLoaderReset(LoaderType.fromOrdinal(loader.a));
  }

  @Override
  public final void K0()
  {
    super.K0();
    EventBus bus = EventBus.b();
    if (!bus.f(this))
    {
      bus.l(this);
    }
  }

  @Override
  public final void y0()
  {
    // The observer is unregistered and outstanding loaders are cancelled before super.y0 runs.
    W().getContentResolver().unregisterContentObserver(contentObserver);

    int was = activeLoaders.size();

    // Abort outstanding requests
    for (v3.c_2<Cursor> a : activeLoaders)
    {
      a.d();
    }

    if (was > 0)
    {
      Log.w("LoaderFragment", "Canceled " + was + " active loaders");
    }

    super.y0();
  }

  @Override
  public final void L0()
  {
    EventBus bus = EventBus.b();
    if (bus.f(this))
    {
      bus.n(this);
    }
    super.L0();
  }

  public abstract Loader createQuery(LoaderType id, Bundle args);

  public abstract void onLoaderReset(LoaderType id);

  public abstract void onLoadFinished(LoaderType id, Cursor data);

  /**
   * === Loader access ===
   */

  public final void initLoader(LoaderType loader)
  {
    if (O) return;
    u3.a_2.c(this).a(loader.ordinal());
  }

  public final void startLoader(LoaderType loader, Bundle args)
  {
    activeLoaders.add(u3.a_2.c(this).d(loader.ordinal(), args, this));
  }

  public final void startLoaders(LoaderType... loaders)
  {
    pendingLoaderCount = loaders.length;
    for (LoaderType l : loaders)
    {
      startLoader(l, null);
    }
  }

  public final void reloadLoader()
  {
    if (O || W() == null) return;

    try
    {
      u3.a_2.c(this).e(1, this);
    }
    catch (IllegalStateException e)
    {
      // A detached fragment only logs here, and the exception is not rethrown.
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

    /**
     * Any id outside 0 to values().length - 1, negatives included, yields LOAD_UNDEFINED instead
     * of throwing.
     */
    public static LoaderType fromOrdinal(int i)
    {
      if (i < LoaderType.values().length && i >= 0)
      {
        return LoaderType.values()[i];
      }
      return LOAD_UNDEFINED;
    }
  }
}
