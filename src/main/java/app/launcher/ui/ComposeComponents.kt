/*
 * Builds the shared Compose widgets for the launcher screens: HTML text with tappable links, a
 * tinted icon, single-line text inputs, and several button styles that draw their own surface with
 * no ripple. Most buttons go through NoRippleButton, which turns Material ButtonColors and
 * ButtonElevation into plain values and hands them to NoRippleSurface. NoRippleSurface draws
 * shape, shadow, border and background and attaches a click handler with no indication. Material 3
 * theme colors are mixed with Material (2) components and locals such as LocalContentAlpha and
 * LocalElevationOverlay. Full-width variants only add fillMaxWidth to the caller's modifier and
 * delegate, and inputs and loading buttons add a Spacer below themselves.
 */
package app.launcher.ui

import android.text.style.URLSpan
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import theme.Dimens

val DefaultMinHeight = 56.dp

/**
 * Shows HTML text in which every link is underlined; a click on a link hands its URL to [onItemClick].
 */
@Composable
fun ClickableHtmlText(
    text: String,
    onItemClick: (String) -> Unit
) {
    // Legacy mode separates block-level HTML elements with blank lines, so paragraphs in the
    // source keep visible gaps in the resulting Spanned.
    val htmlText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val spans = htmlText.getSpans(0, htmlText.length, URLSpan::class.java)
    // Plain parts carry -1, link parts carry the start offset of their span
    val parts = ArrayList<Pair<String, Int>>()
    // The loop cuts the text at each link span, relying on the spans coming back in text order
    // without overlap so that each gap lastEnd..spanStart is a valid range. For example, "Read <a
    // href='u'>terms</a> now" gives the text "Read terms now" with one span at 5..10, and so the
    // parts ("Read ", -1), ("terms", 5) and, after the loop, (" now", -1).
    var lastEnd = 0
    for (span in spans) {
        val spanStart = htmlText.getSpanStart(span)
        val spanEnd = htmlText.getSpanEnd(span)
        // The gap before a link is empty when the link starts the text or directly follows another
        // link; an empty part appends nothing.
        parts.add(htmlText.subSequence(lastEnd, spanStart).toString() to -1)
        parts.add(htmlText.subSequence(spanStart, spanEnd).toString() to spanStart)
        lastEnd = spanEnd
    }
    // Text after the last link, or the whole text when there are no links, is added as one plain
    // part.
    if (lastEnd < htmlText.length) {
        parts.add(htmlText.subSequence(lastEnd, htmlText.length).toString() to -1)
    }
    val annotatedText = buildAnnotatedString {
        for (item in parts) {
            if (item.second < 0) {
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.onBackground)) {
                    append(item.first)
                }
            } else {
                // Recovers the URL from a URLSpan touching the stored start offset; first() throws
                // if none is found, so the offset must come from a real link span.
                val url = htmlText.getSpans(item.second, item.second, URLSpan::class.java).first().url
                // The URL serves as both tag and item, and push/pop bracket exactly the link text,
                // so an annotation covers only the characters of its link.
                pushStringAnnotation(tag = url, annotation = url)
                withStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onBackground,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(item.first)
                }
                pop()
            }
        }
    }
    // A tap maps to a character offset, and the annotations covering that character are looked up;
    // plain parts carry none, so taps outside links do nothing.
    ClickableText(
        text = annotatedText,
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.merge(TextStyle(textAlign = TextAlign.Center)),
        onClick = { offset ->
            annotatedText.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                onItemClick(annotation.item)
            }
        }
    )
}

/**
 * Decorative icon with no content description, tinted with the theme's onBackground color at the
 * shared icon size.
 */
@Composable
fun AppIcon(iconRes: Int) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = Modifier.size(Dimens.iconSize),
        tint = MaterialTheme.colorScheme.onBackground
    )
}

/**
 * Square-cornered button drawn by NoRippleSurface at zero elevation; the shape defaults to the
 * small theme shape with every corner set to zero.
 */
