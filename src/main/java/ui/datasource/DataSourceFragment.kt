/*
 * Shows a data source's items in a list with a search field, and hands all user input to a view
 * model that is keyed by the "datasource" and "form" strings in the fragment arguments.
 * onCreateView sets those keys and inflates the binding, and onViewCreated then wires the views
 * from it. Typing, submitting, retry and authorize taps, item selection and scan callbacks each go
 * to the view model. Its state comes back through a lifecycle-scoped observer. The binding and
 * view references are valid only between onCreateView and onDestroyView.
 */
package ui.datasource

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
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

    /**
     * Lazily scoped to this fragment, so the first access in onCreateView creates the view model
     * and later calls reuse the same instance.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(DataSourceViewModel::class.java) }
    /**
     * Non-null only from onCreateView until onDestroyView, and the non-null assertions in
     * onViewCreated depend on that window.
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
     * Built once with the fragment, which is its item listener, so it outlives each view and has
     * to be detached in onDestroyView.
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
        // requireNotNull throws if either argument is missing, so the fragment must be created
        // with both "datasource" and "form" strings.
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
        // The cast throws if the layout's back button view is not a Button.
        backButton = binding!!.noNetworkView.backButton as Button

        dataSourcesRecyclerView.adapter = adapter
        dataSourcesRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Observing with viewLifecycleOwner stops state delivery once the view is destroyed and
        // the binding is cleared.
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this, 0))

        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Searches on every keystroke unless the behavior is OnlineNormal. For example, typing
            // "ab" calls searchItems with "a" and then with "ab".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.also {
                    val context = requireContext()
                    if (viewModel.searchBehavior != SearchBehavior.OnlineNormal)
                        viewModel.searchItems(context, it)
                }
            }
        })
        // Returns true for every behavior, so the action is always consumed, and the keyboard is
        // hidden and focus cleared even when no search runs.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            // A data source searched online on submit (OnlineNormal) is searched when the user submits.
            if (viewModel.searchBehavior == SearchBehavior.OnlineNormal)
                viewModel.searchItems(requireContext(), searchEditText.text.toString())
            with(searchEditText) {
                hideKeyboard()
                clearFocus()
            }
            true
        }
        // Reloads with a null second argument, the same call as the first load.
        retryButton.setOnClickListener { viewModel.loadSearchConfig(requireContext(), null) }
        authorizeButton.setOnClickListener { viewModel.authorizeRequest(requireActivity()) }
        backButton.setOnClickListener { requireActivity().finish() }

        // Runs only on a fresh start, not when state is restored. A missing or non-SearchMode
        // "search" extra counts as Search, and any other mode skips the load until a scan callback
        // arrives.
        if (savedInstanceState == null)
            (activity?.intent?.extras?.getSerializable("search") as? DataSourceActivity.SearchMode
                ?: DataSourceActivity.SearchMode.Search)
                .takeIf { it == DataSourceActivity.SearchMode.Search }?.also { viewModel.loadSearchConfig(requireContext(), null) }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the destroyed RecyclerView go while the fragment keeps the adapter.
        dataSourcesRecyclerView.adapter = null
        binding = null
    }

    override fun onItemSelected(model: DataSourceItemModel) {
        viewModel.selectDataSourceItem(model, requireContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed when the fragment is destroyed, not when only its view is.
        dialog?.dismiss()
    }

    override fun onScanResult(text: String) {
        // The scanned text is passed where the other loads pass null.
        viewModel.loadSearchConfig(requireContext(), text)
    }

    override fun onScanCancelled() {
        viewModel.loadSearchConfig(requireContext(), null)
    }

    fun setSearchHint(hint: String?) {
        // A null hint falls back to the R.string.search text.
        searchEditText.hint = hint ?: getString(R.string.search)
    }

    /**
     * Does nothing unless the host activity is a DataSourceActivity. A null title falls back to
     * R.string.search_data_source.
     */
    fun setActivityTitle(title: String?) {
        (activity as? DataSourceActivity)?.setActionBarTitle(title ?: getString(R.string.search_data_source))
    }

    private fun View.hideKeyboard() {
        // Closes the soft keyboard opened for this view.
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
