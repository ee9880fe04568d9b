package app.launcher.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.ixtadex.inspect4all.R
import theme.Dimens

/**
 * Header of the launcher screens: the logo.
 */
@Composable
fun dialogHeader() {
    AccountHeader.showLogo()
}

/**
 * The button of a header-tall action bar (see confirmDialog).
 */
@Composable
fun dialogButton(text: String, onClick: () -> Unit) {
    BorderedTextButton(text = text, onButtonClicked = onClick)
}

/**
 * Full-width text field; a non-null [errorMessage] (a string resource) marks it with the error
 * icon.
 */
@Composable
fun TextFieldWithDefaults(
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Text
    ),
    state: MutableState<String>,
    label: String,
    errorMessage: Int? = null,
    isPassword: Boolean = false,
) {
    FullWidthTextInput(
        keyboardOptions = keyboardOptions,
        text = state,
        placeholder = label,
        isPassword = isPassword,
        errorIcon = if (errorMessage != null) R.drawable.ic_info else null
    )
}

/** Full-width text field of the locked screen. */
@Composable
fun InputField(
    keyboardOptions: KeyboardOptions,
    inputState: MutableState<String>,
    hint: String,
    isPassword: Boolean = false,
) {
    FullWidthTextInput(
        keyboardOptions = keyboardOptions,
        text = inputState,
        placeholder = hint,
        isPassword = isPassword
    )
}

/** Full-width button that shows progress while [loading]. */
@Composable
fun ButtonContainer(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    FullWidthLoadingButton(text = text, enabled = enabled, isLoading = loading, onClick = onClick)
}

/** The log-in button of the locked screen. */
@Composable
fun PrimaryButton(
    text: String,
    isEnabled: Boolean,
    isLoading: Boolean,
    onLogin: () -> Unit
) {
    FullWidthLoadingButton(text = text, enabled = isEnabled, isLoading = isLoading, onClick = onLogin)
}

/** Full-width bordered text button. */
@Composable
fun DefaultTextButton(
    message: String,
    onClicked: () -> Unit
) {
    BorderedButton(text = message, onClick = onClicked)
}

/**
 * The launcher screen body: the header above the content (see toggleableSection).
 */
object AlertDialogs {
    @Composable
    fun DialogContent(content: @Composable () -> Unit) {
        toggleableSection(content = content)
    }
}

/**
 * The launcher components under the names the screens use.
 */
object ComposeComponents {

    /** A message shown once as a toast. */
    @Composable
    fun ShowMessage(message: String) {
        ShowToast(message)
    }

    @Composable
    fun TextInputField(
        keyboardOptions: KeyboardOptions,
        state: MutableState<String>,
        label: String,
        isPassword: Boolean = false
    ) {
        FullWidthTextInput(
            keyboardOptions = keyboardOptions,
            text = state,
            placeholder = label,
            isPassword = isPassword
        )
    }

    @Composable
    fun PlaceholderTextField(
        modifier: Modifier = Modifier,
        keyboardOptions: KeyboardOptions,
        label: String,
        state: MutableState<String>
    ) {
        TextInput(
            modifier = modifier,
            keyboardOptions = keyboardOptions,
            text = state,
            placeholder = label
        )
    }

    @Composable
    fun ActionButton(
        text: String,
        enabled: Boolean,
        loading: Boolean,
        onClick: () -> Unit
    ) {
        FullWidthLoadingButton(text = text, enabled = enabled, isLoading = loading, onClick = onClick)
    }

    @Composable
    fun DefaultTextButton(
        text: String,
        active: Boolean,
        progressVisible: Boolean,
        modifier: Modifier = Modifier,
        onClick: () -> Unit
    ) {
        LoadingButton(
            modifier = modifier,
            text = text,
            enabled = active,
            isLoading = progressVisible,
            onClick = onClick
        )
    }
}
