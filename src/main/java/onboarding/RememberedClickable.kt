package onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Modifier factory that makes the element clickable without indication; a
 * click moves the pager one page towards [page]
 *
 * @param scrollLayoutState Interaction source of the clickable
 * @param scope Coroutine scope to run the scrolling job in
 * @param page Target page to move towards
 * @param pagerState State of the pager to scroll
 */
fun RememberedClickable(
    scrollLayoutState: MutableInteractionSource,
    scope: CoroutineScope,
    page: Int,
    pagerState: PagerState
): @Composable Modifier.() -> Modifier = {
    clickable(
        interactionSource = remember { scrollLayoutState },
        indication = null,
        onClick = ScrollLaunch(scope, page, pagerState)
    )
}
