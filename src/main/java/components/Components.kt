/*
 * Thin composable wrappers that pass the app's parameter names and defaults on to the
 * app.launcher.ui buttons and inputs and to a padded Box. Each call forwards its arguments
 * unchanged, apart from renames such as loading to isLoading, label to placeholder and padding to
 * bottomSpacing, and the defaults set here. The text fields keep no text of their own: the
 * caller's MutableState<String> is passed through as text, so the caller owns and reads what is
 * typed. ScreenContainer is the base layout, and LeadingIconAlertDialog builds on it.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.RowScope
import app.launcher.ui.BorderedButton
import app.launcher.ui.FullWidthLoadingButton
import app.launcher.ui.FullWidthTextInput
import app.launcher.ui.LoadingButton
import app.launcher.ui.NoRippleButton
import app.launcher.ui.TextInput
import com.ixtadex.inspect4all.R
import theme.Dimens

/**
 * Screen body with the default padding; centred when [centered], else from the top.
 */
@Composable
fun ScreenContainer(centered: Boolean = true, content: @Composable BoxScope.() -> Unit) {
    // fillMaxSize is applied before padding, so the box takes all the available space and the
    // default_padding dimension insets the content inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(R.dimen.default_padding)),
        contentAlignment = if (centered) Alignment.Center else Alignment.TopCenter,
        content = content
    )
}

/**
 * Body of the register form: the padded screen container with the content from the top.
 */
@Composable
fun LeadingIconAlertDialog(content: @Composable BoxScope.() -> Unit) {
    ScreenContainer(centered = false, content = content)
}

/** Full-width button with a label that turns into a progress indicator while [loading]. */
@Composable
fun AppButton(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    FullWidthLoadingButton(text = text, enabled = enabled, isLoading = loading, onClick = onClick)
}

/** Flat button with free content (dialog buttons). */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit
) {
    // elevation may be null and is passed on as null. The default colors and elevation come from
    // Material's ButtonDefaults.
    NoRippleButton(onClick = onClick, modifier = modifier, elevation = elevation, colors = colors, content = content)
}

/**
 * Takes the same parameters as the first AppButton and forwards them to FullWidthLoadingButton in
 * the same way.
 */
@Composable
fun DefaultTextButton(
    text: String,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    FullWidthLoadingButton(text = text, enabled = enabled, isLoading = loading, onClick = onClick)
}

/**
 * padding is not applied around the button. It is passed as bottomSpacing, with Dimens.spacing as
 * the default.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    isLoading: Boolean = false,
    padding: Dp = Dimens.spacing,
    onClick: () -> Unit
) {
    LoadingButton(modifier = modifier, text = text, isLoading = isLoading, bottomSpacing = padding, onClick = onClick)
}

/**
 * Passes only modifier, text and onClick, so any other look comes from BorderedButton's own
 * defaults.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    BorderedButton(modifier = modifier, text = text, onClick = onClick)
}

/**
 * Unlike the two fields below, the default keyboard here does not capitalize words. label is shown
 * as the placeholder.
 */
@Composable
fun AppTextField(
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
    state: MutableState<String>,
    label: String,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    FullWidthTextInput(
        modifier = modifier,
        keyboardOptions = keyboardOptions,
        text = state,
        placeholder = label,
        trailingIcon = trailingIcon
    )
}

/** Text field that takes the width the caller's modifier gives it. */
@Composable
fun PlaceholderTextField(
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Text
    ),
    state: MutableState<String>,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // No width is set here, so without a width modifier the field keeps TextInput's own sizing. It
    // accepts a leading icon but no trailing one.
    TextInput(
        modifier = modifier,
        keyboardOptions = keyboardOptions,
        text = state,
        placeholder = label,
        leadingIcon = leadingIcon
    )
}

/** Full-width text field. */
@Composable
fun TextFieldWithDefaults(
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Text
    ),
    state: MutableState<String>,
    label: String,
    isPassword: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    readOnly: Boolean = false,
) {
    // The modifier is fixed to fillMaxWidth, so callers cannot pass their own. isPassword and
    // readOnly are forwarded, and both default to false.
    FullWidthTextInput(
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = keyboardOptions,
        text = state,
        placeholder = label,
        isPassword = isPassword,
        trailingIcon = trailingIcon,
        leadingIcon = leadingIcon,
        readOnly = readOnly
    )
}
