/*
 * Builds the case screen's tabs: a My tab counting open tasks assigned to the current case item's
 * uuid, a tab for each named group that passes the tabPosition check, sorted by name, and a Recent
 * tab counting closed tasks. Each load runs on Dispatchers.IO as a child of job and posts the
 * finished list in one step. Construction starts the first load, and a CASES sync event starts
 * another. An exception ends that load and sends its text to EventBus.
 */
package app.casenew

import androidx.lifecycle.MutableLiveData
import app.common.CasesTable
import query.CursorQuery
import query.DraftQuery
import db.criteria.NotCriteria
import builder.QueryBuilder
import clause.QueryClause
import app.database.ProfileDao
import app.database.RecordListLoader
import app.database.TaskDao
import app.database.VariantListingDao
import app.model.GroupEntity
import app.sorting.TabComparators.COMPARATOR_DEFAULT_BY_NAME
import app.sync.state.DraftSyncRecord
import app.tabs.GroupTab
import app.tabs.MyTab
import app.tabs.RecentTab
import app.tabs.TabDescriptor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaseTabsViewModel(
    profileDao: ProfileDao,
    val groups: TaskDao,
    val repository: RecordListLoader,
    val preferences: VariantListingDao
) {

    /**
     * Parent of every load coroutine; cancelling it cancels loads in flight, and later notifyUI
     * calls launch into a cancelled scope and do not run.
     */
    @JvmField
    val job = Job()
    @JvmField
    val tabsLiveData = MutableLiveData<List<TabDescriptor>>()

    /**
     * job and tabsLiveData are declared above this block, so they are set before the first load;
     * placing the block above them would leave them null here.
     */
    init {
        notifyUI()
    }

    fun notifyUI() {
        CoroutineScope(job).launch(Dispatchers.IO) {

            try {
                val casesTabs: MutableList<TabDescriptor> = ArrayList()
                val casesGroup: MutableList<GroupTab> = ArrayList()

                val myCases =
                    groups.countAssignedOpenTasks(preferences.asCaseItem()!!.uuid)

                val myTab = MyTab(myCases)
                casesTabs.add(myTab)

                val groupIds = groups.listDistinctGroupIds()

                for (groupId in groupIds) {
                    buildGroupTab(this@CaseTabsViewModel, groupId)?.let { groupTab ->
                        // Groups without cases get no tab
                        if (groupTab.tabPosition != 0) {
                            casesGroup.add(groupTab)
                        }
                    }

                }
                // Only the group tabs are sorted, so My stays first and Recent, appended next,
                // stays last.
                Collections.sort(casesGroup, COMPARATOR_DEFAULT_BY_NAME)
                casesTabs.addAll(casesGroup)
                val recent = RecentTab(groups.countClosedTasks())

                casesTabs.add(recent)
                tabsLiveData.postValue(casesTabs)
            } catch (e: Exception) {
                // Only the message, or the exception text when there is none, goes to EventBus,
                // and tabsLiveData keeps its previous list.
                EventBus.getDefault().post(e.message ?: e.toString())
            }
        }
    }

    companion object {
        /**
         * Returns null when groupId has no entity or its name is null; an entity of another type
         * fails the cast and throws into notifyUI's catch. The count filters group_id equal to
         * groupId, status not "closed" and deleted "0", joined with and().
         */
        private fun buildGroupTab(viewModel: CaseTabsViewModel, groupId: String): GroupTab? {
            val group = viewModel.repository.findById(groupId) as GroupEntity? ?: return null
            val groupName = group.name ?: return null
            val dao = viewModel.groups
            val countQuery: DraftQuery = QueryBuilder().select("COUNT(version)").from(CasesTable.contentUri)

            val groupClause: QueryClause =
                CursorQuery(countQuery, "group_id").equalTo(groupId).and()

            val statusColumn = CursorQuery(groupClause, "status")
            val openClause: QueryClause =
                NotCriteria(statusColumn).notEqualTo("closed")
                    .and()

            val count =
                dao.readInt(
                    dao.queryCursor(
                        CursorQuery(openClause, "deleted")
                            .equalTo("0").build()
                    )
                )

            return GroupTab(groupId, groupName, count)

        }
    }

    /**
     * Only completion of the CASES section reloads the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncThreadUpdateEvent(thread: DraftSyncRecord) {
        if (thread.isDone(DraftSyncRecord.SyncSection.CASES)) {
            notifyUI()
        }
    }

}
