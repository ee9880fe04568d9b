/*
 * Backs a screen that creates or edits one case, holding the case being edited, label tables for
 * status and priority, and a helper that tracks the case's images. UI setters change currentCase
 * and post refreshTrigger, and the index and label getters convert between spinner positions and
 * enum values or member ids. Construction starts a background image load. requestCaseSave writes
 * the files and then the case on the IO dispatcher, and afterwards reschedules sync and posts a
 * finished state on the main thread. The IO coroutines run under the shared job, so cancelJobs
 * stops loads and saves that are still pending.
 */
package app.casenew

import android.content.Context
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ixtadex.inspect4all.R
import app.account.Configuration2
import app.common.BrataTraTable
import app.common.GroupRelationsTable
import app.draw.ProjectComparator
import app.model.CaseEntity
import collection.EntityList
import app.model.FileEntity
import app.model.GroupEntity
import app.model.GroupMemberEntity
import builder.QueryBuilder
import query.CursorQuery
import app.model.GroupMemberLinkEntity
import app.util.consumer.Mapper
import app.util.consumer.Predicate
import issue.Severity
import issue.Status2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * A null caseInstance starts a new case owned by the active user. A non-null fileList becomes the
 * pending image selection once the stored images have loaded.
 */
class CaseNewCaseViewModel(
    val caseRepository: app.database.TaskDao, val userRepository: app.database.ProfileDao,
    val caseFileRepository: app.database.AttachmentRelationDao, userDao: app.database.VariantListingDao,
    val groupRepository: app.database.SectionListLoader, val projectRepository: app.database.RecordListLoader,
    @JvmField val queryExecutor: app.database.CaseDao?,
    val userQueryExecutor: app.database.GroupListLoader, val jobScheduler: app.sync.SyncScheduler,
    caseInstance: CaseEntity?, fileList: ArrayList<FileEntity>?
) {
    /**
     * Set to StatusCode(1) when a save starts, to StatusCode() if the save throws, and to
     * createFinished() when it completes.
     */
    @JvmField val loadingState = MutableLiveData<StatusCode>()
    @JvmField val resultState = MutableLiveData<StatusCode>()
    /**
     * Posted after each change so observers re-read the getters; postValue makes it callable from
     * IO threads.
     */
    @JvmField val refreshTrigger = MutableLiveData<Boolean>()
    /**
     * Construction throws if the DAO returns no user.
     */
    @JvmField val activeUser: app.model.UserEntity = userDao.asCaseItem()!!
    /**
     * Parent of the IO coroutines; cancelJobs cancels only its children, so the job stays usable
     * for later saves.
     */
    val job: CompletableJob = Job()

    @JvmField var currentCase: CaseEntity
    /**
     * The index getters take positions from keys(), and the label lists from values(), so both
     * must list entries in the same order.
     */
    val statusLabels = LabelMap<Status2, Int>()
    val priorityLabels = LabelMap<Severity, Int>()
    @JvmField val assigneeSelection: CaseImagesRepository

    init {
        // Setting userId to the active user makes getCaseState return 1 for a new case.
        currentCase = if (caseInstance != null) caseInstance else CaseEntity().apply { userId = activeUser.uuid }

        assigneeSelection = CaseImagesRepository(caseFileRepository, userRepository, currentCase)

        statusLabels.put(Status2.OPEN, R.string.view_main_case_item_status_open)
        statusLabels.put(Status2.IN_PROGRESS, R.string.view_main_case_item_status_inprogress)
        statusLabels.put(Status2.CLOSED, R.string.view_main_case_item_status_closed)

        priorityLabels.put(Severity.CRITICAL, R.string.view_main_case_item_priority_critical)
        priorityLabels.put(Severity.HIGH, R.string.view_main_case_item_priority_high)
        priorityLabels.put(Severity.MEDIUM, R.string.view_main_case_item_priority_medium)
        priorityLabels.put(Severity.LOW, R.string.view_main_case_item_priority_low)

        if (fileList != null) {
            CoroutineScope(Dispatchers.IO + job).launch {
                this@CaseNewCaseViewModel.loadInitialImages(job)
                assigneeSelection.pendingImages = fileList
            }
        } else {
            CoroutineScope(Dispatchers.IO + job).launch {
                this@CaseNewCaseViewModel.loadAllImages(job)
            }
        }
    }

    private suspend fun loadAllImages(job: Job) {
        assigneeSelection.loadImages()
        // If cancelled during the load, the UI is not notified.
        if (!job.isActive) return

        // This launch has no job, so cancelling after this point does not stop the notification.
        CoroutineScope(Dispatchers.Main).launch { notifyStateChanged() }
    }

    private suspend fun loadInitialImages(job: Job) {
        assigneeSelection.loadStoredImages()
        if (!job.isActive) return

        CoroutineScope(Dispatchers.Main).launch { notifyStateChanged() }
    }

    private suspend fun saveCaseFiles(job: Job) {
        assigneeSelection.run {
            // Cycle existing files and mark them for deletion when not in the current list
            for (fileEntity in assigneeSelection.loadedImages) {
                if (pendingImages.contains(fileEntity)) {
                    pendingImages.remove(fileEntity)
                } else {
                    assigneeSelection.dao.findByFileId(fileEntity.uuid)?.apply {
                        deleted = true
                        assigneeSelection.dao.updateEntity(this)
                    }
                }
            }

            // Create/Save all unsaved files
            for (fileEntity in pendingImages) {
                fileEntity.lastUpdated = DateTime.now()

                // Checked before each write so cancellation stops between files. Returning here
                // also skips the case save at the end.
                if (!job.isActive) return

                // Passing job as the context makes the write fail once the job is cancelled. The
                // file row is replaced before its relation is saved.
                withContext(job) { assigneeSelection.fileDao.replace(fileEntity) }

                if (!job.isActive) return

                withContext(job) { assigneeSelection.saveRelation(fileEntity) }
            }
        }

        // The case row is written only after all its files.
        currentCase.lastUpdated = DateTime.now()
        caseRepository.replace(currentCase)
    }

    fun requestCaseSave() {
        // A null or empty name means no save happens and no loading state is posted.
        if ((currentCase.name?.length ?: 0) <= 0) return

        currentCase.run {
            // changesState 1 keeps its value and only refreshes lastUpdated; any other value
            // becomes 2. After a successful save it is set to 3.
            if (changesState == 1) lastUpdated = DateTime.now() else changesState = 2
        }
        loadingState.postValue(StatusCode(1))

        // On any exception the loading state is reset to a default StatusCode so the UI leaves its
        // busy state.
        CoroutineScope(Dispatchers.IO + job + CoroutineExceptionHandler { _, _ ->
            loadingState.postValue(StatusCode())
        }).launch {
            this@CaseNewCaseViewModel.saveCaseFiles(job)

            CoroutineScope(Dispatchers.Main).launch {
                // Any scheduled sync is cancelled before a new one is scheduled with 32.
                jobScheduler.cancel()
                jobScheduler.schedule(32)
                currentCase.changesState = 3
                loadingState.postValue(StatusCode.createFinished())
            }
        }
    }

    /**
     * Position 0 is the "none" entry that getAssigneeNames prepends; other positions are offset by
     * one into getGroupUsers. For example, position 3 selects users[2].
     */
    fun selectAssignee(position: Int) {
        if (assigneeIndex == position) return

        if (position == 0) {
            currentCase.assigneeId = null
        } else {
            currentCase.assigneeId = getGroupUsers(currentCase.groupId)[position - 1].uuid
        }
        notifyStateChanged()
    }

    fun setDeadline(deadline: DateTime?) {
        currentCase.deadline = deadline
        notifyStateChanged()
    }

    fun setDescription(description: String) {
        // The stored description is trimmed for the comparison, but the input is stored as given.
        if (description != (currentCase.description?.trim() ?: "")) {
            currentCase.description = description
            notifyStateChanged()
        }
    }

    fun setTitle(name: String) {
        // The input is trimmed for both comparison and storage, so "  A " does nothing when the
        // name is already "A".
        if (name.trim() != currentCase.name) {
            currentCase.name = name.trim()
            notifyStateChanged()
        }
    }

    fun notifyStateChanged() {
        refreshTrigger.postValue(true)
    }

    fun selectPriority(position: Int) {
        if (position != priorityIndex) {
            // The position indexes priorityLabels.keys(), the same order that getPriorityLabels
            // uses.
            currentCase.priority = priorityLabels.keys()[position]
            notifyStateChanged()
        }
    }

    fun setStatus(status: Status2?) {
        if (status == currentCase.status) return

        // Moving to CLOSED stamps the closed time; any other status clears it.
        if (status == Status2.CLOSED) {
            currentCase.closed = DateTime.now()
        } else {
            currentCase.closed = null
        }
        currentCase.status = status
        notifyStateChanged()
    }

    fun selectStatus(position: Int) {
        if (position != statusIndex) {
            val status = statusLabels.keys()[position]
            // setStatus already notifies, so this posts a second refresh.
            setStatus(status)
            notifyStateChanged()
        }
    }

    /**
     * Matches the uuid without regard to case and removes only the first match. The break stops
     * iterating the list right after it is modified.
     */
    fun removeFileByUuid(uuid: String) {
        for (image in assigneeSelection.pendingImages) {
            if (image.uuid.equals(uuid, ignoreCase = true)) {
                assigneeSelection.pendingImages.remove(image)
                break
            }
        }
        notifyStateChanged()
    }

    /**
     * Counts non-deleted rows for this case with a null user_id and adds one. For example, two
     * rows give 3; with no queryExecutor the result is always 1.
     */
    fun nextSequenceNumber(): Int {
        return if (queryExecutor != null) {
            val uuid = currentCase.uuid
            val query = QueryBuilder()
                .select("COUNT(unique_identifier)")
                .from(BrataTraTable.contentUri)
            val result = queryExecutor.readInt(
                queryExecutor.queryCursor(
                    CursorQuery(query, "deleted").equalTo("0")
                        .and()
                        .let { CursorQuery(it, "case_uuid").equalTo(uuid).and() }
                        .let { CursorQuery(it, "user_id").isNull() }
                        .build()))
            result + 1
        } else 1
    }

    fun getSortedEntities(): EntityList<GroupEntity> {
        // Only groups that allow adding cases are kept, sorted by ProjectComparator; groupIndex
        // depends on this order.
        return projectRepository.findAll(false).filter(Predicate<GroupEntity> { it.allowedToAddCases }).apply { sortWith(ProjectComparator()) }
    }

    /**
     * Returns an empty list for a null group. Otherwise reads the group's link rows, maps them to
     * member ids, loads those members, drops deleted ones and sorts them against the active user's
     * full name. The database is queried again on every call.
     */
    fun getGroupUsers(groupId: String?): EntityList<GroupMemberEntity> {
        if (groupId == null) return EntityList()

        return userQueryExecutor.run {
                toList(
                    queryCursor(QueryBuilder().selectAll().from(GroupRelationsTable.contentUri)
                            .let { CursorQuery(it, "group_id").equalTo(groupId) }
                            .build()))
        }.ofKind<String>(Mapper<GroupMemberLinkEntity, String> { it.groupMemberId })
            .let { (groupRepository.findByIds(it) as EntityList<GroupMemberEntity>).filter(Predicate<GroupMemberEntity> { !it.deleted }).apply { sortWith(QueryMatchComparator(activeUser.fullName)) } }
    }

    /**
     * An assignee missing from the group gives indexOf -1, so the result is also 0, the "none"
     * position.
     */
    val assigneeIndex: Int
        get() = when {
            TextUtils.isEmpty(currentCase.assigneeId) -> 0
            else -> getGroupUsers(currentCase.groupId).ids().indexOf(currentCase.assigneeId) + 1 }

    fun getAssigneeNames(context: Context): List<String> {
        return ArrayList<String>().apply {
            add(context.getString(R.string.view_main_case_item_detail_assignee_none))
            addAll(getGroupUsers(currentCase.groupId).ofKind<String>(Mapper<GroupMemberEntity, String> { it.name }))
        }
    }

    fun getDescription(): String = currentCase.description ?: ""

    fun getTitle(): String = currentCase.name ?: ""

    /**
     * Falls back to a placeholder string when no deadline is set.
     */
    fun getDeadlineDateText(context: Context): String {
        return currentCase.deadline?.toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault())) ?:
        context.getString(R.string.view_main_case_item_detail_deadline_date_placeholder)
    }

    fun getDeadlineTimeText(): String {
        return currentCase.deadline?.toString(DateTimeFormat.shortTime().withLocale(Locale.getDefault())) ?:
        "--:--"
    }

    fun getIndicatorColor(context: Context): Int {
        return if (currentCase.isEditable())
            Configuration2.instance.colors.blackColor
        else
            ContextCompat.getColor(context, R.color.caseNoteGrayTintLight)
    }

    /**
     * Returns 1 when the active user owns the case. For another owner it returns 2 if userId is
     * set, else 3 if groupId is set, else 4 if originDocumentId is set, else 1.
     */
    fun getCaseState(): Int {
        if (activeUser.uuid != currentCase.userId) {
            if (currentCase.userId != null) return 2
            if (currentCase.groupId != null) return 3
            if (currentCase.originDocumentId != null) return 4
        }
        return 1
    }

    /**
     * 0 for the user's own case without a group. Otherwise the group's index in getSortedEntities
     * plus one, so a group missing from that list also yields 0.
     */
    val groupIndex: Int
        get() = if (getCaseState() == 1 && currentCase.groupId == null)
            0
        else
            getSortedEntities().ids().indexOf(currentCase.groupId) + 1

    /**
     * -1 when the priority has no label, for example when it is null.
     */
    val priorityIndex: Int
        get() = priorityLabels.keys().indexOf(currentCase.priority)

    /**
     * A null context yields an empty list.
     */
    fun getPriorityLabels(context: Context?): List<String> {
        if (context == null) return ArrayList()

        return ArrayList<String>().apply {
            for (value in priorityLabels.values()) {
                add(context.getString(value))
            }
        }
    }

    /**
     * 0 when the priority has no label.
     */
    val priorityResId: Int
        get() = priorityLabels[currentCase.priority] ?: 0

    val statusIndex: Int
        get() = statusLabels.keys().indexOf(currentCase.status)

    fun getStatusLabels(context: Context): List<String> {
        return ArrayList<String>().apply {
            for (value in statusLabels.values()) {
                add(context.getString(value))
            }
        }
    }

    /**
     * 0 when the status has no label.
     */
    fun getStatusResId(): Int {
        return statusLabels[currentCase.status] ?: 0
    }

    fun isNotClosed(): Boolean = currentCase.status != Status2.CLOSED
    fun hasDeadline(): Boolean = currentCase.deadline != null

    fun canEditDetails(): Boolean {
        // Details are editable only in states 1 and 3, and then only if the case itself allows
        // editing.
        return when (getCaseState()) {
            // Details are editable only in states 1 and 3, and then only if the case itself allows
            // editing.
            1, 3 -> currentCase.isEditable()
            else -> false
        }
    }

    /**
     * Only the children are cancelled; the job stays active so later saves still run.
     */
    fun cancelJobs() {
        job.children.forEach { it.cancel() }
    }
}
