/*
 * Login form states; only ValidationError carries a message, as a string resource id.
 */
package app.ui.nav

sealed class FormState {
    open val errorMessage: Int?
        get() = null

    object Initial : FormState()

    object Loading : FormState()

    object LoadingPacks : FormState()

    data class ValidationError(
        override val errorMessage: Int?,
    ) : FormState()
}
