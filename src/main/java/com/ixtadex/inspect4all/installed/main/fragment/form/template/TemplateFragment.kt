/*
 * Shows one template taken from the host's CategoryProvider, chosen by the "template_category" and
 * "template" argument indices, and lets the user add it as a form or open its example.
 * onViewCreated resolves the template, downloads its picture when online, colors the views from
 * Configuration2, and looks up an existing form by the template's formUuid to pick the add
 * button's state. addTemplate either reports an already added form to the host, or runs
 * AddTemplateTask, registers contentObserver on the provider URI and requests a short sync. The
 * end of the enter animation can show a first tutorial.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import app.account.Configuration2
import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider
import app.helper.endpoints.IntentHelper
import app.dispatch.ForwardingListener
import app.endpoint.ActionClickListener
import expanded.Form
import layout.Binding
import app.model.FormTemplate2
import app.observer.UriChangeObserver
import app.database.VariantListingDao
import app.sync.SyncScheduler
import com.getkeepsafe.taptargetview.TapTarget
import app.task.AddTemplateTask
import app.task.DownloadFileTask
import app.template.CategoryProvider
import template.DownloadListener
import app.template.TemplateListener
import app.tutorial.TutorialPrefs

class TemplateFragment : ThemedFragment(), Animation.AnimationListener {

    /**
     * Cleared in onDestroyView. Async callbacks can outlive the view, which is why the add
     * callback checks it for null before touching the button.
     */
    var binding: Binding? = null
    var listener: TemplateAddedListener? = null
    var dataSource: CategoryProvider? = null
    /**
     * Resolved in onViewCreated. Until then getTitle returns null.
     */
    @JvmField
    var template: FormTemplate2? = null
    /**
     * Non-null once a form with the template's formUuid is found. It makes addTemplate report to
     * the host instead of creating a form, and it suppresses the first tutorial in onAnimationEnd.
     */
    @JvmField
    var existingTemplate: Form? = null
    /**
     * The same instance is registered after a successful add and unregistered in onDestroy, so
     * both calls refer to one observer.
     */
    val contentObserver = UriChangeObserver(TemplateListener(this))

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, not in onDestroyView, keeps the observer active across a view
        // recreation while a sync is pending.
        requireContext().contentResolver.unregisterContentObserver(contentObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is TemplateAddedListener) {
            throw ClassCastException(
                context.javaClass.simpleName + " must implement " +
                        TemplateAddedListener::class.java.simpleName
            )
        }
        if (context !is CategoryProvider) {
            throw ClassCastException(
                context.javaClass.simpleName + " must implement " +
                        CategoryProvider::class.java.simpleName
            )
        }
        listener = context
        dataSource = context
    }

    /**
     * An animation is loaded only when a transition resource is given. The listener is attached
     * only for entering, so onAnimationEnd runs after the enter transition alone. With no resource
     * there is no animation, and that tutorial is never triggered.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val result = if (nextAnim != 0) AnimationUtils.loadAnimation(
            requireContext(),
            nextAnim
        ) else null
        if (enter) result?.setAnimationListener(this)
        return result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required child is looked up in turn. The first missing one throws with its resource
        // name; the guideline alone may be absent.
        val view = layoutInflater.inflate(R.layout.template_fragment, container, false)
        val guideline: Guideline? = ViewBindings.findChildViewById(view, R.id.guideline3)
        // Tracks the view being looked up, for the error message below
        var id = R.id.template_add
        val addButton: FloatingActionButton? = ViewBindings.findChildViewById(view, R.id.template_add)
        if (addButton != null) {
            id = R.id.template_description
            val description: TextView? = ViewBindings.findChildViewById(view, R.id.template_description)
            if (description != null) {
                id = R.id.template_preview
                val previewButton: Button? = ViewBindings.findChildViewById(view, R.id.template_preview)
                if (previewButton != null) {
                    id = R.id.template_preview_image
                    val previewImage: ImageView? = ViewBindings.findChildViewById(view, R.id.template_preview_image)
                    if (previewImage != null) {
                        val layout = view as ConstraintLayout
                        binding = Binding(layout, guideline, addButton, description, previewButton, previewImage, 2)
                        // Naming the root lets a shared-element transition match it by this name.
                        layout.transitionName = "body"
                        return binding!!.root as ConstraintLayout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bundle.getInt yields 0 for an absent key, so missing indices select the first category
        // or template. requireArguments throws when the fragment has no arguments.
        val categoryIndex = requireArguments().getInt("template_category")
        val templateIndex = requireArguments().getInt("template")
        // With no provider the template stays null, and the description below is set to null text.
        template = dataSource?.getTemplate(categoryIndex, templateIndex)
        val colors = Configuration2.instance.colors
        if (template?.picture != null) {
            val connectivityManager =
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                // The null checks are repeated because `template` is a mutable property, which
                // Kotlin will not smart-cast after the earlier check.
                if (template != null && template!!.picture != null) {
                    DownloadFileTask(
                        requireContext(),
                        template!!.picture!!,
                        2,
                        DownloadListener(this)
                    ).execute()
                }
            } else {
                Snackbar.make(requireView(), R.string.error_no_connection, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
        val contentView = binding!!.description as TextView
        contentView.text = template?.text
        contentView.setTextColor(colors.bodyTextColor)
        val addButton = binding!!.addButton as FloatingActionButton
        if (template?.formUuid != null) addButton.setImageResource(R.drawable.ic_checkmark_padding)
        addButton.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        addButton.backgroundTintList = ColorStateList.valueOf(
            colors.secondaryColor
        )
        addButton.rippleColor = colors.secondaryLightColor
        val wrapped: Drawable = DrawableCompat.wrap(addButton.drawable)
        // Tint white, through a blend mode filter on API 29 and later
        val filter: ColorFilter? = if (Build.VERSION.SDK_INT >= 29) {
            val blendMode = BlendModeCompat.SRC_ATOP
            // Where the blend mode is unsupported, the filter is null and the background stays untinted.
            if (blendMode != null) BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colors.whiteColor, blendMode) else null
        } else {
            PorterDuffColorFilter(colors.whiteColor, PorterDuff.Mode.SRC_ATOP)
        }
        wrapped.colorFilter = filter
        addButton.background = wrapped
        val previewButton = binding!!.previewButton as Button
        // The button is hidden when there is no example. showExample also returns early in that
        // case.
        if (template?.example == null) previewButton.visibility = View.GONE
        previewButton.setTextColor(colors.whiteColor)
        previewButton.setBackgroundColor(colors.secondaryColor)
        val formUuid = template?.formUuid
        if (formUuid != null) {
            // When findById finds nothing, existingTemplate stays null and the button shows the
            // plus icon.
            existingTemplate = VariantListingDao(requireContext(), 2).findById(formUuid) as Form?
        }
        // This decides the icon that is finally shown and whether the edit tutorial runs.
        updateAddButton(existingTemplate != null)
        addButton.setOnClickListener(ActionClickListener(this, 9))
        previewButton.setOnClickListener { showExample() }
    }

    /**
     * Downloads the template's example PDF and opens it. Without a connection a snackbar is shown;
     * without an example the click does nothing.
     */
    fun showExample() {
        val context = context ?: return
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            val example = template?.example ?: return
            // fileType 1 stores the download as a PDF.
            DownloadFileTask(context, example, 1, object : DownloadFileTask.DownloadCallback {
                // This runs after the download finishes, possibly once the fragment has lost its
                // view or context. The snackbar is therefore skipped when `view` is null.
                override fun onFinished(fileUrl: String?, result: DownloadFileTask.DownloadResult?) {
                    // Both results mean the file is available at fileUrl, so either one opens the
                    // PDF.
                    if (result == DownloadFileTask.DownloadResult.SUCCESS || result == DownloadFileTask.DownloadResult.FILE_ALREADY_EXISTS) {
                        IntentHelper.openPdf(getContext(), fileUrl)
                    } else {
                        view?.let { Snackbar.make(it, R.string.error_resource_missing, Snackbar.LENGTH_LONG).show() }
                    }
                }
            }).execute()
        } else {
            view?.let { Snackbar.make(it, R.string.error_no_connection, Snackbar.LENGTH_LONG).show() }
        }
    }

    fun addTemplate() {
        // A form already exists, so the host is only told its formUuid. No network is needed.
        if (existingTemplate != null) {
            if (listener != null) listener!!.onTemplateAdded(if (template != null) template!!.formUuid else null)
        } else {
            val addButton = binding!!.addButton as FloatingActionButton
            // A tap is ignored while the button still carries an animation, such as the rotation
            // started below for a pending add.
            if (addButton.animation != null) return
            val context: Context = requireContext()
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // The add proceeds only on an active connection that the Wi-Fi-only preference allows.
            // With the preference on and mobile data active, the button jumps and a toast is
            // shown. With it off, any connected network passes.
            if ((info != null && info.isConnectedOrConnecting
                        && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    "preference_wifi_only",
                    false
                ) || manager.activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI))
            ) {
                addButton.setImageResource(R.drawable.ic_synchronize)
                addButton.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate))
                if (template != null) AddTemplateTask(
                    requireContext(),
                    template!!,
                    callback@{ formUuid: String?, template: FormTemplate2?, error: String? ->
                        var exists: Boolean
                        if (error != null) {
                            Log.d("Template", "Unable to add template $error")
                            exists = (template?.formUuid != null)
                            if (binding != null) {
                                updateAddButton(exists)
                                (binding!!.addButton as FloatingActionButton).clearAnimation()
                            }
                        } else {
                            if (template != null) template.formUuid = formUuid
                            // If the fragment has detached meanwhile, nothing is registered and no
                            // sync is requested.
                            val ctx = context ?: return@callback
                            ctx.contentResolver.registerContentObserver(
                                IncontrolContentProvider.CONTENT_URI,
                                true,
                                contentObserver
                            )
                            SyncScheduler(
                                ctx
                            ).requestSyncShort()
                        }
                    }).execute()
            } else {
                addButton.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.jump))
                Toast.makeText(context, R.string.error_no_connection, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Both branches clear the button's animation, which stops the rotation started by addTemplate.
     * true shows the edit icon and offers the edit tutorial; false shows the plus icon.
     */
    fun updateAddButton(enabled: Boolean) {
        val addButton = binding!!.addButton as FloatingActionButton
        if (enabled) {
            addButton.clearAnimation()
            addButton.setImageResource(R.drawable.ic_edit)
            val target: TapTarget = TapTarget.forView(
                addButton,
                getString(R.string.tutorial_template_collection_edit_title),
                getString(R.string.tutorial_template_collection_edit_subtitle)
            )
            target.cancelable(true)
            TutorialPrefs(requireContext()).showTutorial(
                TUTORIAL_TEMPLATE_EDIT,
                requireActivity(),
                target,
                TemplateListener(this)
            )
        } else {
            addButton.clearAnimation()
            addButton.setImageResource(R.drawable.ic_plus)
        }
    }

    override fun getTitle(): String? {
        return if (template != null) template!!.name else null
    }

    override fun onAnimationStart(animation: Animation) {}

    /**
     * This is reached only for the enter animation, because onCreateAnimation sets the listener
     * only when entering.
     */
    override fun onAnimationEnd(animation: Animation) {
        // Only show if we haven't already added the template.
        if (existingTemplate != null) return
        val target: TapTarget = TapTarget.forView(
            binding!!.addButton as FloatingActionButton,
            getString(R.string.tutorial_template_collection_title),
            getString(R.string.tutorial_template_collection_subtitle)
        )
        target.cancelable(true)
        TutorialPrefs(requireContext()).showTutorial(
            TUTORIAL_TEMPLATE,
            requireActivity(),
            target,
            ForwardingListener(this, 15)
        )
    }

    override fun onAnimationRepeat(animation: Animation) {}

    interface TemplateAddedListener {
        fun onTemplateAdded(formUuid: String?)
    }

    companion object {
        /**
         * These ids are passed to TutorialPrefs.showTutorial to tell the edit tutorial apart from
         * the first-use one.
         */
        private const val TUTORIAL_TEMPLATE_EDIT = 4
        private const val TUTORIAL_TEMPLATE = 3
    }
}
