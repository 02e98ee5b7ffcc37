/*
 * Wraps material3's ModalBottomSheet, resolving two pairs of alternative parameters and passing
 * everything else through unchanged.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * The app's modal bottom sheet: material3's with the theme's page color. [backgroundColor] and
 * [maxWidth], when given, win over [containerColor] and [sheetMaxWidth] (callers use either name).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyukoModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    maxWidth: Dp? = null,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color = MyukoTheme.colorScheme.bgColorPage,
    backgroundColor: Color? = null,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    dragHandle: (@Composable () -> Unit)? = defaultDragHandle,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The content color is derived from the resolved container, so a backgroundColor override
    // changes it too; contentColorFor matches the color against MaterialTheme's color scheme and
    // otherwise falls back to the current LocalContentColor.
    val container = backgroundColor ?: containerColor
    // A non-null maxWidth replaces sheetMaxWidth, just as backgroundColor replaces containerColor;
    // leaving both null keeps the other parameter's value.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = maxWidth ?: sheetMaxWidth,
        shape = shape,
        containerColor = container,
        contentColor = contentColorFor(container),
        scrimColor = scrimColor,
        dragHandle = dragHandle,
        content = content,
    )
}