@Composable
fun FlatButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small.copy(all = ZeroCornerSize),
    color: Color = MaterialTheme.colorScheme.secondary,
    contentColor: Color = contentColorFor(color),
    elevation: ButtonElevation,
    content: @Composable () -> Unit
) {
    NoRippleSurface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        elevation = 0.dp,
        interactionSource = interactionSource
    ) {
        // Material Text and Icon combine LocalContentColor with LocalContentAlpha, so providing
        // the content color's own alpha keeps children at the color the caller chose.
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            content()
        }
    }
}

/**
 * Text button outlined with a 1dp onBackground border in the medium theme shape.
 */
@Composable
fun BorderedTextButton(
    modifier: Modifier = Modifier,
    text: String,
    onButtonClicked: () -> Unit
) {
    // The border is drawn before clipping so the outline follows the shape; indication = null
    // removes the ripple on tap.
    Box(
        modifier = modifier
            .border(1.dp, MaterialTheme.colorScheme.onBackground, MaterialTheme.shapes.medium)
            .clip(MaterialTheme.shapes.medium)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { onButtonClicked() }
            )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(Dimens.buttonPadding),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * A clickable surface without a ripple indication.
 */
@Composable
fun NoRippleSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = androidx.compose.material.MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(color),
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // Elevation adds up through nested surfaces: a 2dp surface inside a 4dp one sees 6dp, and both
    // the overlay and its children use that sum.
    val absoluteElevation = LocalAbsoluteElevation.current + elevation
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalAbsoluteElevation provides absoluteElevation
    ) {
        val elevationOverlay = LocalElevationOverlay.current
        // The surface color gets the elevation overlay, other colors stay as they are
        val backgroundColor =
            if (color == androidx.compose.material.MaterialTheme.colors.surface && elevationOverlay != null) {
                // The overlay lightens the surface color according to the accumulated elevation;
                // without a provided overlay the color is used as given.
                elevationOverlay.apply(color, absoluteElevation)
            } else {
                color
            }
        // Shadow comes first so it is drawn outside the clip, then border and background in the
        // same shape, then clip, then the click handler. propagateMinConstraints passes the
        // surface's minimum size on to its child, so content fills a surface given a minimum width
        // or height.
        Box(
            modifier = modifier
                .shadow(elevation, shape)
                .then(if (border != null) Modifier.border(border, shape) else Modifier)
                .background(backgroundColor, shape)
                .clip(shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                ),
            propagateMinConstraints = true
        ) {
            content()
        }
    }
}

@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Text
    ),
    text: MutableState<String>,
    placeholder: String,
    isPassword: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    errorIcon: Int? = null,
    readOnly: Boolean = false
) {
    // Read once so the Done action on the keyboard can clear focus, which also dismisses the
    // keyboard.
    val focusManager = LocalFocusManager.current
    val selectionColors = TextSelectionColors(
        handleColor = MaterialTheme.colorScheme.primary,
        backgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
    )
    // The selection handle and highlight use the primary color, with the highlight at 80% alpha.
    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        // The field is driven by the caller's MutableState: each edit writes straight back into
        // it, and a change to it from elsewhere shows on the next recomposition.
        TextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = modifier.clip(MaterialTheme.shapes.medium),
            enabled = true,
            readOnly = readOnly,
            textStyle = MaterialTheme.typography.bodySmall,
            placeholder = { Text(text = placeholder) },
            leadingIcon = leadingIcon,
            trailingIcon = {
                if (errorIcon != null) {
                    // An error icon replaces any trailing icon, and its presence alone puts the
                    // field into the error state.
                    AppIcon(errorIcon)
                } else {
                    trailingIcon?.invoke()
                }
            },
            isError = errorIcon != null,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = MaterialTheme.colorScheme.onBackground,
                disabledTextColor = Color.Transparent,
                cursorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
    // The spacer lies outside the field, so each input brings its own gap below.
    Spacer(Modifier.height(Dimens.spacing))
}

@Composable
fun FullWidthTextInput(
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Text
    ),
    text: MutableState<String>,
    placeholder: String,
    isPassword: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    errorIcon: Int? = null,
    readOnly: Boolean = false
) {
    // fillMaxWidth is appended after the caller's modifier; all other arguments pass through
    // unchanged.
    TextInput(
        modifier = modifier.fillMaxWidth(),
        keyboardOptions = keyboardOptions,
        text = text,
        placeholder = placeholder,
        isPassword = isPassword,
        trailingIcon = trailingIcon,
        leadingIcon = leadingIcon,
        errorIcon = errorIcon,
        readOnly = readOnly
    )
}

