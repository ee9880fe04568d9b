package app.config

import android.accounts.Account
import app.account.Configuration2

/**
 * What the documents screen reads of the session: the signed-in device account (kept in
 * Configuration2) and the settings of the feedback mail and the list look.
 */
object DocumentData {
    @JvmField val instance: DocumentData = this

    val account: Account? get() = Configuration2.account

    @JvmField val settings = Settings()

    class Settings {
        /**
         * Recipient of the feedback mail; while null the user enters the address.
         */
        @JvmField var contactEmail: String? = null

        /**
         * Colour of the line between document rows: the organisation's light border colour.
         */
        val documentSeparatorColour: Int get() = Configuration2.colors.borderLightColor
    }
}
