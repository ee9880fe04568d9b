/*
 * Holds one row of the draft list. init inflates the item layout and builds a DraftItemBinding,
 * checking the required child views in turn and throwing with the id of the first one missing.
 * bind fills the name, both dates and the description, toggles the sync and shared indicators, and
 * attaches the overflow click listener. bind also stores the draft in item, which
 * DraftListFragment.handle reads when a row is chosen.
 */
package app.list

import app.endpoint.ActionClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.ixtadex.inspect4all.R
import binding.DraftItemBinding
import java.util.Locale
import expanded.Draft
import app.observe.ItemViewHolder

/**
 * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
 */
class DraftViewHolder(viewGroup: ViewGroup) : ItemViewHolder<Draft>(
    LayoutInflater.from(viewGroup.context).inflate(
        R.layout.main_drawer_toolbar_draft_item, viewGroup, false
    )
) {
    /**
     * Assigned once in init and never null after construction, so the !! uses in bind hold.
     */
    var binding: DraftItemBinding? = null

    override fun bind(draft: Draft) {
        // Stored so click handling can read the draft back from this holder.
        item = draft

        binding!!.draftItemName.text = draft.name
        // Both dates use a two-digit day and month, a four-digit year and 24-hour time with
        // seconds, in the device's default locale.
        binding!!.draftItemCreatedDate.text = draft.dateCreated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        binding!!.draftItemUpdatedDate.text = draft.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        binding!!.draftItemDescription.text = draft.description
        // The sync icon is hidden only when status is exactly 1 and shown for every other
        // value. The icon may be absent, in which case both branches do nothing.
        if (draft.status == 1) {
            binding!!.draftItemSync?.visibility = View.GONE
        } else {
            binding!!.draftItemSync?.visibility = View.VISIBLE
        }
        // The shared label shows whenever share has any non-null value.
        if (draft.share != null) {
            binding!!.draftItemShared.visibility = View.VISIBLE
        } else {
            binding!!.draftItemShared.visibility = View.GONE
        }
        // A new listener is made on each bind, so it always refers to this holder's current draft.
        binding!!.draftItemOverflow.setOnClickListener(ActionClickListener(this, 8))
    }

    init {
        binding = run {
            val view = itemView
            // Id of the required child view being looked up, reported when it is missing
            var missingId = R.id.TODOTODO
            // missingId is advanced before each lookup, so the exception reports the first
            // required view that is absent.
            val todoLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.TODOTODO)
            if (todoLayout != null) {
                missingId = R.id.draft_item_created_date
                val createdDate = ViewBindings.findChildViewById<TextView>(view, R.id.draft_item_created_date)
                if (createdDate != null) {
                    missingId = R.id.draft_item_description
                    val description = ViewBindings.findChildViewById<TextView>(view, R.id.draft_item_description)
                    if (description != null) {
                        missingId = R.id.draft_item_icon
                        // The icon must be present, but it is not kept in the binding.
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.draft_item_icon) != null) {
                            missingId = R.id.draft_item_name
                            val name = ViewBindings.findChildViewById<TextView>(view, R.id.draft_item_name)
                            if (name != null) {
                                missingId = R.id.draft_item_overflow
                                val overflow = ViewBindings.findChildViewById<ImageView>(view, R.id.draft_item_overflow)
                                if (overflow != null) {
                                    missingId = R.id.draft_item_shared
                                    val shared = ViewBindings.findChildViewById<TextView>(view, R.id.draft_item_shared)
                                    if (shared != null) {
                                        // The sync views have no null check, so a layout without
                                        // them binds null, which the ?. calls in bind tolerate.
                                        val sync = ViewBindings.findChildViewById<ImageView>(view, R.id.draft_item_sync)
                                        val syncSecondary = ViewBindings.findChildViewById<ImageView>(view, R.id.draft_item_sync)
                                        missingId = R.id.draft_item_updated_date
                                        val updatedDate = ViewBindings.findChildViewById<TextView>(view, R.id.draft_item_updated_date)
                                        if (updatedDate != null) {
                                            // The item layout's root view must be a
                                            // RelativeLayout, or this cast throws.
                                            return@run DraftItemBinding(
                                                view as RelativeLayout, todoLayout, createdDate, description, name,
                                                overflow, shared, sync, syncSecondary, updatedDate
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
