/*
 * Fills one notification row with a colour strip chosen by importance, the time in the locale's
 * short format, the subtitle, an optional action view, an optional icon-and-title block and an
 * indicator for extra text. bind stores the item on the holder, and NotificationFragment.handle
 * reads it back to open the detail screen.
 */
package app.notification

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.account.Configuration2
import app.data.NotificationItem
import screen.ContentBinding
import app.model.FormEntity
import app.observe.ItemViewHolder
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class NotificationViewHolder(val binding: ContentBinding) : ItemViewHolder<NotificationItem>(binding.root) {

    override fun bind(notification: NotificationItem) {
        item = notification
        val theme = Configuration2.getColors(context)
        // The colour is chosen from the enum's ordinal: 0 white, 1 green, 2 orange, 3 red, and
        // null or any other ordinal white. Reordering the enum therefore changes the colours.
        val importance = notification.importance
        // strip colour by importance level, neutral when none is set
        val color = when (importance?.ordinal) {
            2 -> theme.orangeColor
            3 -> theme.redColor
            1 -> theme.greenColor
            0 -> theme.whiteColor
            else -> theme.whiteColor
        }
        binding.bottomLayout.setBackgroundColor(color)
        (binding.extraView as TextView).text = notification.time.toString(DateTimeFormat.shortTime().withLocale(Locale.getDefault()))
        binding.subtitleText.text = notification.subtitle
        binding.actionView.visibility = if (notification.showAction) View.VISIBLE else View.GONE
        // Without an icon the whole container, title included, is hidden, so a recycled row's old
        // title is never shown.
        if (notification.hasIcon()) {
            binding.actionIcon.setImageDrawable(ContextCompat
                .getDrawable(context, FormEntity.FormIcons.getIconRes(notification.iconIndex))
            )
            binding.titleText.text = notification.title
            binding.container.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
        }
        // TextUtils.isEmpty treats null as empty, so the indicator shows only for non-empty extra
        // text.
        binding.iconView.visibility = if (TextUtils.isEmpty(notification.extraText)) View.GONE else View.VISIBLE
    }
}
