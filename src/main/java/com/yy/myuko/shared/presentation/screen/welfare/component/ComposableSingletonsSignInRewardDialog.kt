/*
 * Holds composable lambdas as values of one object, so each is built once and reused. The preview
 * lambdas extend ColumnScope, so they run only inside a column, and each passes fixed sample
 * numbers and empty callbacks to a dialog content function.
 */
package com.yy.myuko.shared.presentation.screen.welfare.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.check
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * 签到奖励弹层共用的"奖励已翻倍"标签，以及签到奖励、翻倍、补签弹层的预览内容。
 */
internal object ComposableSingletonsSignInRewardDialogKt {
  /**
   * Sample double dialog with status Claimable and isClaiming false, the idle state before a
   * double request starts.
   */
  val doubleDialogPreview: @Composable ColumnScope.() -> Unit = {
    SignInDoubleDialogContent(
      coinGive = 30L,
      doubleStatus = SignInDoubleStatus.Claimable,
      isClaiming = false,
      onDouble = {},
      onCancel = {},
    )
  }

  /**
   * Emits a 16 dp icon, a spacer and text as siblings with no layout of its own, so their
   * arrangement comes from the scope that calls it.
   */
  val rewardDoubledLabel: @Composable () -> Unit = {
    Icon(
      imageVector = AppIcons.check,
      contentDescription = "奖励已翻倍",
      modifier = Modifier.size(16.dp)
    )
    Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
    SingleText(
      text = "奖励已翻倍",
    )
  }

  val rewardDialogPreview: @Composable ColumnScope.() -> Unit = {
    SignInRewardDialogContent(
      coinGive = 30L,
      coinCustom = 30L,
      doubleStatus = SignInDoubleStatus.Claimable,
      isClaiming = false,
      onDouble = {},
      onCancel = {},
    )
  }

  val makeupDialogPreview: @Composable ColumnScope.() -> Unit = {
    SignInMakeupDialogContent(
      missedCount = 14,
      isSubmitting = false,
      onConfirm = {},
      onCancel = {},
    )
  }

  /**
   * Same inputs as rewardDialogPreview except isClaiming true, so the two previews differ only in
   * the in-progress claim state.
   */
  val claimingRewardDialogPreview: @Composable ColumnScope.() -> Unit = {
    SignInRewardDialogContent(
      coinGive = 30L,
      coinCustom = 30L,
      doubleStatus = SignInDoubleStatus.Claimable,
      isClaiming = true,
      onDouble = {},
      onCancel = {},
    )
  }
}
