/*
 * Turns each CastEffect into a UI action: it runs a navigation callback, shows a toast or
 * feedback, or requests the notification permission. A granted permission is fed back into the
 * view model as NotificationPermissionGranted. This closes the loop from effect back to action.
 */
package com.yy.myuko.shared.presentation.screen.cast

import android.content.Context
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.failed
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import kotlinx.coroutines.flow.FlowCollector

internal class CastSideEffectCollector(
	private val onBack: () -> Unit,
	private val onOpenMembership: () -> Unit,
	private val context: Context?,
	private val viewModel: CastViewModel,
) : FlowCollector<CastEffect> {
	override suspend fun emit(value: CastEffect) {
		when (value) {
			CastEffect.Disconnected -> onBack()
			CastEffect.NavigateToMembership -> onOpenMembership()
			is CastEffect.ShowFeedback -> value.feedback.showCastFeedback()
			is CastEffect.ShowMessage -> when (value.success) {
				true -> Toaster.succeed(value.message)
				false -> Toaster.failed(value.message)
				// A null success flag gives a neutral toast, styled neither as a success nor as a
				// failure.
				null -> Toaster.show(value.message)
			}
			CastEffect.RequestNotificationPermission -> requestCastNotificationPermission(
				context = context,
				onGranted = { viewModel(CastAction.NotificationPermissionGranted) },
				onDenied = { Toaster.failed("未开启通知权限，通知栏里无法控制投屏") },
			)
		}
	}
}