/**
 * A button that shows a progress indicator of the size of its label while [isLoading] is set.
 */
@Composable
fun LoadingButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    bottomSpacing: Dp = Dimens.spacing,
    onClick: () -> Unit
) {
    // Clearing focus in the click handler closes the keyboard before the caller's action runs.
    val focusManager = LocalFocusManager.current
    // Holds the last measured size of the label, including its padding, so the spinner box can
    // take the same size and the button does not jump when loading starts. A label measured at
    // 120x40 px on a density of 2 gives a 60x20 dp box. If loading is set before the label has
    // ever been shown, the size is still IntSize.Zero.
    val textSize = remember { mutableStateOf(IntSize.Zero) }
    // The button is disabled while loading, so a tap cannot start the action again until isLoading
    // is cleared.
    NoRippleButton(
        onClick = {
            focusManager.clearFocus()
            onClick()
        },
        modifier = modifier,
        enabled = enabled && !isLoading,
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
    ) {
        if (isLoading) {
            Box(
                modifier = Modifier.size(
                    with(LocalDensity.current) { textSize.value.width.toDp() },
                    with(LocalDensity.current) { textSize.value.height.toDp() }
                ),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(Dimens.iconSize),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 3.dp
                )
            }
        } else {
            // onSizeChanged sits before padding, so the reported size includes the padding.
            Text(
                text = text,
                modifier = Modifier
                    .onSizeChanged { textSize.value = it }
                    .padding(Dimens.textPadding),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
    // The spacer is always added, loading or not, so the layout below keeps its place.
    Spacer(Modifier.height(bottomSpacing))
}

@Composable
fun FullWidthLoadingButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    onClick: () -> Unit
) {
    // Uses LoadingButton's default bottom spacing.
    LoadingButton(
        modifier = modifier.fillMaxWidth(),
        text = text,
        enabled = enabled,
        isLoading = isLoading,
        onClick = onClick
    )
}

/**
 * A button like the Material one, drawn on a surface without a ripple indication.
 */
@Composable
fun NoRippleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    shape: Shape = androidx.compose.material.MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Resolves colors the way Material buttons do. The surface gets the content color at full
    // alpha, and the original alpha goes through LocalContentAlpha: a disabled content color at
    // 0.38 alpha becomes an opaque surface color with LocalContentAlpha 0.38.
    val contentColor = colors.contentColor(enabled)
    val backgroundColor = colors.backgroundColor(enabled).value
    val surfaceContentColor = contentColor.value.copy(alpha = 1f)
    // The elevation state follows the interaction source, so it can change while the button is
    // pressed. A null elevation means the button is drawn flat at 0dp.
    val elevationValue = elevation?.elevation(enabled, interactionSource)?.value ?: 0.dp
    NoRippleSurface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = backgroundColor,
        contentColor = surfaceContentColor,
        border = border,
        elevation = elevationValue,
        interactionSource = interactionSource
    ) {
        // The Row centers its content both ways inside the given padding.
        CompositionLocalProvider(LocalContentAlpha provides contentColor.value.alpha) {
            Row(
                modifier = Modifier.padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }
}

@Composable
fun BorderedButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // Full-width button with a transparent background, a 1dp white border and no elevation in
    // either the default or the pressed state.
    NoRippleButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, Color.White, MaterialTheme.shapes.medium)
            .clip(MaterialTheme.shapes.small),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(Dimens.textPadding),
            color = Color.White,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Starts hidden; callers show the spinner by passing visible = true, and AnimatedVisibility
 * animates it in and out.
 */
@Composable
fun LoadingIndicator(
    size: Dp = Dimens.progressSize,
    visible: Boolean = false
) {
    AnimatedVisibility(visible = visible) {
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 3.dp
        )
    }
}

@Composable
fun ShowToast(text: String, duration: Int = Toast.LENGTH_SHORT) {
    // The toast is shown as a side effect each time this function is composed, using the context
    // of the current composition.
    Toast.makeText(LocalContext.current, text, duration).show()
}
