/*
 * Fills its parent with a solid colour and centres the page-style loading indicator on it.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yy.myuko.business.skins.ui.SkinsLoadingType

/** The page loading image centred on a [backgroundColor] area that fills its parent. */
@Composable
fun SearchLoadingIndicator(modifier: Modifier = Modifier, backgroundColor: Color) {
    // The caller's modifier comes first in the chain, so any padding it sets shrinks the area that
    // fillMaxSize and the background then cover.
    Box(
        modifier = modifier.fillMaxSize().background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        LoadingIndicatorRow(type = SkinsLoadingType.Page)
    }
}
