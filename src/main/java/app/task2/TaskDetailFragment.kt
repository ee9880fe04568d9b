/*
 * Shows the details of one Task passed in the arguments under "task" and drives a single action
 * button whose label and enabled state follow from what is known about the task. onViewCreated
 * fills the detail rows, looks up a linked document if there is one, and may start a loader chain.
 * That chain first looks for a draft belonging to the task and, if none exists, loads the task's
 * form. Each loader result sets draftForm or uniqueForm and calls updateActionButton again, so the
 * button moves from a waiting state to an enabled one once data arrives. finishTask marks the task
 * done and hands it to a StatusLoader.
 */
package app.task2

import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.MultiStateBinding
import app.data.ModelStore
import app.data.Repository
import query.CursorQuery
import app.database.FileDao
import app.database.QueryBuilders
import app.database.StatusLoader
import app.db.views.ExpandedDraftView
import app.db.views.ExpandedFormView
import app.dispatch.CallbackDispatcher
import app.dispatch.ForwardingListener
import app.endpoint.ActionClickListener
import app.cursor.Loader
import app.loader.LoaderFragment
import app.loader.LoaderFragment.LoaderType
import app.model.TaskEntity
import app.model.DraftEntity
import app.model.DocumentEntity
import expanded.Form
import entities.Task
import app.storage.FileStorage
import app.storage.PdfStorage
import androidx.activity.result.contract.ActivityResultContracts
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.Locale
import screen.ActionBarBinding

class TaskDetailFragment : LoaderFragment() {

    @JvmField
    var binding: ActionBarBinding? = null
    /**
     * Set from the arguments in onViewCreated; every other method reads it, so none of them may
     * run before that.
     */
    lateinit var activeTask: Task
    /**
     * Filled only by the LOAD_SINGLE_FORM result, which runs only when no draft was found for the
     * task.
     */
    @JvmField
    var uniqueForm: Form? = null
    /**
     * Filled by the LOAD_DRAFT_FOR_TASK result when at least one draft row exists; only the first
     * row is used.
     */
    @JvmField
    var draftForm: DraftEntity? = null
    /**
     * Looked up only when the task has a document ID; it stays null otherwise, and also when the
     * lookup finds nothing.
     */
    @JvmField
    var document: DocumentEntity? = null

    override fun getTitle(): String {
        return getString(R.string.view_main_task_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fails fast with IllegalStateException if the "task" argument is missing, before lateinit
        // activeTask is assigned.
        checkNotNull(requireArguments().getParcelable<Task>("task"))
        activeTask = requireArguments().getParcelable<Task>("task")!!
        // The loader chain is needed only for form tasks without a document. The task's own uuid
        // goes under the "form_uuid" key because the draft query matches it against the "taskid"
        // column.
        if (!activeTask.hasDocumentId() && activeTask.hasFormId()) {
            val args = Bundle()
            args.putString("form_uuid", activeTask.uuid)
            startLoader(LoaderType.LOAD_DRAFT_FOR_TASK, args)
        }

        binding!!.taskName.text = activeTask.name
        (binding!!.groupDate.secondView as ImageView).setImageResource(R.drawable.ic_clock)
        (binding!!.groupDate.fourthView as TextView).setText(R.string.generic_label_dateTime)
        (binding!!.groupDate.thirdView as TextView).text =
            activeTask.dueDate?.toString(
                DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())
            )
        (binding!!.groupDescription.secondView as ImageView).setImageResource(R.drawable.ic_info)
        (binding!!.groupDescription.fourthView as TextView).setText(R.string.generic_label_description)
        (binding!!.groupDescription.thirdView as TextView).text = activeTask.description
        // A task without a form ID hides the whole form row rather than showing an empty one.
        if (activeTask.hasFormId()) {
            (binding!!.groupForm.secondView as ImageView).setImageResource(R.drawable.ic_file)
            (binding!!.groupForm.fourthView as TextView).setText(R.string.generic_component_form)
            (binding!!.groupForm.thirdView as TextView).text =
                if (!TextUtils.isEmpty(activeTask.formName))
                    activeTask.formName
                else
                    getString(R.string.view_task_formname_unknown)
        } else {
            (binding!!.groupForm.root as LinearLayout).visibility = View.GONE
        }
        // The lookup runs synchronously here, so document is already set when updateActionButton
        // runs a few lines below.
        if (activeTask.hasDocumentId()) {
            val documentRepo: Repository<DocumentEntity> = FileDao(requireContext())
            document = documentRepo.findById(activeTask.documentId)
        }
        (binding!!.groupCompletion.secondView as ImageView).setImageResource(R.drawable.ic_checkmark)
        (binding!!.groupCompletion.fourthView as TextView).setText(R.string.view_task_completionTime)
        val openTime = activeTask.openedDate
        val closeTime = activeTask.closedDate
        // Either side may be null, and the format string then receives null for that slot. Each
        // side is formatted separately, so the opening time can show only a time while the closing
        // time shows a full date.
        val openTimeStr = if (openTime != null) openTime.toString(getDateTimeFormatter(openTime)) else null
        val closeTimeStr = if (closeTime != null) closeTime.toString(getDateTimeFormatter(closeTime)) else null
        (binding!!.groupCompletion.thirdView as TextView).text = getString(R.string.view_task_completionTime_format, openTimeStr, closeTimeStr)

        (binding!!.groupOwner.secondView as ImageView).setImageResource(R.drawable.ic_conference)
        (binding!!.groupOwner.fourthView as TextView).setText(R.string.view_task_owner)
        (binding!!.groupOwner.thirdView as TextView).setText(if (activeTask.companyTask) R.string.generic_component_organization else R.string.view_task_owner_private)
        // This first call shows the waiting state for form tasks until a loader result arrives and
        // calls it again.
        updateActionButton()
        binding!!.actionButton.setOnClickListener(ActionClickListener(this, 12))
    }

