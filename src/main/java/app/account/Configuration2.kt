package app.account

import android.accounts.Account
import android.content.Context
import app.database.VariantListingDao2
import app.model.ColorsEntity
import app.model.OrganizationRecord

/**
 * Process-wide state of the signed-in session: the device account in use, the organisation and
 * its theme colours.
 */
object Configuration2 {
    @JvmField var account: Account? = null
    @JvmField var org: OrganizationRecord? = null
    @JvmField var colors: ColorScheme = ColorScheme()

    @JvmField val instance: Configuration2 = this
    @JvmField val current: Configuration2 = this
    @JvmField val Companion: Configuration2 = this

    @JvmStatic
    fun getInstance(): Configuration2 = this

    fun getAccount(): Account? = account

    fun getColors(): ColorScheme = colors

    /** The stored colours, read from the database when none were read yet. */
    @JvmStatic
    fun getColors(context: Context): ColorScheme {
        if (!restored) restoreColors(context)
        return colors
    }

    private var restored = false

    /** Back to the app's own colours, as after a logout. */
    fun initColors(context: Context) {
        colors = ColorScheme()
        restored = false
    }

    /** Reads the organisation's colours from the stored colors row. */
    fun restoreColors(context: Context) {
        val stored = VariantListingDao2(context, 0).findFirst() as ColorsEntity?
        colors = if (stored == null) ColorScheme() else ColorScheme(stored)
        restored = true
    }
}
