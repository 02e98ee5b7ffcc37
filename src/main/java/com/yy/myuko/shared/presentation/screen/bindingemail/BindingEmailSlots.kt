/*
 * Provides a ready-made Column content slot that shows a fixed account-security tip in small,
 * muted theme text.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

internal object BindingEmailSlots {
  /**
   * JvmField exposes the lambda as a plain field instead of behind a getter.
   */
  @JvmField
  val bindingEmailTip: @Composable ColumnScope.() -> Unit = @Composable {
    Text(
      text = "为保障您的账号安全，建议您绑定常用邮箱",
      color = MyukoTheme.colorScheme.textAndIconColorAverage,
      fontSize = MyukoTheme.typography.bodySmall.fontSize,
    )
  }
}
