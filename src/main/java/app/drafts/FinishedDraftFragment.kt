/*
 * Shows a finished-draft screen with a text label and one button. onCreateView inflates the
 * layout, checks that three required views exist and wraps the root, the close button and the text
 * view in a ButtonRowBinding. onViewCreated attaches a NavClickListener to the button, and
 * onDestroyView drops the binding. The label text comes from draftMessage: it is applied during
 * inflation if it was already set, or written straight into the view by setDraftMessage.
 */
package app.drafts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.ButtonRowBinding
import app.ui.fragment.ExtendedFragment
import com.ixtadex.inspect4all.R
import ui.datasource.NavClickListener

class FinishedDraftFragment : ExtendedFragment() {

    @JvmField
    var draftMessage: String? = null

    var binding: ButtonRowBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.button.setOnClickListener(NavClickListener(this, 4))
    }

    /**
     * Needs a live view: before onCreateView or after onDestroyView the binding is null and the !!
     * throws.
     */
    fun setDraftMessage(draftMessage: String?) {
        this.draftMessage = draftMessage
        binding!!.label.text = this.draftMessage
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_finished_draft_done, container, false)
        var bindingResources: Int

        run {
            // The checks run in the order close button, finished text, install button, and the
            // first absent one gives the ID named in the exception. The install button must be
            // present even though the binding does not keep it.
            if (view.findViewById<View?>(R.id.close_app_button) != null) {
                if (view.findViewById<View?>(R.id.finished_text) != null) {
                    if (view.findViewById<View?>(R.id.install_app_button) != null) {
                        binding = ButtonRowBinding(
                            view as RelativeLayout,
                            view.findViewById<View?>(R.id.close_app_button) as Button,
                            view.findViewById<View?>(R.id.finished_text) as TextView
                        )
                        if (draftMessage != null) {
                            (view.findViewById<View?>(R.id.finished_text) as TextView).text = draftMessage
                        }
                        return binding!!.root
                    } else {
                        bindingResources = R.id.install_app_button
                    }
                } else {
                    bindingResources = R.id.finished_text
                }
            } else {
                bindingResources = R.id.close_app_button
            }
        }
        val resourceName = view.resources.getResourceName(bindingResources)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
