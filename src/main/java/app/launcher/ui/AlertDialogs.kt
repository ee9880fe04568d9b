/*
 * Builds dialog-style Compose layouts. scaffoldWithContent puts caller content in a Material
 * Scaffold and passes it to toggleableSection, which stacks dialogHeader with that content. Both
 * of toggleableSection's branches end in boundedColumn, which centres the content in a padded,
 * scrollable column whose width is capped by a dimension resource. confirmDialog stands apart as a
 * single row holding a message and a dialogButton.
 */
package app.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.ixtadex.inspect4all.R
import theme.Dimens

@Composable
fun confirmDialog(
    text: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // Row height comes from the dialog header dimension, and the text, spacer and button are
    // centred as one group both ways.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dialog_header_size))
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body2
        )
        Spacer(Modifier.width(Dimens.spacing))
        dialogButton(
            text = buttonText,
            onClick = { onClick() }
        )
    }
}

@Composable
fun dialogPreview() {
    // isChecked keeps its default of false, so this renders dialogHeader above an empty
    // constrained column.
    toggleableSection(content = {})
}

@Composable
fun scaffoldWithContent(
    content: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit = {}
) {
    // The padding the Scaffold supplies goes on the inner Column, so content is inset from the
    // bottomBar. bottomBar defaults to an empty composable.
    Scaffold(
        modifier = Modifier
            .fillMaxWidth()
            .scrollable(rememberScrollState(), Orientation.Vertical),
        bottomBar = bottomBar,
        backgroundColor = MaterialTheme.colors.background
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            toggleableSection(content = content)
        }
    }
}

@Composable
fun toggleableSection(isChecked: Boolean = false, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background, RectangleShape)
            .fillMaxWidth()
            .fillMaxHeight()
            .scrollable(rememberScrollState(), Orientation.Vertical)
            .padding(0.dp, 0.dp, 0.dp, 0.dp),
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        // When isChecked is true, the weighted row holding dialogHeader takes the leftover height
        // and the content keeps its natural height below it. When false, the header keeps its
        // natural height and the weighted row gives the content the rest.
        if (isChecked) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                dialogHeader()
            }
            boundedColumn(Modifier.fillMaxWidth(), content)
        } else {
            dialogHeader()
            Row(modifier = Modifier.weight(1f)) {
                constrainedContent(content)
            }
        }
    }
}

/**
 * A column of dialog content which contains constrained width.
 */
@Composable
fun constrainedContent(
    content: @Composable () -> Unit,
    maxWidth: Int = R.dimen.max_width_default
) {
    // fillMaxSize lets the column fill the weighted row that toggleableSection puts it in.
    boundedColumn(Modifier.fillMaxSize(), content, maxWidth)
}

/**
 * A scrollable column with a defined maximum width and padding to ensure content is displayed centrally.
 */
@Composable
fun boundedColumn(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    maxWidth: Int = R.dimen.max_width_default
) {
    // Content is centred horizontally, and the inner Row's widthIn gives a minimum of 0 and a
    // maximum resolved from maxWidth. Because maxWidth is passed to dimensionResource, it must be
    // a resource id, not a dp value.
    Column(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .scrollable(rememberScrollState(), Orientation.Vertical)
            .padding(
                horizontal = dimensionResource(R.dimen.default_padding),
                vertical = dimensionResource(R.dimen.view_vertical_margin_large)
            ),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // maxWidth is a dimension resource id
        Row(modifier = Modifier.widthIn(0.dp, dimensionResource(maxWidth))) {
            // content is the composable slot passed in from toggleableSection or
            // constrainedContent.
            content()
        }
    }
}
