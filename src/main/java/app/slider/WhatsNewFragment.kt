/*
 * Shows the what's-new slides in a ViewPager with a TabLayout of dots. onCreate gets the
 * fragment-scoped view model, registers a SliderObserver on its live model and then starts a new
 * thread running a DispatchRunnable on it. onCreateView inflates the layout, checks that the four
 * required child views exist and wraps them in a MultiStateBinding. onViewCreated then reads the
 * pager and the dots back out of that binding. The binding is set in onCreateView and cleared in
 * onDestroyView, so it can only be used between those two calls.
 */
package app.slider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import app.binding.MultiStateBinding
import app.dispatch.DispatchRunnable
import com.google.android.material.tabs.TabLayout
import com.ixtadex.inspect4all.R

class WhatsNewFragment : Fragment() {
    private var viewModel: WhatsNewViewModel? = null
    private var binding: MultiStateBinding? = null
    @JvmField
    var imageSlider: ViewPager? = null
    @JvmField
    var tabDots: TabLayout? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val view = layoutInflater.inflate(R.layout.fragment_whats_new, container, false)
        // Id of the view that is looked up, reported if it is missing
        var missingId = R.id.imageSlider
        val sliderView = ViewBindings.findChildViewById<ViewPager>(view, R.id.imageSlider)
        if (sliderView != null) {
            // Each nested lookup first advances missingId, so the exception names the view that
            // failed; if tabDots is absent, for example, missingId still holds R.id.tabDots.
            missingId = R.id.sliderLayout
            val sliderLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.sliderLayout)
            if (sliderLayout != null) {
                missingId = R.id.tabDots
                val dotsView = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabDots)
                if (dotsView != null) {
                    missingId = R.id.viewPagerContainer
                    val pagerContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.viewPagerContainer)
                    if (pagerContainer != null) {
                        // onViewCreated reads the pager back as firstView and the dots as
                        // thirdView, so this argument order must be kept.
                        val newBinding = MultiStateBinding(
                            view as ConstraintLayout,
                            sliderView,
                            sliderLayout,
                            dotsView,
                            pagerContainer,
                            1
                        )
                        binding = newBinding
                        return newBinding.root
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Depends on onCreateView having stored the binding; the !! throws if it is null.
        imageSlider = this.binding!!.firstView as ViewPager
        this.tabDots = this.binding!!.thirdView as TabLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders scopes the model to this fragment, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(WhatsNewViewModel::class.java)

        // When the fragment has no activity yet, nothing is observed and no thread is started.
        activity?.let { activity ->
            viewModel?.let { vm ->
                vm.liveModel.observe(this, SliderObserver(this, vm))
                Thread(
                    DispatchRunnable(
                        vm,
                        activity,
                        1
                    )
                )
                    .start()
            }
        }
    }

    companion object {
        const val START_PAGE = 0
    }
}
