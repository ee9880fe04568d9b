/*
 * Screen that lists one form's documents with a search box and imports the document the user
 * picks. onCreateView takes the fragment-scoped DocumentDataViewModel, gives it the form id from
 * the arguments and inflates the binding. onViewCreated wires the views, observes the view model's
 * state and starts the first search. Text changes and the retry button start new searches; picking
 * an item imports it, and the result arrives through the same state LiveData.
 */
package documentdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.endpoint.ActionClickListener
import com.ixtadex.inspect4all.databinding.FragmentDocumentDataBinding
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import documentdata.DocumentDataViewModel.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.datasource.DataSourceAdapter
import ui.datasource.NavClickListener
import ui.datasource.StateObserver

class DocumentDataFragment : Fragment(), DocumentDataItemSelectListener {

    val adapter = DataSourceAdapter(listener = this)
    lateinit var viewModel: DocumentDataViewModel
    private var _binding: FragmentDocumentDataBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var retryButton: Button
    private lateinit var backButton: Button

    lateinit var documentDataRecyclerView: RecyclerView
    lateinit var errorView: LinearLayout
    lateinit var searchEditText: EditText
    lateinit var searchLayout: ConstraintLayout
    lateinit var noItemsFoundTextView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var noDataView: ConstraintLayout
    lateinit var noNetworkView: ConstraintLayout

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoping to the fragment keeps the view model and its state across configuration changes,
        // which is why the first search only runs when savedInstanceState is null.
        viewModel = ViewModelProvider(this).get(DocumentDataViewModel::class.java)
        // Throws IllegalArgumentException if the "form" argument is missing; it must be set here
        // because getDataSourceList reads the lateinit formId.
        viewModel.formId = requireNotNull(arguments?.getString("form"))
        _binding = FragmentDocumentDataBinding.inflate(
                inflater,
                container,
                false
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held after the view goes away.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = binding.progressBarView
        documentDataRecyclerView = binding.documentDataRecyclerView
        searchEditText = binding.searchEditText
        errorView = binding.errorView
        searchLayout = binding.searchLayout
        noItemsFoundTextView = binding.noItemsFoundTextView
        noDataView = binding.noDataView.root
        retryButton = binding.noDataView.retryButton
        noNetworkView = binding.noNetworkView.root
        backButton = binding.noNetworkView.backButton as Button

        documentDataRecyclerView.adapter = adapter
        documentDataRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Tied to viewLifecycleOwner, so state updates stop once the view is destroyed.
        viewModel.state.observe(
                viewLifecycleOwner,
                StateObserver(this, 1)
        )
        searchEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Every edit, including deletions, launches a separate search coroutine with the full
            // current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.toString()?.let {
                    viewModel.searchDocumentItems(requireContext(), it)
                }
            }

        })
        // Retry always searches with an empty query, whatever the search box holds.
        retryButton.setOnClickListener { viewModel.searchDocumentItems(requireContext(), "") }
        backButton.setOnClickListener(ActionClickListener(this, 2))

        // On recreation the retained view model still holds the last state, so the search is not
        // repeated.
        if(savedInstanceState == null) {
            viewModel.searchDocumentItems(requireContext(), "")
        }
    }

    override fun selectDocumentItem(documentDataItem: DocumentDataItemModel) {
        // The context is captured on the main thread, because calling requireContext inside the IO
        // coroutine would throw if the fragment were detached by then.
        val viewModel = viewModel
        val context = requireContext()
        // Set synchronously with value, as this runs on the main thread; the coroutine must use
        // postValue instead.
        viewModel.state.value = ViewState.Loading
        // Failures, including a lost network, go to errorHandler and become an Error state instead
        // of Selected.
        viewModel.viewModelScope.launch(Dispatchers.IO + viewModel.errorHandler) {
            val result = viewModel.getDocumentDataImport(context, documentDataItem.id)
            viewModel.state.postValue(ViewState.Selected(result))
        }
    }
}
