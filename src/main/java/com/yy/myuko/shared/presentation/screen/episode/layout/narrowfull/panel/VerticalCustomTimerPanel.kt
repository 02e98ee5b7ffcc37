/*
 * Shows an hour and minute picker inside VerticalPanelSheet. On confirm, the two chosen indices
 * are mapped back to hour and minute values.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SelectBottomSheetContent

/** 分钟选项固定为 0-55 分钟，每 5 分钟一档 */
private val MinuteOptions = (0..55 step 5).toList()
/**
 * Hours run from 0 to 12, which gives 13 options.
 */
private val HourOptions = (0..12).toList()

@Composable
fun VerticalCustomTimerPanel(
  visible: Boolean,
  onDismissRequest: () -> Unit,
  onConfirm: (hours: Int, minutes: Int) -> Unit,
  isFullPlayerScreen: Boolean = false,
) {
  VerticalPanelSheet(
    visible = visible,
    onDismissRequest = onDismissRequest,
    isFullPlayerScreen = isFullPlayerScreen,
  ) {
    SelectBottomSheetContent(
      title = "自定义",
      options =
        listOf(
          HourOptions.map { "${it}小时" },
          MinuteOptions.map { "${it}分钟" },
        ),
      defaultSelectedIndices = listOf(1, 2),
      onConfirm = { indices -> onConfirm(HourOptions[indices[0]], MinuteOptions[indices[1]]) },
      onDismissRequest = onDismissRequest,
      modifier = Modifier.padding(MyukoTheme.paddings.massive),
    )
  }
}
