package onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.PagerScope
import com.ixtadex.inspect4all.R
import onboarding.model.OnboardingSlide

/**
 * Pager page content: the slide image above the slide text, where the parts
 * of the text between `<b>` and `</b>` are shown in bold
 *
 * @param items Slides shown by the pager
 */
fun OnboardingPagerPage(items: List<OnboardingSlide>): @Composable PagerScope.(Int) -> Unit = { page ->
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // page must be a valid index into items, otherwise this throws.
        Image(painterResource(items[page].imageResId), "")
        val rawText = stringResource(items[page].textResId)
        // Splitting on both tags gives alternating plain and bold parts: "a <b>b</b> c" gives ["a
        // ", "b", " c"]. Text starting with <b> gets an empty first plain part, which keeps the
        // alternation. Tags are not paired, so any tag flips the style.
        val htmlParts = rawText.split("<b>", "</b>")
        val argSwitch = AnnotatedString.Builder()
        // Parts alternate between plain and bold, starting with plain
        var bold = 0
        for (part in htmlParts) {
            if (bold != 0) {
                argSwitch.withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(part)
                }
            } else {
                argSwitch.append(part)
            }
            // Flips between 0 and 1 after each part, so odd-indexed parts are bold.
            bold = bold xor 1
        }
        val text = argSwitch.toAnnotatedString()
        Text(
            text = text,
            color = Color.White,
            fontSize = dimensionResource(R.dimen.registration_slide_show_text_size).value.sp,
            textAlign = TextAlign.Center
        )
    }
}
