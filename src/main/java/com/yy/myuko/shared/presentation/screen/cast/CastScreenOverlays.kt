/*
 * Turns the cast screen's state into the overlays drawn above its body, and draws them.
 * castStatusCardUi picks a single card model: a reconnecting or disconnected session wins over any
 * notice, and otherwise the current notice maps to a badge, subtitle, tone and up to two actions.
 * CastStatusCard renders that model and sends each button tap back as a CastAction. CastOverlays
 * stacks the auto-play countdown, the status card and the first-success guide, each drawn only
 * when the state holds it. CastSearchHelp adds a Wi-Fi shortcut and a help dialog under a device
 * search that found nothing.
 */
package com.yy.myuko.shared.presentation.screen.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown
import com.yy.myuko.shared.domain.cast.CastRemoteExitReason
import com.yy.myuko.shared.domain.cast.CastSessionNotice
import com.yy.myuko.shared.domain.cast.CastSessionState

/**
 * The status card of [state]: a lost connection first (it blocks every control), else the
 * session's notice. Null when there is nothing to tell; the first-success guide has its own card.
 */
internal fun castStatusCardUi(state: CastState): CastStatusCardUi? {
    // The two lost-connection states return early, so no notice card can cover them; every other
    // session state falls through to the notice mapping. Example: Reconnecting with attempt 2
    // gives a Warning card whose subtitle names the device and "第 2 次", with only the exit button.
    when (val session = state.sessionState) {
        is CastSessionState.Reconnecting -> return CastStatusCardUi(
            badgeText = "正在重新连接",
            subtitle = "正在重新连接${session.deviceName}（第 ${session.attempt} 次）",
            tone = CastStatusCardTone.Warning,
            secondaryActionText = "退出投屏",
            secondaryAction = CastAction.Disconnect,
        )
        is CastSessionState.RecoveryAvailable -> return CastStatusCardUi(
            badgeText = "连接已断开",
            subtitle = "与${session.deviceName}的连接已断开",
            tone = CastStatusCardTone.Error,
            primaryActionText = "重新连接",
            primaryAction = CastAction.Reconnect,
            secondaryActionText = "重新选择设备",
            secondaryAction = CastAction.ChangeDevice,
        )
        else -> Unit
    }
    // Used as an expression without an else branch, this when has to cover every notice value plus
    // null, so a new notice type cannot compile until it is given a card or null here.
    return when (val notice = state.notice) {
        is CastSessionNotice.RemoteExited -> CastStatusCardUi(
            badgeText = "投屏已结束",
            subtitle = when (notice.reason) {
                // The exit reason picks the subtitle; this inner when is exhaustive too, so a new
                // reason needs its own text.
                CastRemoteExitReason.Stopped -> "电视已停止播放"
                CastRemoteExitReason.TakenOver -> "电视已被其他设备投屏"
                CastRemoteExitReason.Offline -> "电视已离线"
            },
            tone = CastStatusCardTone.Warning,
            primaryActionText = "重新选择设备",
            primaryAction = CastAction.ChangeDevice,
        )
        is CastSessionNotice.EntitlementRequired -> {
            // Watching an ad is offered only when the entitlement and the ad both allow it.
            val watchAd = state.watchAdEntitlement
            // With a watch-ad entitlement the primary button carries its reward, e.g.
            // adRewardMinutes 30 gives "看广告续 30 分钟" and WatchAdForEntitlement; without one it
            // opens membership. showRemainingTime makes CastStatusCard add the remaining-time
            // line.
            CastStatusCardUi(
                badgeText = notice.sheetTitle(),
                subtitle = entitlementRequiredTitle(notice.entitlement),
                tone = CastStatusCardTone.Warning,
                showRemainingTime = true,
                primaryActionText = if (watchAd != null) "看广告续 ${watchAd.adRewardMinutes} 分钟" else "兑换会员",
                primaryAction = if (watchAd != null) CastAction.WatchAdForEntitlement else CastAction.OpenMembership,
                secondaryActionText = "关闭",
                secondaryAction = CastAction.DismissEntitlement,
            )
        }
        // Only a retry is offered; no secondary action means CastStatusCard draws a single button.
        CastSessionNotice.CommandFailed -> CastStatusCardUi(
            badgeText = "操作未生效",
            subtitle = "电视没有响应，请重试",
            tone = CastStatusCardTone.Error,
            primaryActionText = "重试",
            primaryAction = CastAction.RetryRemotePlayback,
        )
        // No actions are set, so the card shows just badge and subtitle with an empty button row.
        CastSessionNotice.AutoPlayUnavailable ->
            CastStatusCardUi(badgeText = "无法自动连播", subtitle = "请手动选择下一集", tone = CastStatusCardTone.Normal)
        is CastSessionNotice.AutoPlayFailed -> CastStatusCardUi(
            badgeText = "自动连播失败",
            subtitle = "${notice.episode.episodeName} 播放失败",
            tone = CastStatusCardTone.Error,
            primaryActionText = "重试",
            primaryAction = CastAction.RetryAutoPlay,
        )
        CastSessionNotice.SeriesFinished ->
            CastStatusCardUi(badgeText = "已播完", subtitle = "本剧已全部播完", tone = CastStatusCardTone.Normal)
        // These yield no status card; the guide is drawn separately by CastOverlays.
        CastSessionNotice.FirstSuccessGuide, null -> null
    }
}

