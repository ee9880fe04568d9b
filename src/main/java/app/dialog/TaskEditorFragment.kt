/*
 * Edits one task, either a new one or one passed in the arguments, through a form with name,
 * description, due date and time, opened and closed periods measured from the due date, reminders
 * and a linked form. onCreate picks the task and fills the reminder tables. onCreateView builds
 * the binding, and onViewCreated attaches adapters, loads the form list and runs populateFields,
 * which turns the task's dates into spinner positions. After that, the listeners write each change
 * straight back into the shared task object. On save, the task is validated and handed to
 * StatusLoader, and the result comes back through onSaveResult.
 */
package app.dialog

import android.Manifest
import android.app.DatePickerDialog
import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBindings

import app.common.FormTable
import app.database.QueryBuilders
import app.database.StatusLoader
import app.endpoint.ActionClickListener
import app.callbacks2.FragmentLauncher
import app.helper.endpoints.PermissionFragment
import app.loader.LoaderFragment
import app.loader.LoaderFragment.LoaderType
import app.model.FormEntity
import app.model.TaskEntity
import app.sort.AscSortOrder

import com.google.android.material.snackbar.Snackbar
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton

import base.BaseActivity
import collection.EntityList
import app.cursor.Loader
import query.OrderedQuery
import screen.FormBinding
import session.SessionManager
import app.keys.DraftKey

import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Hours
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat

