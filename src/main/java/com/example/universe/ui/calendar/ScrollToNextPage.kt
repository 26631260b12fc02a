/*
 * Animates the pager one page forward, suspending until the animation ends.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
