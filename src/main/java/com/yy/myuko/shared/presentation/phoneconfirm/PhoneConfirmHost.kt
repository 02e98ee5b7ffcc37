package com.yy.myuko.shared.presentation.phoneconfirm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmType
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.DialogMessageText
import com.yy.myuko.shared.presentation.widget.OutLineTextButton
import kotlinx.coroutines.launch

/**
 * The phone-confirm dialog over the whole app. While [enabled] (no splash or other overlay in the
 * way) the controller polls the PC's requests as long as the app is visible and signed in, and the
 * newest waiting request is shown; the answers' outcomes come as toasts.
 */
@Composable
fun PhoneConfirmHost(enabled: Boolean) {
    val controller = remember { PhoneConfirmControllers.create() }
    val state by controller.state.collectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(controller) { controller.toasts.collect { toaster.show(it) } }
    LaunchedEffect(controller, enabled) {
        if (enabled) controller.run(PhoneConfirmControllers.active())
    }
    val request = state.dialog
    if (enabled && request != null) {
        PhoneConfirmDialog(
            request = request,
            onChoice = { index -> scope.launch { controller.onChoice(index) } },
            onUnlockAccept = { scope.launch { controller.onUnlockAccept() } },
            onReject = { scope.launch { controller.onReject() } },
        )
    }
}

/** The dialog of one request: a login offers its numbers to pick from, an unlock the ad to watch; closing it rejects. */
@Composable
private fun PhoneConfirmDialog(
    request: PhoneConfirmRequest,
    onChoice: (Int) -> Unit,
    onUnlockAccept: () -> Unit,
    onReject: () -> Unit,
) {
    when (request.type) {
        PhoneConfirmType.Login -> AppDialog(
            visible = true,
            title = "电脑端登录确认",
            confirmText = "不是我，拒绝",
            onConfirm = onReject,
            onDismissRequest = onReject,
        ) {
            PhoneConfirmDevice(request)
            DialogMessageText("请点选电脑上显示的数字")
            Row(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
                request.choices.forEachIndexed { index, number ->
                    OutLineTextButton(
                        text = number.toString(),
                        modifier = Modifier.widthIn(min = 56.dp).testTag("phone-confirm-choice-$index"),
                        onClick = { onChoice(index) },
                    )
                }
            }
        }

        PhoneConfirmType.Unlock -> AppDialog(
            visible = true,
            title = "电脑端解锁确认",
            confirmText = "看广告解锁",
            onConfirm = onUnlockAccept,
            onDismissRequest = onReject,
            cancelText = "拒绝",
        ) {
            PhoneConfirmDevice(request)
            DialogMessageText("看完一段广告即可为电脑端解锁")
        }
    }
}

/** The PC's device line (name, platform, region), left out when the request names none. */
@Composable
private fun PhoneConfirmDevice(request: PhoneConfirmRequest) {
    val line = listOfNotNull(request.pcDeviceName, request.platform, request.ipRegion).joinToString(" · ")
    if (line.isNotEmpty()) DialogMessageText(line)
}
