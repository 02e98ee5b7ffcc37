package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/** 底部弹窗使用的默认拖动把手。 */
@OptIn(ExperimentalMaterial3Api::class)
internal val defaultDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
