package com.yy.myuko.feature.videoplayer.ui.sheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember

/** What a side sheet's content may do: go back to the page below it (or close the last one). */
interface VideoSideSheetScope {
    fun goBack()
}

/**
 * The pages of the player's side sheet as a back stack: [navigateTo] opens a page on top (a page
 * already open moves to the top), [goBack] closes the top page, [closeSideSheet] closes them all.
 */
@Stable
class VideoSideSheetsController : VideoSideSheetScope {
    private val pages = mutableStateListOf<Any>()

    /** The page shown, or null while the side sheet is closed. */
    val currentPage: Any?
        get() = pages.lastOrNull()

    fun navigateTo(page: Any) {
        pages.remove(page)
        pages.add(page)
    }

    override fun goBack() {
        pages.removeLastOrNull()
    }

    fun closeSideSheet() {
        pages.clear()
    }
}

/** A controller for pages of type [T] (the caller's page enum). */
@Composable
fun <T : Any> rememberVideoSideSheetsController(): VideoSideSheetsController =
    remember { VideoSideSheetsController() }

/** Whether any side-sheet page is open. */
@Composable
fun VideoSideSheetsController.hasPageAsState(): State<Boolean> =
    remember(this) { derivedStateOf { currentPage != null } }