    /**
     * Checks local PDF storage for the document's identifier. updateActionButton calls this only
     * after confirming document is not null.
     */
    fun isDocumentDownloaded(): Boolean {
        val fileStorage: FileStorage = PdfStorage(requireContext())
        return fileStorage.exists(document?.pdfUniqueIdentifier)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.task_detail_fragment, container, false)
        var bindingResources: Int

        run {
            // The views are checked from the action button down to the task name. The first one
            // missing gives the resource whose name appears in the NullPointerException, so a
            // layout change reports exactly which ID is gone.
            if (view.findViewById<View?>(R.id.task_detail_action_button) != null) {
                if (view.findViewById<View?>(R.id.task_detail_group_completion) != null) {
                    val completion =
                        MultiStateBinding.bindListDetailItem( view.findViewById(R.id.task_detail_group_completion))
                    if (view.findViewById<View?>(R.id.task_detail_group_date) != null) {
                        val date = MultiStateBinding.bindListDetailItem( view.findViewById(R.id.task_detail_group_date))
                        if (view.findViewById<View?>(R.id.task_detail_group_description) != null) {
                            val description =
                                MultiStateBinding.bindListDetailItem( view.findViewById(R.id.task_detail_group_description))
                            if (view.findViewById<View?>(R.id.task_detail_group_form) != null) {
                                val form =
                                    MultiStateBinding.bindListDetailItem( view.findViewById(R.id.task_detail_group_form))
                                if (view.findViewById<View?>(R.id.task_detail_group_owner) != null) {
                                    val owner =
                                        MultiStateBinding.bindListDetailItem( view.findViewById(R.id.task_detail_group_owner))
                                    if (view.findViewById<View?>(R.id.task_detail_task_name) != null) {
                                        val layout = view as LinearLayout
                                        binding = ActionBarBinding(
                                            layout,
                                            view.findViewById<View?>(R.id.task_detail_action_button) as ThemedButton,
                                            completion,
                                            date,
                                            description,
                                            form,
                                            owner,
                                            view.findViewById<View?>(R.id.task_detail_task_name) as TextView
                                        )
                                        return layout
                                    } else {
                                        bindingResources = R.id.task_detail_task_name
                                    }
                                } else {
                                    bindingResources = R.id.task_detail_group_owner
                                }
                            } else {
                                bindingResources = R.id.task_detail_group_form
                            }
                        } else {
                            bindingResources = R.id.task_detail_group_description
                        }
                    } else {
                        bindingResources = R.id.task_detail_group_date
                    }
                } else {
                    bindingResources = R.id.task_detail_group_completion
                }
            } else {
                bindingResources = R.id.task_detail_action_button
            }
        }
        val resourceName = view.resources.getResourceName(bindingResources)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Both branches move to the first row before reading. The loader is destroyed after every
     * result, so each query delivers once and a later startLoader runs it again.
     */
    override fun onLoadFinished(cmd: LoaderType, data: Cursor) {
        when (cmd) {
            LoaderType.LOAD_SINGLE_FORM ->
                try {
                    // Any failure here, including an empty cursor, is swallowed and leaves
                    // uniqueForm null, so the button keeps showing the waiting text.
                    data.moveToFirst()
                    uniqueForm = Form(data)
                    updateActionButton()
                } catch (cse: Exception) {
                }
            // An empty draft result triggers the second query, keyed this time by the task's
            // formId under the same "form_uuid" argument name.
            LoaderType.LOAD_DRAFT_FOR_TASK -> if (data.count == 0) {
                Log.d("TaskDetailFragment", "No draft found, start a new one")
                val args = Bundle()
                args.putString("form_uuid", activeTask.formId)
                startLoader(LoaderType.LOAD_SINGLE_FORM, args)
            } else {
                Log.d("TaskDetailFragment", "Draft found, continuing editing")
                data.moveToFirst()
                draftForm = DraftEntity(data)
                updateActionButton()
            }
            else -> {}
        }
        destroyLoader(cmd)
    }

