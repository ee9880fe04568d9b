/*
 * Shows the bundled open source licenses HTML asset in a WebView, inflating the binding in
 * onCreateView and loading the page once the view exists.
 */
package app.ui.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixtadex.inspect4all.databinding.FragmentLicensesBinding

class LicensesFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView, and the !! reads rely on that.
     */
    var binding: FragmentLicensesBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLicensesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Use "file:///android_asset" path to access the file on the device
        binding!!.licencesWebview.loadUrl("file:///android_asset/open_source_licenses.html")
    }
}