class TaskEditorFragment : LoaderFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! in this class throws if
     * it runs while no view exists.
     */
    @JvmField
    var binding: FormBinding? = null
    /**
     * True only when the arguments carried a task. It chooses the title, the save button text and
     * which StatusLoader check runs on save.
     */
    var editing = false
    /**
     * Assigned once in onCreate and then changed in place by every listener below, so the object
     * passed to StatusLoader holds all the edits.
     */
    lateinit var task: TaskEntity
    /**
     * Entry 0 is the "no form" item with a null id, followed by the loaded forms in name order. It
     * stays null until the form loader finishes, unless an existing list is reused when the view
     * is recreated.
     */
    var forms: ArrayList<SpinnerItem>? = null
    /**
     * Backing list of the opened spinner's adapter. setPeriodSelection rewrites or removes its
     * last entry, so it has to be a fresh list each time the view is built.
     */
    lateinit var openedPeriods: LinkedList<String>
    lateinit var closedPeriods: LinkedList<String>
    /**
     * Keys are spinner positions starting at 1 and values are offsets in milliseconds. Position 0
     * has no key and means "no reminder", which the selection listener turns into null.
     */
    val reminderBeforeMillis = LinkedHashMap<Int, Long>()
    val reminderAfterMillis = LinkedHashMap<Int, Long>()
    /**
     * Results go to a ResultCallback, the same type that receives save results. It is registered
     * in a field initializer because result launchers have to be registered before the fragment is
     * created.
     */
    @JvmField
    val cameraLauncher =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ResultCallback(this)
        )
    /**
     * The result of this launcher is ignored.
     */
    @JvmField
    val permissionLauncher =
        this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), { }
        )

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here so that the destroyed
        // view tree is not kept alive.
        binding = null
    }

    /**
     * Selects the form spinner entry that matches task.formId. It does nothing while the form list
     * is missing or empty, which is why onLoadFinished calls it again after loading.
     */
    fun selectForm() {
        if (forms != null && !forms!!.isEmpty()) {
            // Falls back to the first form when the task's form is not in the list
            var position = 1
            if (task.hasFormId()) {
                val id = task.formId
                for (form in forms!!) {
                    if (id == form.formId) {
                        // indexOf finds the same object the loop reached. For example, a list of
                        // [no form, A, B] with task.formId equal to B's id gives position 2.
                        position = forms!!.indexOf(form)
                        break
                    }
                }
            } else {
                // A task with no form shows the "no form" item at index 0.
                position = 0
            }
            (binding!!.spinnerA as Spinner).setSelection(position)
        }
    }

    /**
     * Recomputes both reminder times from the current spinner positions, so they keep the same
     * offset from the due date. For example, a due time of 10:00 with the before spinner at
     * position 5 (3600000 ms) gives a reminder at 09:00. A non-null reminder is assumed to mean
     * that its spinner sits at a position that has a map key.
     */
    fun applyReminderTimes() {
        if (task.reminderBefore != null) {
            val millis = reminderBeforeMillis[(binding!!.progressBar as Spinner).getSelectedItemPosition()]!!
            task.reminderBefore = task.dueDate.minus(millis)
        }
        if (task.reminderAfter != null) {
            val millis = reminderAfterMillis[(binding!!.spinnerC as Spinner).getSelectedItemPosition()]!!
            task.reminderAfter = task.dueDate.plus(millis)
        }
    }

    /**
     * Picks the spinner entry for period and decides whether the last list entry is kept. Only an
     * exact match with a preset counts, so any other period is treated as custom.
     */
    fun setPeriodSelection(list: LinkedList<String>, spinner: Spinner, period: Period) {
        var isCustomPeriod = true
        // Joda Period equality compares each field separately, so a gap stored as 24 hours would
        // not match Period.days(1). A period built from two dates, however, normally comes out as
        // days=1.
        for (period2 in periods) {
            if (period == period2) {
                isCustomPeriod = false
                break
            }
        }

        // Maps a preset to its index in periods. For example, 3 days gives 3 + 5 = 8, 2 weeks
        // gives 2 + 11 = 13, and 8 hours gives 32 - 28 = 4, because numberOfLeadingZeros(8) is 28.
        // Zero hours gives 0.
        var selection: Int
        if (isCustomPeriod) {
            selection = 15
        } else if (period.weeks != 0) {
            if (period.hours == 0 && period.days == 0) selection = period.weeks + 11
            else selection = 15
        } else if (period.days != 0) {
            if (period.hours == 0) selection = period.days + 5
            else selection = 15
        } else if (period.hours != 0) {
            // Position of 1, 2, 4, 8 or 16 hours in the preset list
            if (period.hours <= 16) selection = Integer.SIZE - Integer.numberOfLeadingZeros(period.hours)
            else selection = 15
        } else selection = 0
        // The last entry is the custom period: fill in its hours, or drop it for a preset.
        val index = list.size - 1
        // For a custom gap of 1 day and 6 hours, the total is 6 + 24 = 30, which is written in
        // place of the "$1%s" marker in the last entry, and that entry is selected.
        if (selection == 15) {
            val item = list[index]
            list.set(
                index, item.replace(
                "$1%s",
                ((period.hours + period.days * 24) + period.weeks * 7 * 24).toString() + ""
            ))
            spinner.setSelection(index)
        } else {
            // Removing the custom entry leaves positions 0 to 14 lined up with periods, while
            // position 15 exists only for a custom period and is skipped by the opened and closed
            // listeners. Calling this twice on the same list would remove a preset.
            list.removeAt(index)
            spinner.setSelection(selection)
        }
    }

    /**
     * Copies the task into the widgets. It has to run after onViewCreated has built openedPeriods
     * and closedPeriods, because setPeriodSelection edits those lists.
     */
    fun populateFields() {
        (binding!!.editField as EditText).setText(task.name)
        binding!!.valueText.setText(task.description)
        binding!!.labelText.text = task.dueDate.toString(DateTimeFormat
            .mediumDate()
            .withLocale(Locale.getDefault()))
        binding!!.hintText.text = task.dueDate.toString(DateTimeFormat
            .mediumTime()
            .withLocale(Locale.getDefault()))
        // Set initial Period for "Opened" & "Closed", by converting Dates to a Period.
        var period = Period.ZERO
        // The period from openedDate to dueDate, so an opened date 4 hours before the due date
        // gives Period(hours=4) and selects position 3.
        period = Period(task.openedDate, task.dueDate)
        val spinner = (binding!!.spinnerB as Spinner)
        setPeriodSelection(this.openedPeriods, spinner, period)
        // "Closed"
        period = Period(task.dueDate, task.closedDate)
        // The closed period runs forward from the due date. Passing closedPeriods rather than
        // openedPeriods matters because each list loses or rewrites its own last entry.
        setPeriodSelection(this.closedPeriods, (binding!!.container as Spinner), period)
        // "Reminder" (Before)
        if (task.reminderBefore != null) {
            // Search the listing of Millis to determine the selection needed.
            var position = 0
            // Looks for the key whose offset reproduces the stored reminder exactly. For example,
            // a reminder 2 hours before the due date matches 7200000 at position 6. An offset not
            // in the table leaves position 0 selected.
            for ((key, value) in reminderBeforeMillis) {
                if (
                    task.reminderBefore?.millis ==
                    task.dueDate.millis - value
                ) {
                    position = key
                    break
                }
            }
            (binding!!.progressBar as Spinner).setSelection(position)
        } else {
            (binding!!.progressBar as Spinner).setSelection(0)
        }
        // "Reminder" (After)
        if (task.reminderAfter != null) {
            var position = 0
            // The same search as above, but with offsets added to the due date. For example, a
            // reminder 15 minutes after the due date gives position 1.
            for ((key, value) in reminderAfterMillis) {
                if (
                    task.reminderAfter?.millis ==
                    task.dueDate.millis + value
                ) {
                    position = key
                    break
                }
            }
            (binding!!.spinnerC as Spinner).setSelection(position)
        } else {
            (binding!!.spinnerC as Spinner).setSelection(0)
        }
        // If the forms are still loading, this does nothing for now, and onLoadFinished selects
        // the form later.
        selectForm()
        updateSaveButton()
    }

    /**
     * The OCR item is hidden in onCreateOptionsMenu. When it is shown and clicked, a camera
     * permission request is made with a FragmentLauncher that carries this fragment and the code
     * 5.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.task_editor_menu_ocr -> {
                ANALYTICS.logEvent(context, "Tasks", "OCR")
                PermissionFragment.requestPermission(
                    (context as BaseActivity?), Manifest.permission.CAMERA,
                    FragmentLauncher(this, 5)
                )
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        ANALYTICS.onResume(context)
    }

    /**
     * Builds the four preset spinners, gets the form list, fills the fields and then attaches the
     * listeners that copy every change into task.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reminder Before
        var values: Array<String> =
            resources.getStringArray(R.array.task_reminder_before)
        var list = LinkedList(values.toMutableList())
        var adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                list
            )
        (binding!!.progressBar as Spinner).setAdapter(adapter)
        // Reminder After
        values = resources.getStringArray(R.array.task_reminder_after)
        list = LinkedList(values.toMutableList())
        adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                list
            )
        (binding!!.spinnerC as Spinner).setAdapter(adapter)
        // [O]pened/[C]losed Time Spinner(s)
        values = resources.getStringArray(R.array.task_period)
        list = LinkedList(values.toMutableList())
        openedPeriods = list
        adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                openedPeriods
            )
        (binding!!.spinnerB as Spinner).setAdapter(adapter)
        // A separate copy is needed because setPeriodSelection changes the opened and closed lists
        // differently, for example keeping a custom entry in one and removing it from the other.
        closedPeriods = LinkedList(openedPeriods)
        adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                closedPeriods
            )
        (binding!!.container as Spinner).setAdapter(adapter)
        // Theme
        (binding!!.divider as ThemedButton).applyTheme(activity)
        // Load Forms (for the Spinner to display) if needed, otherwise reuse
        // the already loaded list.
        if (savedInstanceState != null && this.forms != null) {
            // On recreation the existing form list is reused, so no new query runs.
            populateFormSpinner()
            selectForm()
        } else {
            // The load is asynchronous, and onLoadFinished fills and selects the form spinner
            // later. Until then updateSaveButton keeps the save button disabled.
            startLoaders(LoaderType.LOAD_FORMS)
        }
        // Setup the rest of the data
        populateFields()
        // Listeners
        // Name
        (binding!!.editField as EditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    // Each edit writes the name into task and refreshes the save button.
                    task.name = s.toString()
                    updateSaveButton()
                }
            }
        )
        // Description
        binding!!.valueText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    task.description = s.toString()
                }
            }
        )
        // Due Date
        binding!!.labelText.setOnClickListener {
            // Requires task.dueDate to be set; the picker opens at its day, and the time of day is
            // kept by DateSetListener.
            val calendar = task.dueDate.toCalendar(Locale.getDefault())
            // The dialog takes a zero-based month, which is what Calendar.MONTH returns.
            DatePickerDialog(
                requireContext(), DateSetListener(calendar, this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        // Due Time
        binding!!.hintText.setOnClickListener(
            ActionClickListener((this), 16)
        )
        // Forms
        setItemSelectedListener(
            (binding!!.spinnerA as Spinner)
        ) { position ->
            forms?.get(position)?.let { form -> task.formId = form.formId }
        }

        // [O]pened
        setItemSelectedListener(
            (binding!!.spinnerB as Spinner)
        ) { position ->
            if (position != 15) {
                // If we are not working with a custom period (Anything out of the norm)...
                task.openedDate = task.dueDate.minus(periods[position])
            }
            // For any position other than the custom entry, openedDate is recomputed as dueDate
            // minus the preset. For example, position 3 sets it 4 hours before the due date.
            updateSaveButton()
        }
        // [C]losed
        setItemSelectedListener(
            (binding!!.container as Spinner)
        ) { position ->
            if (position != 15) {
                // If we are not working with a custom period (Anything out of the norm)...
                task.closedDate = task.dueDate.plus(periods[position])
            }
            // Position 12 sets closedDate one week after the due date. The custom position 15
            // leaves the stored date as it is.
            updateSaveButton()
        }
        // Reminder Before
        setItemSelectedListener(
            (binding!!.progressBar as Spinner)
        ) { position: Int ->
            if (position == 0) task.reminderBefore = null
            else {
                // Position 0 clears the reminder. Any other position looks up its offset, so for
                // example position 5 puts the reminder one hour before the due date.
                val millis = reminderBeforeMillis.get(position)
                task.reminderBefore = task.dueDate.minus(millis!!)
                ANALYTICS.logFeature(context, "ReminderBefore")
            }
            updateSaveButton()
        }
        // Reminder After
        setItemSelectedListener(
            (binding!!.spinnerC as Spinner)
        ) { position: Int ->
            if (position == 0) task.reminderAfter = null
            else {
                // Position 1 puts the reminder 15 minutes after the due date.
                val millis = reminderAfterMillis.get(position)
                task.reminderAfter = task.dueDate.plus(millis!!)
                ANALYTICS.logFeature(context, "ReminderAfter")
            }
            updateSaveButton()
        }
        // Save Task
        (binding!!.divider as ThemedButton).setOnClickListener {
            ANALYTICS.logEvent(context, "Tasks", "Save")
            // Both checks run on every click. For example, opened and closed both at position 0
            // put both dates at the due time, which is 0 hours apart, so the task is rejected with
            // the period toast.
            val hasName = !TextUtils.isEmpty(task.name)
            // The task has to last at least one hour
            val hasPeriod = Hours.hoursBetween(task.openedDate, task.closedDate).hours >= 1
            (binding!!.editField as EditText).error =
                if (!hasName) getString(R.string.view_editor_task_error_name) else null
            // A missing name is shown as the field error above and a period that is too short as a
            // toast. Both can appear on the same click.
            if (!hasPeriod && view != null) {
                Toast.makeText(context, getString(R.string.view_editor_task_error_period), Toast.LENGTH_LONG).show()
            }
            if (hasName && hasPeriod) {
                // The task is stamped and set to state 2 (changed, to upload) only after both
                // checks pass. An edited task is replaced, a new one inserted; both report to
                // onSaveResult.
                task.lastUpdated = DateTime.now()
                task.status = 2
                // A new ResultCallback is created for each save, and it reports back to
                // onSaveResult.
                if (editing) StatusLoader(requireContext()).checkCount(task, ResultCallback(this))
                else StatusLoader(requireContext()).checkRows(task, ResultCallback(this))
            }
        }
    }

    /**
     * Wraps a lambda in SpinnerItemSelectedListener, so each spinner only passes the selected
     * position to it.
     */
    fun setItemSelectedListener(spinner: Spinner, onSelected: (Int) -> Unit) {
        spinner.setOnItemSelectedListener(
            SpinnerItemSelectedListener(onSelected)
        )
    }

    /**
     * The title depends on whether an existing task was passed in.
     */
    override fun getTitle(): String {
        return this.getString(
            if (!editing) R.string.view_editor_task_addTitle
            else R.string.view_editor_task_editTitle
        )
    }

    /**
     * Only LOAD_FORMS gets a query: every row of the form table's content URI, sorted by "name" in
     * ascending order. Other loader types get null.
     */
    override fun createQuery(loader_id: LoaderType, bundle: Bundle?): Loader? {
        var ldr: Loader? = null
        if (loader_id === LoaderType.LOAD_FORMS) ldr =
            AscSortOrder(
                OrderedQuery(
                    QueryBuilders.newBaseQuery().forUri(FormTable.contentUri), "name"
                )
            ).build()
        return ldr
    }

    /**
     * Rebuilds forms from the cursor each time the load finishes, so a reload replaces the list
     * instead of adding to it.
     */
    override fun onLoadFinished(loader: LoaderType, cursor: Cursor) {
        if (loader === LoaderType.LOAD_FORMS) {
            // The capacity leaves room for the "no form" item in front of the rows.
            forms = ArrayList(cursor.count + 2)
            forms?.add(SpinnerItem(null, this.getString(R.string.view_editor_task_noForm)))

            // This local list shadows the field, so the code below has to use this.forms to reach
            // the spinner list.
            val forms = EntityList<FormEntity>()
            activity!!.contentResolver
            try {
                while (cursor.moveToNext()) forms.add(FormEntity(cursor))
            } finally {
                // The cursor is moved back before the first row even if building a FormEntity throws.
                cursor.moveToPosition(-1)
            }

            // Each form's uuid becomes the item id, which is the value selectForm compares with
            // task.formId and the form listener writes back into it.
            for (form in forms) {
                if (this.forms != null)
                    this.forms?.add(SpinnerItem(form.uuid, form.formName))
            }

            populateFormSpinner()
            selectForm()
        }
    }

    override fun onLoaderReset(loader: LoaderType) { }

    /**
     * Chooses between editing and creating a task, and fills both reminder tables before any view
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (arguments != null) {
            // The "task_uuid" argument holds a whole parcelled TaskEntity. When it is present,
            // that task is edited.
            val t = requireArguments().getParcelable<TaskEntity>("task_uuid")
            if (t != null) {
                task = t
                editing = true
            } else {
                editing = false
                task = TaskEntity()
            }
        } else {
            editing = false
            task = TaskEntity()
        }

        // Reminder BEFORE: spinner position to milliseconds before the due date
        reminderBeforeMillis.put(
            1, 0L
        )
        // Positions 2 to 4 step by 15 minutes, positions 5 to 9 are 1, 2, 4, 8 and 16 hours, and
        // positions 10 to 16 are 1 to 7 days. Position 1 puts the reminder at the due time itself.
        reminderBeforeMillis.put(
            2, 900000L
        )
        reminderBeforeMillis.put(
            3, 1800000L
        )
        reminderBeforeMillis.put(
            4, 2700000L
        )
        reminderBeforeMillis.put(
            5, 3600000L
        )
        reminderBeforeMillis.put(
            6, 7200000L
        )
        reminderBeforeMillis.put(
            7, 14400000L
        )
        reminderBeforeMillis.put(
            8, 28800000L
        )
        reminderBeforeMillis.put(
            9, 57600000L
        )
        reminderBeforeMillis.put(
            10, 86400000L
        )
        reminderBeforeMillis.put(
            11, 172800000L
        )
        reminderBeforeMillis.put(12, 259200000L)
        reminderBeforeMillis.put(
            13, 345600000L
        )
        reminderBeforeMillis.put(
            14, 432000000L
        )
        reminderBeforeMillis.put(
            15, 518400000L
        )
        reminderBeforeMillis.put(16, 604800000L)

        // Reminder AFTER: spinner position to milliseconds after the due date
        reminderAfterMillis.put(
            1, 900000L
        )
        // Positions 1 to 3 step by 15 minutes from 15 minutes, positions 4 to 8 are 1, 2, 4, 8 and
        // 16 hours, and positions 9 to 15 are 1 to 7 days after the due date.
        reminderAfterMillis.put(
            2, 1800000L
        )
        reminderAfterMillis.put(
            3, 2700000L
        )
        reminderAfterMillis.put(
            4, 3600000L
        )
        reminderAfterMillis.put(
            5, 7200000L
        )
        reminderAfterMillis.put(
            6, 14400000L
        )
        reminderAfterMillis.put(
            7, 28800000L
        )
        reminderAfterMillis.put(
            8, 57600000L
        )
        reminderAfterMillis.put(
            9, 86400000L
        )
        reminderAfterMillis.put(
            10, 172800000L
        )
        reminderAfterMillis.put(
            11, 259200000L
        )
        reminderAfterMillis.put(
            12, 345600000L
        )
        reminderAfterMillis.put(
            13, 432000000L
        )
        reminderAfterMillis.put(
            14, 518400000L
        )
        reminderAfterMillis.put(15, 604800000L)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The OCR item is inflated but hidden right after, so it starts out invisible.
        inflater.inflate(R.menu.task_editor_menu, menu)
        menu.findItem(R.id.task_editor_menu_ocr).setVisible(false)
    }

    /**
     * On success the whole hosting activity is closed. On failure a snackbar is shown only if the
     * view still exists.
     */
    fun onSaveResult(success: Boolean) {
        if (success) {
            this.requireActivity().finish()
        } else {
            val root = this.view
            if (root != null) Snackbar.make(root, "Failed to save task", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * ArrayAdapter displays each item's toString, so the spinner shows form names. The adapter
     * takes the forms list itself rather than a copy.
     */
    fun populateFormSpinner() {
        if (this.forms != null) {
            val adapter: ArrayAdapter<SpinnerItem> =
                ArrayAdapter<SpinnerItem>(
                    this.requireContext(), android.R.layout.simple_spinner_dropdown_item, forms!!
                )
            (binding!!.spinnerA as Spinner).setAdapter(adapter)
        }
    }

    /**
     * The button is enabled once the form list is non-empty. A loaded list always contains the "no
     * form" item, so the name and period are checked only when the button is clicked.
     */
    fun updateSaveButton() {
        (binding!!.divider as ThemedButton).setText(
            if (!this.editing) R.string.view_editor_task_createTask
            else R.string.view_editor_task_saveTask
        )
        (binding!!.divider as ThemedButton).setEnabled(
            !(this.forms == null || this.forms!!.isEmpty())
        )
    }

    /**
     * Binds the views by hand and returns the root only when every required view is found.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        state: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.task_editor_fragment, container, false)

        // id always holds the view currently being looked up, so a failed lookup reports that
        // view's name.
        var id = R.id.task_detail_task_name
        val task_detail_task_name = ViewBindings.findChildViewById<TextView>(root, R.id.task_detail_task_name)
        if (task_detail_task_name != null) {
            id = R.id.task_edit_action
            val task_edit_action = ViewBindings.findChildViewById<ThemedButton>(root, R.id.task_edit_action)
            if (task_edit_action != null) {
                id = R.id.task_edit_closed
                val task_edit_closed = ViewBindings.findChildViewById<Spinner>(root, R.id.task_edit_closed)
                if (task_edit_closed != null) {
                    id = R.id.task_edit_date
                    val task_edit_date = ViewBindings.findChildViewById<TextView>(root, R.id.task_edit_date)
                    if (task_edit_date != null) {
                        id = R.id.task_edit_description
                        val task_edit_description =
                            ViewBindings.findChildViewById<EditText>(root, R.id.task_edit_description)
                        if (task_edit_description != null) {
                            id = R.id.task_edit_form
                            val task_edit_form = ViewBindings.findChildViewById<Spinner>(root, R.id.task_edit_form)
                            if (task_edit_form != null) {
                                id = R.id.task_edit_name
                                val task_edit_name = ViewBindings.findChildViewById<EditText>(root, R.id.task_edit_name)
                                if (task_edit_name != null) {
                                    id = R.id.task_edit_opened
                                    val task_edit_opened =
                                        ViewBindings.findChildViewById<Spinner>(root, R.id.task_edit_opened)
                                    if (task_edit_opened != null) {
                                        id = R.id.task_edit_reminder_after
                                        val task_edit_reminder_after =
                                            ViewBindings.findChildViewById<Spinner>(root, R.id.task_edit_reminder_after)
                                        if (task_edit_reminder_after != null) {
                                            id = R.id.task_edit_reminder_before
                                            val task_edit_reminder_before =
                                                ViewBindings.findChildViewById<Spinner>(root, R.id.task_edit_reminder_before)
                                            if (task_edit_reminder_before != null) {
                                                id = R.id.task_edit_time
                                                val task_edit_time =
                                                    ViewBindings.findChildViewById<TextView>(root, R.id.task_edit_time)
                                                if (task_edit_time != null) {
                                                    binding = FormBinding(
                                                        root,
                                                        task_detail_task_name,
                                                        task_edit_action,
                                                        task_edit_closed,
                                                        task_edit_date,
                                                        task_edit_description,
                                                        task_edit_form,
                                                        task_edit_name,
                                                        task_edit_opened,
                                                        task_edit_reminder_after,
                                                        task_edit_reminder_before,
                                                        task_edit_time
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the first view that was
        // missing.
        val missingId = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * One entry of the form spinner. formId is null for the "no form" item, and toString supplies
     * the displayed name.
     */
    class SpinnerItem(val formId: String?, val formName: String) {
        override fun toString(): String {
            return formName
        }
    }

    /**
     * Passes only the position to the lambda. onNothingSelected is ignored, so the task keeps its
     * last values.
     */
    class SpinnerItemSelectedListener(val onSelected: (Int) -> Unit) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            onSelected(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) { }
    }

    companion object {
        /**
         * Index order matters: 0 is zero length, 1 to 5 are 1, 2, 4, 8 and 16 hours, 6 to 11 are 1
         * to 6 days and 12 to 14 are 1 to 3 weeks. Index 15 does not exist because that spinner
         * position is the custom entry.
         */
        @JvmField
        val periods =
            arrayOf<Period>(
                Period.seconds(0), Period.hours(1),
                Period.hours(2), Period.hours(4), Period.hours(8), Period.hours(16),
                Period.days(1), Period.days(2), Period.days(3), Period.days(4), Period.days(5),
                Period.days(6), Period.weeks(1), Period.weeks(2), Period.weeks(3)
            )

        /**
         * Shared by every instance and used for the logEvent, logFeature and onResume calls in
         * this class.
         */
        @JvmField
        val ANALYTICS: DraftKey = SessionManager.draftKey()
    }
}
