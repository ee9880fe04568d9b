/*
 * Passes each value from an observed stream to one of five screens, chosen by the integer kind
 * given with the fragment: 0 is the data source list, 1 is document data, 2 is the multi-image
 * preview, 3 is case detail, and any other number is the new-case screen. Each branch casts both
 * the value and the fragment to the pair it expects, so kind must match the stream the observer is
 * attached to, or the cast throws ClassCastException. The two list screens switch the same group
 * of views for each state. Their final states hand a result Intent to the activity and finish it.
 * The case screens react to a StatusCode by finishing, continuing or showing a Snackbar.
 */
package ui.datasource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.callbacks2.DismissDialogCallback
import app.casenew.StatusCode
import app.photos.picker.MultiImagePreviewFragment
import app.photos.picker.PhotoBatch
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment
import documentdata.DocumentDataFragment
import documentdata.DocumentDataViewModel

/**
 * A single Observer type that serves several fragments. The kind value stays fixed for the life of
 * the instance, so one instance always dispatches to the same branch. For example, an observer
 * built with kind 7 falls into the last branch and expects a CaseNewCaseFragment.
 */
class StateObserver(val fragment: Fragment, val kind: Int): Observer<Any?> {
    /**
     * Each branch ends with return once its view changes are done. No branch keeps state between
     * calls, so every emission is handled from scratch.
     */
    override fun onChanged(value: Any?) {
        when (kind) {

            0 -> { /* DataSources observer */
                // The bare cast works as a smart cast, so value and fragment have their concrete
                // types in the when below.
                value as DataSourceViewModel.ViewState
                fragment as DataSourceFragment

                when (value) {
                    is DataSourceViewModel.ViewState.Idle -> {
                        // While loading, the spinner and search box show but the search field is
                        // disabled, so no query can be typed before the items arrive.
                        fragment.progressBar.visibility = View.VISIBLE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.dataSourcesRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = false
                    }
                    is DataSourceViewModel.ViewState.ItemsLoaded -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.dataSourcesRecyclerView.visibility = View.VISIBLE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = true
                        // The keyboard opens only once items are loaded, because only then is the
                        // search field enabled and focused.
                        fragment.searchEditText.requestFocus()
                        val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(fragment.searchEditText, InputMethodManager.SHOW_IMPLICIT)
                        // A null searchValue leaves whatever the user has already typed untouched.
                        // A non-null value replaces it and puts the cursor at the end; for "abc",
                        // setSelection(3) places it after the c.
                        value.searchValue?.let { s ->
                            fragment.searchEditText.setText(s)
                            fragment.searchEditText.setSelection(s.length)
                        }
                        // The adapter diffs the new list against the old one; the hint and title
                        // are taken from the same state so they stay in step with the items shown.
                        fragment.adapter.submitList(value.items)
                        fragment.setSearchHint(value.searchPlaceholder)
                        fragment.setActivityTitle(value.title)
                    }
                    is DataSourceViewModel.ViewState.SearchForm -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.dataSourcesRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.VISIBLE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = true

                        value.searchValue?.let { s ->
                            fragment.searchEditText.setText(s)
                            fragment.searchEditText.setSelection(s.length)
                        }
                        // Submitting an empty list clears items from a previous load, so they
                        // don't linger behind the empty-result text.
                        fragment.adapter.submitList(emptyList())
                        fragment.setSearchHint(value.searchPlaceholder)
                        fragment.setActivityTitle(value.title)
                    }
                    is DataSourceViewModel.ViewState.ResultMessage -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.GONE
                        fragment.dataSourcesRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = false
                        // A final state: the chosen model goes back to the calling activity under
                        // the key "dataSourceModel" with RESULT_OK, and the activity closes. Every
                        // view is hidden first so nothing flashes before finish takes effect.
                        val intent = Intent()
                        intent.putExtra("dataSourceModel", value.message)
                        fragment.activity?.setResult(Activity.RESULT_OK, intent)
                        fragment.activity?.finish()
                    }
                    is DataSourceViewModel.ViewState.ErrorState -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.GONE
                        fragment.dataSourcesRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.VISIBLE

                        // Only no-network and unauthorized errors get their own view. Every other error
                        // code falls through to noDataView, and exactly one of the three views
                        // stays visible.
                        when (value.errorType) {
                            DataSourceViewModel.ERROR_NO_NETWORK -> {
                                fragment.noDataView.visibility = View.GONE
                                fragment.notAuthorizedView.visibility = View.GONE
                                fragment.noNetworkView.visibility = View.VISIBLE
                            }
                            DataSourceViewModel.ERROR_UNAUTHORIZED -> {
                                fragment.noDataView.visibility = View.GONE
                                fragment.notAuthorizedView.visibility = View.VISIBLE
                                fragment.noNetworkView.visibility = View.GONE
                            }
                            else -> {
                                fragment.noDataView.visibility = View.VISIBLE
                                fragment.notAuthorizedView.visibility = View.GONE
                                fragment.noNetworkView.visibility = View.GONE
                            }
                        }
                    }
                    is DataSourceViewModel.ViewState.TextState -> {
                        // A non-null text is treated as a URI and opened with ACTION_VIEW by
                        // whatever app handles it. A null text acts as a back press instead. No
                        // view visibility changes in this state.
                        if (value.text != null) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(value.text)
                            fragment.startActivity(intent, null)
                        } else {
                            val componentActivity: ComponentActivity? = fragment.activity
                            componentActivity?.onBackPressed()
                        }
                    }
                    is DataSourceViewModel.ViewState.MessageState -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.dataSourcesRecyclerView.visibility = View.VISIBLE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        // The list stays visible and usable under the dialog, unlike ErrorState,
                        // which hides it.
                        fragment.searchEditText.isEnabled = true

                        val themedDialog = ThemedDialog()
                        val b = Bundle()
                        // A missing title or description falls back to the generic error strings,
                        // so the dialog never shows an empty title or message.
                        b.putString("title_text", value.title ?: fragment.getString(R.string.error))
                        b.putString("message_text", value.description ?: fragment.getString(R.string.error_title))
                        // The listener is set on the dialog object itself, not in the bundle, and
                        // the positive button takes its label from the error_close resource.
                        themedDialog.positiveListener = DismissDialogCallback.DISMISS_TAB
                        b.putInt("positive", R.string.error_close)
                        themedDialog.arguments = b
                        themedDialog.show(fragment.parentFragmentManager, "ThemedDialog")
                        // The fragment keeps a reference to the dialog it just showed.
                        fragment.dialog = themedDialog
                    }
                }
                return
            }

            1 -> { /* DocumentData observer */
                // Same cast pattern as the data source branch, here for the document-data screen
                // with its own state class.
                value as DocumentDataViewModel.ViewState
                fragment as DocumentDataFragment

                when (value) {
                    is DocumentDataViewModel.ViewState.Loading -> {
                        // Loading mirrors Idle above: spinner and search box visible, list hidden
                        // and search disabled.
                        fragment.progressBar.visibility = View.VISIBLE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.documentDataRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = false
                    }
                    is DocumentDataViewModel.ViewState.Items -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.documentDataRecyclerView.visibility = View.VISIBLE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = true
                        // As with ItemsLoaded, the keyboard is only requested once items are
                        // ready. This state has no search text, hint or title to restore.
                        fragment.searchEditText.requestFocus()
                        val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(fragment.searchEditText, InputMethodManager.SHOW_IMPLICIT)
                        fragment.adapter.submitList(value.items)
                    }
                    is DocumentDataViewModel.ViewState.Empty -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.VISIBLE
                        fragment.documentDataRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.VISIBLE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = true
                        // Empty clears the adapter so earlier results disappear while the no-items
                        // text shows.
                        fragment.adapter.submitList(emptyList())
                    }
                    is DocumentDataViewModel.ViewState.Selected -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.GONE
                        fragment.documentDataRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.GONE
                        fragment.searchEditText.isEnabled = false
                        // The chosen document's file name goes back under the key
                        // "documentDataFilename" with RESULT_OK, and the activity finishes.
                        val intent = Intent()
                        intent.putExtra("documentDataFilename", value.documentDataFilename)
                        fragment.activity?.setResult(Activity.RESULT_OK, intent)
                        fragment.activity?.finish()
                    }
                    is DocumentDataViewModel.ViewState.Error -> {
                        fragment.progressBar.visibility = View.GONE
                        fragment.searchLayout.visibility = View.GONE
                        fragment.documentDataRecyclerView.visibility = View.GONE
                        fragment.noItemsFoundTextView.visibility = View.GONE
                        fragment.errorView.visibility = View.VISIBLE

                        // This screen has no unauthorized view, so only no-network is told apart
                        // and every other code shows noDataView.
                        when (value.errorType) {
                            // Only NO_NETWORK_VALUE gets the network view. Any other error code,
                            // known or not, ends in the else branch.
                            DocumentDataViewModel.NO_NETWORK_VALUE -> {
                                fragment.noDataView.visibility = View.GONE
                                fragment.noNetworkView.visibility = View.VISIBLE
                            }
                            else -> {
                                fragment.noDataView.visibility = View.VISIBLE
                                fragment.noNetworkView.visibility = View.GONE
                            }
                        }
                    }
                }
                return
            }

            2 -> { /* Preview observer */
                // Here value is a PhotoBatch, not a view state. Each emission is treated as a
                // finished load.
                value as PhotoBatch
                fragment as MultiImagePreviewFragment

                // The spinner is hidden before the items are handed on. If callbacks is null, the
                // items are dropped, but the spinner still disappears.
                fragment.binding.progressBar.visibility = View.GONE
                fragment.callbacks?.onItemsLoaded(value.items)
                return
            }

            3 -> { /* CaseDetailFragment observer */
                // Both case branches read a StatusCode. Only isFinished and a status of 2 cause an
                // action; any other status leaves the screen as it is.
                value as StatusCode
                fragment as CaseDetailFragment

                // isFinished is checked before status, so a finished code never shows the failure
                // Snackbar, whatever its status.
                if (value.isFinished) {
                    if (fragment.continueAfterSave) {
                        // The flag is cleared before onSavedAndContinue runs. A later finished
                        // status then closes the activity instead of continuing again.
                        fragment.continueAfterSave = false
                        fragment.onSavedAndContinue()
                    } else {
                        // Without a pending continue, a finished save closes the hosting activity.
                        fragment.requireActivity().finish()
                    }
                } else if (value.status == 2) {
                    // status 2 marks a failed save
                    fragment.view?.let { v ->
                        Snackbar.make(v, "Failed to save case", Snackbar.LENGTH_LONG).show()
                    }
                }
                // The Snackbar is shown only while the fragment has a view. Once its view is
                // destroyed, the failure passes without notice.
                return
            }

            else -> { /* CaseNewCaseFragment observer */
                // The else branch catches every kind other than 0 to 3, so a mistyped kind reaches
                // this cast and fails here.
                value as StatusCode
                fragment as CaseNewCaseFragment

                // Unlike case detail, this screen has no continue flag. A finished save always
                // closes the activity.
                if (value.isFinished) {
                    fragment.requireActivity().finish()
                } else if (value.status == 2) {
                    fragment.view?.let { v ->
                        Snackbar.make(v, "Failed to save case", Snackbar.LENGTH_LONG).show()
                    }
                }
                return
            }
        }
    }
}