/** The card of [ui], its actions dispatched through [onAction]. */
@Composable
internal fun CastStatusCard(ui: CastStatusCardUi, state: CastState, onAction: (CastAction) -> Unit) {
    // Tone only colours the badge text; Normal stays at the plain onSurface colour.
    val toneColor = when (ui.tone) {
        CastStatusCardTone.Normal -> MaterialTheme.colorScheme.onSurface
        CastStatusCardTone.Warning -> MaterialTheme.colorScheme.tertiary
        CastStatusCardTone.Error -> MaterialTheme.colorScheme.error
    }
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(ui.badgeText, color = toneColor, style = MaterialTheme.typography.titleMedium)
            Text(ui.subtitle)
            // Only cards that set showRemainingTime, here the entitlement one, read the remaining
            // time from the state.
            if (ui.showRemainingTime) Text("剩余投屏时长：${remainingTimeText(state.entitlement, state.remainingSeconds)}")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A button appears only when its action is set; a missing label with a set action
                // shows an empty button through orEmpty.
                if (ui.primaryAction != null) {
                    Button(onClick = { onAction(ui.primaryAction) }) { Text(ui.primaryActionText.orEmpty()) }
                }
                if (ui.secondaryAction != null) {
                    OutlinedButton(onClick = { onAction(ui.secondaryAction) }) { Text(ui.secondaryActionText.orEmpty()) }
                }
            }
        }
    }
}

/** Shown once after the first successful cast: how to control the TV from here. */
@Composable
fun CastGuideCard() {
    // Fixed text with no actions; its dismiss button is added by CastOverlays.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("投屏成功", style = MaterialTheme.typography.titleMedium)
        Text("可在本页暂停、快进、调节音量和切换剧集；退出本页后电视会继续播放。")
    }
}

/** The countdown before [countdown]'s episode plays on the TV after [currentEpisodeTitle]. */
@Composable
fun CastAutoPlayDialogContent(
    countdown: CastAutoPlayCountdown,
    currentEpisodeTitle: String,
    coverUrl: String,
    onPlayNow: () -> Unit,
    onCancel: () -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("$currentEpisodeTitle 已播完")
            // Renders the seconds value it is given; nothing here counts down, so the number
            // changes only when a new countdown is passed in.
            Text("${countdown.remainingSeconds} 秒后播放 ${countdown.next.episodeName}")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onPlayNow) { Text("立即播放") }
                OutlinedButton(onClick = onCancel) { Text("取消连播") }
            }
        }
    }
}

/** The overlays of [state] over the screen's body: auto-play countdown, status card, guide. */
@Composable
internal fun CastOverlays(state: CastState, onAction: (CastAction) -> Unit) {
    // The countdown shows whenever the state has one; with no playback the finished-episode title
    // is empty.
    state.countdown?.let { countdown ->
        CastAutoPlayDialogContent(
            countdown = countdown,
            currentEpisodeTitle = state.playback?.episodeName.orEmpty(),
            coverUrl = state.coverUrl,
            onPlayNow = { onAction(CastAction.PlayNow) },
            onCancel = { onAction(CastAction.CancelAutoPlay) },
        )
    }
    // At most one status card, because castStatusCardUi returns one model or null.
    castStatusCardUi(state)?.let { CastStatusCard(it, state, onAction) }
    // A lost-connection card can appear together with this guide, since castStatusCardUi checks
    // the session before the notice.
    if (state.notice == CastSessionNotice.FirstSuccessGuide) {
        Card(Modifier.fillMaxWidth().padding(16.dp)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                CastGuideCard()
                // The card stays until the state's notice changes after DismissFirstSuccessGuide
                // is handled.
                Button(onClick = { onAction(CastAction.DismissFirstSuccessGuide) }) { Text("知道了") }
            }
        }
    }
}

/**
 * Help under an empty device search: without a local network, the Wi-Fi settings; with no TV
 * found, what the phone and the TV need.
 */
@Composable
internal fun CastSearchHelp(state: CastState) {
    val context = LocalContext.current
    // Whether the help dialog is open is local UI state, not part of CastState, and resets when
    // this composable leaves composition.
    var showHelp by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (state.isLocalNetworkUnavailable) {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
            // any exception from startActivity is caught and dropped, so the tap then does
            // nothing.
            Button(onClick = {
                val intent = android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching { context.startActivity(intent) }
            }) { Text("打开 Wi-Fi 设置") }
        }
        // Help is offered only after a search has ended with no devices, not while it is still
        // running.
        if (!state.isSearching && state.devices.isEmpty()) {
            TextButton(onClick = { showHelp = true }) { Text("查看帮助") }
        }
    }
    // Both the dismiss request and the button close the dialog by clearing showHelp.
    if (showHelp) {
        AlertDialog(
            onDismissRequest = { showHelp = false },
            confirmButton = { TextButton(onClick = { showHelp = false }) { Text("知道了") } },
            text = {
                Text("请确认手机和电视连接同一 Wi-Fi，电视或盒子已开机，并已开启 DLNA 或无线投屏功能。确认后返回重新搜索。")
            },
        )
    }
}
