package ui.datasource

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.SearchBehavior
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity

import com.ixtadex.inspect4all.databinding.FragmentDataSourceBinding

/**
 * Lists the items of a data source, with an optional search field.
 */
class DataSourceFragment : Fragment(), DataSourceItemListener, DataSourceActivity.ScanListener {

    val viewModel by lazy { ViewModelProviders.of(this).get(DataSourceViewModel::class.java) }
    /**
     * Valid only between onCreateView and onDestroyView; the binding!! accesses rely on that
     * window.
     */
    private var binding: FragmentDataSourceBinding? = null

    lateinit var noItemsFoundTextView: TextView
    lateinit var searchLayout: ConstraintLayout
    lateinit var searchEditText: EditText

    lateinit var dataSourcesRecyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private lateinit var backButton: Button
    var dialog: ThemedDialog? = null
    /**
     * Created with the fragment, so it outlives each view; the fragment is its item listener.
     */
    val adapter: DataSourceAdapter = DataSourceAdapter(this)
    lateinit var errorView: LinearLayout
    lateinit var noDataView: ConstraintLayout
    lateinit var notAuthorizedView: ConstraintLayout
    lateinit var noNetworkView: ConstraintLayout
    private lateinit var retryButton: Button
    private lateinit var authorizeButton: Button


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Both "datasource" and "form" arguments must be set; requireNotNull throws
        // IllegalArgumentException when either is missing.
        viewModel.dataSourceUuid = requireNotNull(arguments?.getString("datasource"))
        viewModel.formUuid = requireNotNull(arguments?.getString("form"))

        val view = inflater.inflate(R.layout.fragment_data_source, container, false)
        binding = FragmentDataSourceBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataSourcesRecyclerView = binding!!.dataSourcesRecyclerView
        progressBar = binding!!.progressBarView
        searchLayout = binding!!.searchLayout
        noItemsFoundTextView = binding!!.noItemsFoundTextView
        errorView = binding!!.errorView
        searchEditText = binding!!.searchEditText
        noDataView = binding!!.noDataView.root
        notAuthorizedView = binding!!.notAuthorizedView.rootLayout
        noNetworkView = binding!!.noNetworkView.root

        retryButton = binding!!.noDataView.retryButton
        authorizeButton = binding!!.notAuthorizedView.actionButton
        backButton = binding!!.noNetworkView.backButton

        dataSourcesRecyclerView.adapter = adapter
        dataSourcesRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Tied to the view lifecycle, so no update arrives after onDestroyView clears the binding.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            retryButton.visibility = GONE

