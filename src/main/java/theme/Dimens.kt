/*
 * Fixed dp sizes kept in one object, so every screen that reads the same name gets the same value.
 * Most are multiples of 4 dp, from 1 dp borders up to the 48 dp progress size.
 */
package theme

import androidx.compose.ui.unit.dp

/**
 * Spacing and sizes shared by the launcher (auth flow) screens.
 */
object Dimens {
    val spacing = 16.dp
    val smallish = 8.dp
    val bottomPadding = 24.dp
    val verticalPadding = 8.dp
    val textPadding = 8.dp
    val buttonPadding = 12.dp
    val iconSize = 24.dp
    val progressSize = 48.dp
    val progressIndicatorSize = 24.dp
    val progressIndicatorStrokeWidth = 3.dp
    val dialogContentPadding = 16.dp
    val dialogPaddingHorizontal = 24.dp
    val dialogPaddingVertical = 16.dp
    val indicatorSize = 8.dp
    val indicatorSpacing = 4.dp
    val indicatorBorderWidth = 1.dp
}
