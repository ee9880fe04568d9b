package onboarding

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Moves the pager one page towards the target page
 *
 * @property scope Coroutine scope to run the scrolling job in
 * @property page Target page to move towards
 * @property pagerState State of the pager to scroll
 */
class ScrollLaunch(private val scope: CoroutineScope, private val page: Int, private val pagerState: PagerState) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // This moves one page per click even when the target is further away, and does nothing
            // on the target page. currentPage is read when the coroutine runs.
            when {
                page > pagerState.currentPage -> {
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
                page < pagerState.currentPage -> {
                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                }
            }
        }
    }
}