            // The retry button starts hidden for every state; only a retryable server error shows
            // it again.
            when (state) {
                is DataSourceViewModel.ViewState.LoadingState -> {
                    progressBar.visibility = VISIBLE
                    noDataView.visibility = GONE
                }
                is DataSourceViewModel.ViewState.MessageState -> {
                    progressBar.visibility = GONE
                    noDataView.visibility = VISIBLE
                    // A null title or description leaves the text shown before.
                    state.title?.also { (binding!!.noDataView.titleTextView as TextView).text = it }
                    state.description?.also { (binding!!.noDataView.message as TextView).text = it }
                }
                is DataSourceViewModel.ViewState.ErrorState -> {
                    state.errorType?.also { message ->
                        binding!!.noDataView.errorImage.setImageResource(message.getIcon())
                        (binding!!.noDataView.titleTextView as TextView).text = message.getTitle(this)
                        (binding!!.noDataView.message as TextView).text = message.getMessage(this)
                    }
                    progressBar.visibility = GONE
                    noDataView.visibility = VISIBLE
                }
                is DataSourceViewModel.ViewState.ShowNoItemsFound -> {
                    noItemsFoundTextView.visibility = VISIBLE
                }
                is DataSourceViewModel.ViewState.ShowList -> {
                    noItemsFoundTextView.visibility = GONE
                    state.newData?.also { adapter.updateData(it) }
                }
                is DataSourceViewModel.ViewState.ShowListLoader -> {
                    noItemsFoundTextView.visibility = GONE
                }
                is DataSourceViewModel.ViewState.ShowSearch -> {
                    (state.searchMode == DataSourceActivity.SearchMode.Search).let {
                        // Outside Search mode, both visibilities keep their current value.
                        noItemsFoundTextView.visibility = if (it) GONE else noItemsFoundTextView.visibility
                        searchLayout.visibility = if (it) VISIBLE else searchLayout.visibility
                        adapter.setSearchModel(it)
                    }
                    state.searchLabel.also {
                        setSearchHint(it)
                        setActivityTitle(it)
                    }
                }
                is DataSourceViewModel.ViewState.ShowSearchResults -> {
                    state.data.also {
                        noItemsFoundTextView.visibility = GONE

                        // A ShowSearchResults state must carry data; a null value throws here.
                        setActivityTitle(it!!.taskLabel)
                        setSearchHint(it.taskFieldLabel)

                        it.filterDataSources(
                            adapter,
                            childDatasourcesRecyclerView = dataSourcesRecyclerView,
                            progressBar
                        )
                    }
                }
                is DataSourceViewModel.ViewState.ResultMessage -> {
                    state.resultMessage?.also {
                        (requireActivity() as DataSourceActivity).onSelected(it)
                    }

                }
                is DataSourceViewModel.ViewState.ShowSearchList -> {
                    state.data
                        .let { adapter.updateData(it, resetSelected = true) }
                }
                is DataSourceViewModel.ViewState.ErrorServerCode -> {
                    val isResource = state.errorMessageString != null
                    "HTTP-${state.getErrorCode()}".let {
                        // With no message string set, the text is "HTTP-" plus the code, for
                        // example "HTTP-404".
                        if (isResource) getString(state.getErrorMessage()) else state.errorMessageString
                                ?: it
                    }.let { message ->
                        binding!!.noDataView.errorImage.setImageResource(R.drawable.ic_error_response)
                        (binding!!.noDataView.titleTextView as TextView).text = getString(R.string.status_error)
                        (binding!!.noDataView.message as TextView).text = message
                    }

                    // Runs before the 401 and 600 checks below, so those checks see the state
                    // after the code is removed.
                    if (!state.canRetry())
                        state.removeHttpCode()

                    // All panels are reset first; a 401 or 600 error then swaps the generic panel
                    // for its own view.
                    notAuthorizedView.visibility = GONE
                    noNetworkView.visibility = GONE
                    progressBar.visibility = GONE
                    noDataView.visibility = VISIBLE

                    if (state.has401Error()) {
                        noDataView.visibility = GONE
                        notAuthorizedView.visibility = VISIBLE
                    }

                    if (state.has600Error()) {
                        noDataView.visibility = GONE
                        noNetworkView.visibility = VISIBLE
                    }

                    if (state.canRetry())
                        retryButton.visibility = VISIBLE
                }
                else -> viewModel.state.value = DataSourceViewModel.ViewState.Idle
            }
        })

        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.also {
                    val context = requireContext()
                    // Every text change starts a search unless the behavior is OnlineNormal.
                    if (viewModel.searchBehavior != SearchBehavior.OnlineNormal)
                        viewModel.searchItems(context, it)
                }
            }
        })
        // Returning true consumes the editor action, so after hiding the keyboard no default
        // action runs.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            with(searchEditText) {
                hideKeyboard()
                clearFocus()
            }
            true
        }
        retryButton.setOnClickListener { viewModel.retryState(requireContext()) }
        authorizeButton.setOnClickListener { viewModel.authorizeRequest(requireActivity()) }
        backButton.setOnClickListener { requireActivity().finish() }

        // Runs only on first creation. The "search" extra defaults to Search, and only that mode
        // loads the config at once. Other modes wait for onScanResult or onScanCancelled.
        if (savedInstanceState == null)
            (activity?.intent?.extras?.getSerializable("search") as? DataSourceActivity.SearchMode
                ?: DataSourceActivity.SearchMode.Search)
                .takeIf { it == DataSourceActivity.SearchMode.Search }?.also { viewModel.loadSearchConfig(requireContext(), null) }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onItemSelected(model: DataSourceItemModel) {
        viewModel.selectDataSourceItem(model, requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed when the fragment itself is destroyed, not just its view.
        dialog?.dismiss()
    }

    /**
     * The scanned text is passed as the search input; a cancelled scan loads as if no text was
     * given.
     */
    override fun onScanResult(text: String?) {
        viewModel.loadSearchConfig(requireContext(), text)
    }

    override fun onScanCancelled() {
        viewModel.loadSearchConfig(requireContext(), null)
    }

    fun setSearchHint(hint: String?) {
        // Falls back to the generic search label when no hint is given.
        searchEditText.hint = hint ?: getString(R.string.search)
    }

    fun setActivityTitle(title: String?) {
        (activity as? DataSourceActivity)?.setToolbarTitle(title ?: getString(R.string.search_data_source))
    }
}
