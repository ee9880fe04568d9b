/*
 * Builds the list of cases shown in one overview tab and publishes it through casesData. When a
 * sticky sync event reports the cases section done, a worker thread runs loadCases. loadCases
 * filters allCases by the tab's type, narrows the result by searchText when that is set, and sorts
 * it by sortOption. allCases is read only under its own lock, and searchText and sortOption are
 * read afresh on each run.
 */
package app.casenew;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import expanded.ExpandedCase;
import collection.EntityList;
import app.database.VariantListingDao;
import app.database.VariantListingDao2;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CaseFunctions;
import app.dispatch.DispatchingCallback;
import app.sync.SyncScheduler;
import app.sync.state.DraftSyncRecord;
import app.sync2.DraftMatchFilter;
import app.tabs.GroupTab;
import app.tabs.TabDescriptor;
import state.StateCodes;

import com.ixtadex.inspect4all.R;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CaseOverviewViewModel
{
	public final SyncScheduler repository;
	/**
	 * Receives each list built by loadCases; observers get it on the main thread through
	 * postValue.
	 */
	public final MutableLiveData<EntityList<ExpandedCase>> casesData = new MutableLiveData<>();

	/**
	 * Source list for every tab filter; loadCases reads it only while holding its monitor.
	 */
	public final EntityList<ExpandedCase> allCases = new EntityList<>();

	public final TabDescriptor tab;
	public String userName;
	public VariantListingDao2 preferences;
	public String searchText;
	public int sortOption;

	public CaseOverviewViewModel(TabDescriptor pTab, SyncScheduler pRepository, VariantListingDao pDispatcher, VariantListingDao2 pPreferences)
	{
		this.tab = pTab;
		this.repository = pRepository;
		// Keeps only the uuid of the item returned by the dispatcher, not the dispatcher itself.
		this.userName = pDispatcher.asCaseItem().uuid;
		this.preferences = pPreferences;
	}

	public final EntityList<ExpandedCase> loadCases()
	{
		EntityList<ExpandedCase> next;
		// The tab's type code picks the base filter: 0 and 2 use fixed filters, 1 matches the
		// group tab's name, and any other code throws IllegalArgumentException.
		switch ( StateCodes.typeCode(tab.tabType) )
		{
			case 0:
				synchronized (allCases)
				{
					next = allCases.filter(new CallbackDispatcher(this, 7
					));
				}
				break;
			case 2:
				synchronized (allCases)
				{
					next = allCases.filter(CaseFunctions.KIND_21);
				}
				break;
			case 1:
				// Type code 1 requires the tab to be a GroupTab, otherwise this cast throws
				// ClassCastException.
				String groupName = ((GroupTab) tab).groupName;
				synchronized (allCases)
				{
					next = allCases.filter(new DraftMatchFilter(groupName, 1));
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown case tab type");
		}

		// TextUtils.isEmpty is true for null and for an empty string, so the search filter runs
		// only when there is at least one character.
		if (!TextUtils.isEmpty( searchText))
		{
			next = next.filter(new DispatchingCallback(this, 11
			));
		}

		// Raw type, because the comparators are declared over CaseEntity while the list holds
		// ExpandedCase.
		Comparator comparator;
		switch (sortOption)
		{
			case R.id.case_overview_sort_name_a_z:
				comparator = new CaseNameOrDeadlineComparator(false, 0);
				break;
			case R.id.case_overview_sort_name_z_a:
				comparator = new CaseNameOrDeadlineComparator(true, 0);
				break;
			case R.id.case_overview_sort_deadline_new_old:
				comparator = new CaseNameOrDeadlineComparator(false, 1);
				break;
			case R.id.case_overview_sort_deadline_old_new:
				comparator = new CaseNameOrDeadlineComparator(true, 1);
				break;
			case R.id.case_overview_sort_creation_date_new_old:
				comparator = new CaseIdOrDateComparator(false, 1);
				break;
			case R.id.case_overview_sort_creation_date_old_new:
				comparator = new CaseIdOrDateComparator(true, 1);
				break;
			case R.id.case_overview_sort_case_number_high_low:
				comparator = new CaseIdOrDateComparator(false, 0);
				break;
			case R.id.case_overview_sort_case_number_low_high:
				comparator = new CaseIdOrDateComparator(true, 0);
				break;
			case R.id.case_overview_sort_priority_high_low:
				comparator = new CasePriorityOrDateComparator(false, 0);
				break;
			case R.id.case_overview_sort_priority_low_high:
				comparator = new CasePriorityOrDateComparator(true, 0);
				break;
			case R.id.case_overview_sort_closed_date_new_old:
				comparator = new CasePriorityOrDateComparator(false, 1);
				break;
			case R.id.case_overview_sort_closed_date_old_new:
				comparator = new CasePriorityOrDateComparator(true, 1);
				break;
			default:
				// When no listed sort id matches, tabs with type code 2 sort by closed date,
				// newest first with open cases last, and all other tabs sort by priority and then
				// name.
				if (StateCodes.typeCode(tab.tabType) == 2)
				{
					comparator = new CasePriorityOrDateComparator(false, 1);
				}
				else
				{
					comparator = new CasePriorityOrDateComparator(false, 0);
				}
				break;
		}

		Collections.sort(next, comparator);
		return next;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onSyncThreadUpdateEvent(DraftSyncRecord pSyncRecord)
	{
		if (pSyncRecord.isDone(DraftSyncRecord.SyncSection.CASES))
		{
			// loadCases runs off the main thread, so postValue is used; it hands the result over
			// to the main thread instead of setting it directly.
			new Thread(() -> casesData.postValue(loadCases())).start();
		}
	}
}
