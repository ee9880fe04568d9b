/*
 * Shows one draft section as a row: the constructor inflates the item layout into this
 * LinearLayout and colors its background from the shared scheme, and assigning section sets the
 * title, the icon and the title color from the section's flags. Reading section before it has been
 * assigned throws.
 */
package app.draft

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.account.Configuration2
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.databinding.DraftSectionItemBinding

class DraftSectionView : LinearLayout {

    private var sectionValue: Section? = null
    private var bindingValue: DraftSectionItemBinding? = null

    private val binding: DraftSectionItemBinding
        get() = bindingValue!!

    constructor(context: Context) : super(context) {
        val binding1 = DraftSectionItemBinding.inflate(LayoutInflater.from(context), this, true)
        bindingValue = binding1
        if (!binding.root.isInEditMode) {
            val config = Configuration2.getInstance()
            val colorScheme = config.getColors()
            binding.root.setBackgroundColor(colorScheme.getPrimaryColor())
            binding.root.setBackgroundColor(colorScheme.getPrimaryColor())
        }
    }

    var section: Section
        get() = sectionValue!!
        set(value) {
            // Stored first because the flag checks below read it back through the section getter.
            sectionValue = value
            binding.draftSectionItemName.text = value.title
            val config = Configuration2.getInstance()
            val colorScheme = config.getColors()
            var titleTextColor = colorScheme.getWhiteColor()
            // Reset on each assignment so a view that hid its icon for an earlier section shows it
            // again.
            binding.draftSectionItemIcon.visibility = View.VISIBLE
            if (section.flags[0]) {
                titleTextColor = colorScheme.getActiveMenuColor()
            }
            // The first matching branch wins: with flags[2] and flags[3] both true, only the high
            // priority icon shows.
            if (section.flags[2]) {
                binding.draftSectionItemIcon.setImageResource(R.drawable.ic_high_priority)
                binding.draftSectionItemIcon.setColorFilter(colorScheme.getFormErrorColor(), PorterDuff.Mode.SRC_ATOP)
            } else if (section.flags[1]) {
                binding.draftSectionItemIcon.setImageResource(R.drawable.ic_formindex_hidden)
                // Tinted with the title color, so flags[0] changes this icon's color too.
                binding.draftSectionItemIcon.setColorFilter(titleTextColor, PorterDuff.Mode.SRC_ATOP)
            } else if (section.flags[3]) {
                binding.draftSectionItemIcon.setImageResource(R.drawable.ic_checkmark)
                binding.draftSectionItemIcon.setColorFilter(colorScheme.getActiveMenuColor())
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned across
                // rows.
                binding.draftSectionItemIcon.visibility = View.INVISIBLE
            }

            binding.draftSectionItemName.setTextColor(titleTextColor)
        }
}
