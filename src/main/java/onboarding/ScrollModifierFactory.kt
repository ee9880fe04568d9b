package onboarding

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Modifier factory that remembers an interaction source and applies
 * [RememberedClickable] with it
 *
 * @param scope Coroutine scope to run the scrolling job in
 * @param page Target page to move towards
 * @param pagerState State of the pager to scroll
 */
fun ScrollModifierFactory(
    scope: CoroutineScope,
    page: Int,
    pagerState: PagerState
): @Composable Modifier.() -> Modifier = {
    val scrollState = remember { MutableInteractionSource() }
    composed(factory = RememberedClickable(scrollState, scope, page, pagerState))
}
