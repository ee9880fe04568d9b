package app.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import app.accounts.AccountManagerHelper;
import app.account.Configuration2;
import app.account.SyncAccount;
import app.time.DateRangeUtils;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

/**
 * Sync type values passed in here are shifted down by one before they reach the sync service, so
 * the type numbers used below are not the values the service receives.
 */
public final class SyncScheduler {
   public final AccountManagerHelper accountHelper;

   /**
    * Triggers the synchronizing service with sync type 2.
    */
   public final void requestSyncShort() {
      // Goes out as sync_type 1.
      this.requestSyncOfType(2);
   }

   public final void requestSyncLong() {
      // Goes out as sync_type 27.
      this.requestSyncOfType(28);
   }

   /**
    * Actually requests a sync with the given parameter bundle.
    *
    * @param type   The sync type to execute as an integer.
    * @param bundle The bundle the sync parameters are added to.
    */
   public final void requestSyncWithBundle(final int type, final Bundle bundle) {
      // The caller's bundle itself is changed, so keys it already holds, such as the date range
      // from buildSyncBundle, travel with the request.
      final Bundle extras = bundle;
      extras.putInt("sync_type", type - 1);
      // "force" and "expedited" are the keys ContentResolver reads to mark a request as manual and
      // expedited.
      extras.putBoolean("force", true);
      extras.putBoolean("expedited", true);
      // Uses whichever account SyncAccount.current holds at the moment of the call.
      ContentResolver.requestSync(SyncAccount.current.account, "com.ixtadex.inspect4all.provider", extras);
   }

   /**
    * Checks if the synchronizing service is either currently syncing or scheduled (pending) for sync.
    *
    * @return If the service is either actively syncing or waiting for a scheduled sync.
    */
   public final boolean isSyncActiveOrPending() {
      final Configuration2 syncAccount = SyncAccount.current;
      // Two separate queries, so the result is only a snapshot; the state can change between or
      // right after them.
      return ContentResolver.isSyncActive(syncAccount.account, "com.ixtadex.inspect4all.provider")
            || ContentResolver.isSyncPending(syncAccount.account, "com.ixtadex.inspect4all.provider");
   }

   /**
    * Requests sync of the given type with parameters specified in a new bundle.
    *
    * @param type The type as an integer that is to be synchronized.
    */
   public final void requestSyncOfType(final int type) {
      this.requestSyncWithBundle(type, new Bundle());
   }

   /**
    * Builds a bundle to specify the start and end date as parameters.
    *
    * @param type Indicates the sync type as an {@link Integer}; it may move the date a month back or forth.
    * @param date The date as a point in time {@link DateTime} whose range is synchronized.
    * @return The bundle with the parameters {@link Bundle}.
    */
   public final Bundle buildSyncBundle(final int type, final DateTime date) {
      final Bundle bundle = new Bundle();
      DateTime dateTime = date;
      // The switch uses the same one-lower value as sync_type: type 2 moves the date one month
      // back, type 3 one month forward, and every other type keeps it.
      switch (type - 1) {
         case 1:
            // Joda clamps to the month's length, so the 31st of March becomes the last day of
            // February.
            dateTime = date.minusMonths(1);
            break;
         case 2:
            dateTime = date.plusMonths(1);
            break;
         default:
            break;
      }
      final BaseDateTime from = DateRangeUtils.startOfRange(dateTime);
      final BaseDateTime until = DateRangeUtils.endOfRange(dateTime);
      // The bundle carries no sync_type; requestSyncWithBundle adds it.
      bundle.putLong("sync_from_date", from.getMillis());
      bundle.putLong("sync_until_date", until.getMillis());
      return bundle;
   }

   /**
    * Same as requestSyncOfType; the name the case and document screens call.
    */
   public final void schedule(final int type) {
      this.requestSyncOfType(type);
   }

   /**
    * Same as requestSyncOfType; the name the document list calls.
    */
   public final void update(final int type) {
      this.requestSyncOfType(type);
   }

   /**
    * Same as buildSyncBundle; the name the notification list calls.
    */
   public final Bundle bundleFor(final int type, final DateTime date) {
      return this.buildSyncBundle(type, date);
   }

   /**
    * Cancels the running and pending syncs of the current account.
    */
   public final void cancel() {
      ContentResolver.cancelSync(SyncAccount.current.account, "com.ixtadex.inspect4all.provider");
   }

   public SyncScheduler(final Context context) {
      super();
      this.accountHelper = new AccountManagerHelper(context);
   }
}
