/*
 * Keeps the launcher screens' own colours, text styles and shapes in static composition locals,
 * and derives the Material 2 and Material 3 dark themes from the same AppColors so that library
 * components match them. AppTheme provides all three locals first, then nests the Material 2
 * theme, the Material 3 theme and a content colour around the content. ThemedScaffold must read
 * LocalAppColors inside AppTheme; it then gets the provided instance.
 */
package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.material3.darkColorScheme

/**
 * Colours of the launcher (auth flow) screens: white content on the launcher colour.
 */
class AppColors(
    val surface: Color = Color(0xFF1565C0),
    val content: Color = Color.White,
    val border: Color = Color.White,
    val headerBackground: Color = Color(0xFF0D47A1),
    val footerBackground: Color = Color(0xFF0D47A1),
    val primaryButton: Color = Color.White,
    val secondaryButton: Color = Color.Transparent,
    val highlightedButton: Color = Color(0xFFFF8F00),
) {
    /**
     * AppTheme feeds this into LocalContentColor, so text and icons with no colour of their own
     * draw in content, white by default.
     */
    fun contentColor(): Color = content
}

class AppTypography(
    val body: TextStyle = TextStyle(fontSize = 16.sp),
    val title: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val headerStyle: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val footerStyle: TextStyle = TextStyle(fontSize = 14.sp),
    val buttonStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
)

class AppShapes(
    val dialog: Shape = RoundedCornerShape(8.dp),
)

/**
 * Each default builds the same values AppTheme provides, so a read outside AppTheme still gets the
 * launcher defaults instead of failing.
 */
val LocalAppColors = staticCompositionLocalOf { AppColors() }
val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
val LocalAppShapes = staticCompositionLocalOf { AppShapes() }

/**
 * Provides the app colours, typography and shapes, with Material (2 and 3) themes in the same
 * colours so that library components match.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val colors = AppColors()
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppTypography provides AppTypography(),
        LocalAppShapes provides AppShapes(),
    ) {
        // Primary is the content colour and onPrimary the surface, so Material 2 primary buttons
        // come out white with text in the launcher colour.
        MaterialTheme(
            colors = darkColors(
                primary = colors.content,
                surface = colors.surface,
                background = colors.surface,
                onPrimary = colors.surface,
                onSurface = colors.content,
                onBackground = colors.content,
            )
        ) {
            // Nested inside the Material 2 theme: Material 3 components read this scheme, Material
            // 2 ones the outer colors, both from one AppColors.
            Material3Theme(
                colorScheme = darkColorScheme(
                    primary = colors.content,
                    onPrimary = colors.surface,
                    background = colors.surface,
                    onBackground = colors.content,
                    surface = colors.surface,
                    onSurface = colors.content,
                )
            ) {
                // Innermost provider, so this is the content colour that content() reads.
                CompositionLocalProvider(LocalContentColor provides colors.contentColor()) {
                    content()
                }
            }
        }
    }
}

/**
 * The app theme around a full-screen scaffold in the launcher colour.
 */
@Composable
fun ThemedScaffold(content: @Composable () -> Unit) {
    AppTheme {
        // The Box paints the surface again over the full size, so content smaller than the screen
        // still sits on the launcher colour.
        Scaffold(backgroundColor = LocalAppColors.current.surface) { padding ->
            Box(modifier = Modifier.fillMaxSize().background(LocalAppColors.current.surface)) {
                content()
            }
        }
    }
}
