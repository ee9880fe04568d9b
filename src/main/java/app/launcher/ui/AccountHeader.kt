/*
 * Builds the launcher's top area as Compose UI. showLogo centers a logo whose width is capped,
 * between margins taken from resources. showUserHeader shows a round avatar made from a Bitmap,
 * then the email, with a large vertical spacer after each.
 */
package app.launcher.ui

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import app.theme.LocalAppColors
import app.theme.LocalAppTypography

import com.ixtadex.inspect4all.R

object AccountHeader
{
	@JvmStatic
	@Composable
	fun showLogo() {
		// The margins are dimension resources, so the gaps above and below the logo can differ per
		// resource configuration without code changes.
		val modifier = Modifier.fillMaxWidth().padding(
			top = dimensionResource(R.dimen.launcher_logo_margin_top),
			bottom = dimensionResource(R.dimen.launcher_logo_margin_bottom))
		Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
			// widthIn only caps the width, so a narrower logo keeps its own size and the row
			// centers it.
			val logoModifier = Modifier.widthIn(max = dimensionResource(R.dimen.launcher_logo_max_width))
			Image(painterResource(R.drawable.launcher_logo), "Logo", logoModifier)
		}
	}

	// Emits its four children straight into the caller's layout with no container of its own, so
	// the caller decides how they are arranged.
	@JvmStatic
	@Composable
	fun showUserHeader(email: String, userImage: Bitmap)
	{
		// A new imageBitmap is made on every call, and remember compares it to decide whether the
		// cached painter is rebuilt.
		val imageBitmap = userImage.asImageBitmap()
		// clip comes first, so the surface-colored background is painted inside the circle and
		// shows through any transparent parts of the avatar.
		val imageModifier = Modifier.clip(CircleShape)
			.size(dimensionResource(R.dimen.launcher_avatar_size))
			.background(LocalAppColors.current.surface)
		// the painter is cached and rebuilt only when the bitmap changes
		val painter = remember(imageBitmap) {
			// The source rectangle starts at the top-left corner and spans the whole bitmap, so
			// the full image is drawn before scaling.
			BitmapPainter(imageBitmap, IntOffset.Zero, IntSize(imageBitmap.width, imageBitmap.height), FilterQuality.Low)
		}
		// Crop fills the circle and keeps the aspect ratio. For example, a 200x100 bitmap is
		// scaled to the avatar's height and its sides are cut off.
		Image(painter, "User image", imageModifier, Alignment.Center, ContentScale.Crop, 1.0f, null)

		Spacer(Modifier.height(dimensionResource(R.dimen.view_vertical_margin_large)))

		Text(email, color = LocalAppColors.current.contentColor(), style = LocalAppTypography.current.body)

		Spacer(Modifier.height(dimensionResource(R.dimen.view_vertical_margin_large)))
	}
}