    override fun onLoaderReset(cmd: LoaderType) {}
    /**
     * Builds the query for each loader type; any other type returns null.
     */
    override fun createQuery(cmd: LoaderType, args: Bundle): Loader? {
        var result: Loader? = null
        val uuid: String?
        when (cmd) {
            // The draft query is built even when the uuid is null.
            LoaderType.LOAD_DRAFT_FOR_TASK -> {
                uuid = args.getString("form_uuid")
                val builder = QueryBuilders.newBaseQuery().from(ExpandedDraftView.CONTENT_URI)
                result = CursorQuery(builder, "taskid").where(uuid).build()
            }
            // The form query is built only when a uuid is given; otherwise the result stays null.
            LoaderType.LOAD_SINGLE_FORM -> {
                uuid = args.getString("form_uuid")
                if (uuid != null) {
                    val builder = QueryBuilders.newBaseQuery().from(ExpandedFormView.CONTENT_URI)
                    result = CursorQuery(builder, "unique_identifier").where(uuid).build()
                }
            }
            else -> {}
        }
        return result
    }

    /**
     * Sets the status first, then stamps finishedDate only for an active task. The task is then
     * passed to StatusLoader.checkCount together with a ForwardingListener that receives the
     * outcome.
     */
    fun finishTask() {
        activeTask.status = 2
        if (activeTask.isActive) {
            activeTask.finishedDate = DateTime.now()
        }

        val statusLoader: ModelStore<TaskEntity> = StatusLoader(requireContext())
        statusLoader.checkCount(activeTask, ForwardingListener(this, 17))
    }

    fun getDateTimeFormatter(time: DateTime): DateTimeFormatter {
        val result: DateTimeFormatter
        // if the date refers to today omit the date itself, only present time
        // if this is not today we also need to present the date
        result = if (LocalDate.now().compareTo(LocalDate(time)) == 0) {
            // For example, a time at 14:30 today is shown as time only, while the same time
            // yesterday includes the date as well.
            DateTimeFormat.shortTime().withLocale(Locale.getDefault())
        } else {
            DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())
        }
        return result
    }

    /**
     * The branches are checked in priority order. A future opening date disables the button before
     * anything else. A linked document then wins over everything: the button reads open if the PDF
     * exists locally and sync if it does not, and is always enabled. Next, a finished task is
     * disabled. A task without a form shows finish or OK depending on whether it is active. A form
     * task waits until either a draft or the form itself has loaded.
     */
    fun updateActionButton() {
        val comparator = DateTimeComparator.getInstance()
        val current = DateTime()
        // DateTimeComparator compares the full instants, so the button unlocks at the opening
        // instant, not at the start of that day.
        if (comparator.compare(current, activeTask.openedDate) < 0) {
            // task editing is possible only after the opening date, if it's before
            // we block it and inform the user he needs to wait until then
            binding!!.actionButton.setText(R.string.generic_message_please_wait)
            binding!!.actionButton.isEnabled = false
        } else {
            if (activeTask.hasDocumentId() && document != null) {
                if (isDocumentDownloaded()) {
                    binding!!.actionButton.setText(R.string.action_open_document)
                } else {
                    binding!!.actionButton.setText(R.string.action_sync_document)
                }
                binding!!.actionButton.isEnabled = true
            } else {
                // Reached only without a loaded document, so a finished task that has a document
                // still gets an enabled open or sync button.
                if (activeTask.finishedDate != null) {
                    binding!!.actionButton.setText(R.string.view_task_action_finished)
                    binding!!.actionButton.isEnabled = false
                } else if (!activeTask.hasFormId()) {
                    binding!!.actionButton.setText(if (activeTask.isActive) R.string.generic_action_finish else R.string.generic_response_ok)
                    binding!!.actionButton.isEnabled = true
                } else {
                    // Both fields are null until a loader result arrives, or permanently if the
                    // form query failed.
                    if (draftForm == null && uniqueForm == null) {
                        binding!!.actionButton.setText(R.string.generic_message_please_wait)
                        binding!!.actionButton.isEnabled = false
                    } else {
                        binding!!.actionButton.setText(R.string.view_task_action_openForm)
                        binding!!.actionButton.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer so the registration happens while the fragment is being
     * constructed, which the Activity Result API requires before the fragment reaches the created
     * state.
     */
    @JvmField
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CallbackDispatcher(this, 12)
    )

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
