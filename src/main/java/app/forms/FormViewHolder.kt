/*
 * Binds one Form to a grid tile and keeps the tile in the colors of
 * Configuration2.instance.colors. The constructor tints the name text, draft badge and icon once.
 * bind then fills the name, icon, badge count, demo button and read-only ribbon for each item, and
 * stores the item so click handling can read it back. applyColors ends both and can be called
 * again by the owner to repaint the tile background.
 */
package app.forms

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import app.account.Configuration2
import app.colorize.ViewColorizer
import app.model.FormEntity
import app.observe.ItemViewHolder
import screen.ListScreenBinding

import com.ixtadex.inspect4all.common.ui.view.SquareConstraintLayout
import com.ixtadex.inspect4all.installed.main.fragment.form.RibbonView

import java.util.Locale

import expanded.Form

class FormViewHolder(  val binding: ListScreenBinding): ItemViewHolder<Form>(binding.root as SquareConstraintLayout){
    /**
     * Implemented by the owner of the grid; it receives the uuid of the form the user asked to
     * delete.
     */
    interface DeleteListener{
        fun onDeleteRequested(formUuid: String)
    }
    @JvmField
    var listener: DeleteListener? = null
    init{
        (binding.fab as SquareConstraintLayout).transitionName = "formIcon_" + layoutPosition
        val colors = Configuration2.instance.colors
        (binding.emptyText as TextView).setTextColor(colors.primaryColor)
        (binding.secondIconView as TextView).setTextColor(colors.whiteColor)
        ViewColorizer(binding.secondIconView as TextView)
            .tint(colors.blueColor)
        (binding.refreshLayout as ImageView).setColorFilter(colors.primaryColor)
        applyColors()
    }

    override fun bind(item: Form) {
        this.item = item
        val form = item
        (binding.fab as SquareConstraintLayout).transitionName = "formIcon_" + layoutPosition
        (binding.emptyText as TextView).text = form.formName
        (binding.refreshLayout as ImageView).setImageResource(FormEntity.FormIcons.getIconRes(form.iconIndex))
        (binding.list as ImageButton).setOnClickListener(FormSubmitListener( this , form))
        applyColors()
        // Show counter
        val counter = form.draftCount
        // Holders are reused across items, so both branches set visibility. A count of 0 or below
        // hides the badge but keeps its space (INVISIBLE), and a count of 3 shows as "3" in the
        // default locale's digits.
        if (counter <= 0) {
            (binding.secondIconView as TextView).visibility = View.INVISIBLE
        }
        else {
            (binding.secondIconView as TextView).visibility = View.VISIBLE
            (binding.secondIconView as TextView).text =  String.format(Locale.getDefault(), "%1\$d", counter)

        }

        val organization = Configuration2.instance.org
        // The extra button is shown only for a demo form while the configured organization exists
        // and is a trial. A null organization hides it and removes it from layout (GONE).
        if (form.isDemo  && (organization != null && organization.isTrial())) {
            (binding.list as ImageButton).setVisibility(View.VISIBLE)
        } else {
            (binding.list as ImageButton).setVisibility(View.GONE)
        }
        if (form.isReadOnly) {
            (binding.iconView as RibbonView).setVisibility(View.VISIBLE)
        } else {
            (binding.iconView as RibbonView).setVisibility(View.INVISIBLE)
        }
    }

    fun applyColors() {
        val colors = Configuration2.instance.colors
        val fab = ViewColorizer(binding.fab as SquareConstraintLayout)
        fab.tint(colors.whiteColor)
        val color = colors.borderColor
        val gradientDrawable = fab.getGradientDrawable()
        if (gradientDrawable != null) {
            // mutate gives this view its own drawable state, so the 1-pixel stroke in the border
            // color does not change other views sharing the same drawable.
            gradientDrawable.mutate()
            gradientDrawable.setStroke(1, color)
            fab.view.background = gradientDrawable
        }
    }
}
