/*
 * Animates the pager one page back, suspending until the animation ends.
 */
package com.example.universe.ui.calendar

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
