/*
 * Builds the settings screen in Compose. SettingScreen obtains a SettingViewModel, collects its UI
 * state with lifecycle awareness and listens to its one-off side effects. It then flattens that
 * state into plain values and ViewModel method references for the stateless SettingScreenContent.
 * SettingScreenContent lays out the grouped rows and the login or logout button, and shows the
 * clear-cache, logout and update dialogs according to state flags. Small helpers turn cache state
 * and byte counts into display text and mask the phone number, while SettingSection and
 * SettingCell provide the grouped card and row styling.
 */
package com.yy.myuko.shared.presentation.screen.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.business.hotplug.model.BaseUpdateResult
import com.yy.myuko.core.io.FileSize
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.core.ui.foundation.widgets.toast.showSucceedIfTrue
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.exit
import com.yy.myuko.shared.presentation.res.icon.user
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.InlineHelperText
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UpdateDialog

/**
 * 设置页入口。
 *
 * 布局：NavBar + 可滚动区域，依次为「账号与安全」（仅登录后）、「通用设置」、「存储」、「关于」四组 SettingSection；
 * 已登录时底部展示「退出登录」按钮，未登录时展示登录引导按钮。
 */
@Composable
fun SettingScreen(
    onBack: () -> Unit,
    phone: String = "",
    email: String = "",
    onManageDevices: () -> Unit = {},
    onDarkMode: () -> Unit = {},
    onAbout: () -> Unit = {},
    toLogin: () -> Unit = {},
    onLogin: () -> Unit = {},
    onChangePassword: () -> Unit = {},
) {
    // The factory lambda runs only when the current ViewModelStoreOwner has no SettingViewModel
    // yet, so recompositions reuse the same instance and its state.
    val viewModel: SettingViewModel = viewModel { SettingViewModel() }
    // Collection pauses while the lifecycle is below STARTED, and the by delegate makes each
    // uiState field read below trigger recomposition when the state changes.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Read during composition because a CompositionLocal cannot be read inside the effect's
    // coroutine lambda, which uses this captured toaster.
    val toaster = LocalToaster.current

    // Logout opens login, a message is toasted and an already small cache needs nothing. Keying on
    // viewModel keeps a single collector while this ViewModel lives.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                // Logout navigates through toLogin, while onLogin is only wired to the login
                // prompt button shown to logged-out users.
                SettingEffect.LoggedOut -> toLogin()
                is SettingEffect.ShowMessage -> toaster.showSucceedIfTrue(effect.text, effect.succeed)
                // Maps to no action on this screen, so nothing is shown for this effect.
                SettingEffect.CacheAlreadySmall -> Unit
            }
        }
    }

    // Each recomposition recomputes the derived strings from the latest state. cacheSkipNote is
    // non-null only when cacheSkippedActivePlayback is set, and a null cacheSizeBytes yields a
    // confirm message without a size hint.
    SettingScreenContent(
        loggedIn = uiState.isLoggedIn,
        phone = phone,
        email = email,
        cacheNote = cacheRowNote(uiState),
        cacheSkipNote = if (uiState.cacheSkippedActivePlayback) "正在播放的内容未清理" else null,
        clearCacheMessage = clearCacheConfirmMessage(uiState.cacheSizeBytes),
        versionName = MyukoBuildConfig.versionName,
        clearCacheDialogVisible = uiState.isClearCacheDialogVisible,
        onBack = onBack,
        onManageDevices = onManageDevices,
        onDarkMode = onDarkMode,
        onAbout = onAbout,
        onRequestClearCache = viewModel::requestClearCache,
        onConfirmClearCache = viewModel::confirmClearCache,
        onDismissClearCache = viewModel::dismissClearCacheDialog,
        appUpdateSupported = uiState.isAppUpdateSupported,
        onCheckUpdate = viewModel::checkForUpdate,
        pendingUpdate = uiState.pendingUpdate,
        onConfirmUpdate = viewModel::confirmUpdate,
        onDismissUpdate = viewModel::dismissUpdateDialog,
        logoutDialogVisible = uiState.isLogoutDialogVisible,
        onRequestLogout = viewModel::requestLogout,
        onLogout = viewModel::logout,
        onDismissLogout = viewModel::dismissLogoutDialog,
        onLogin = onLogin,
        onChangePassword = onChangePassword,
        updating = uiState.isUpdating,
        onUpdatingTap = { toaster.show("正在更新中，请稍候") },
    )
}

/**
 * Stateless layout whose only required parameter is onBack, so it can be rendered with every other
 * value defaulted. It keeps no state of its own beyond scroll position and click interaction
 * sources.
 */
@Composable
internal fun SettingScreenContent(
    loggedIn: Boolean = false,
    phone: String = "",
    email: String = "",
    cacheNote: String = "",
    cacheSkipNote: String? = null,
    clearCacheMessage: String = clearCacheConfirmMessage(null),
    versionName: String = "",
    clearCacheDialogVisible: Boolean = false,
    onBack: () -> Unit,
    onManageDevices: () -> Unit = {},
    onDarkMode: () -> Unit = {},
    onAbout: () -> Unit = {},
    onRequestClearCache: () -> Unit = {},
    onConfirmClearCache: () -> Unit = {},
    onDismissClearCache: () -> Unit = {},
    appUpdateSupported: Boolean = false,
    onCheckUpdate: () -> Unit = {},
    pendingUpdate: BaseUpdateResult.UpdateAvailable? = null,
    onConfirmUpdate: () -> Unit = {},
    onDismissUpdate: () -> Unit = {},
    logoutDialogVisible: Boolean = false,
    onRequestLogout: () -> Unit = {},
    onLogout: () -> Unit = {},
    onDismissLogout: () -> Unit = {},
    onLogin: () -> Unit = {},
    onChangePassword: () -> Unit = {},
    updating: Boolean = false,
    onUpdatingTap: (() -> Unit)? = null,
) {
    val theme = MyukoTheme

    // Only the inner column scrolls, so NavBar stays pinned at the top while the sections scroll
    // beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(theme.colorScheme.bgColorSecondaryPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar(title = "设置", onBack = onBack)
        // verticalScroll comes before padding, so the padding sits inside the scrolled content and
        // moves with it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = theme.paddings.huge, vertical = theme.paddings.large),
            verticalArrangement = Arrangement.spacedBy(theme.paddings.large),
        ) {
            // The account section appears only when logged in, and a phone or email row is skipped
            // when its string is empty.
            if (loggedIn) {
                SettingSection(title = "账号与安全") {
                    if (phone.isNotEmpty()) {
                        SettingCell(title = "手机号", value = maskPhone(phone))
                    }
                    if (email.isNotEmpty()) {
                        SettingCell(title = "邮箱", value = email)
                    }
                    SettingCell(title = "修改密码", showArrow = true, onClick = onChangePassword)
                    // isLast on the final row of each section suppresses its stroke and divider,
                    // so no line sits at the card's bottom edge.
                    SettingCell(title = "登录设备管理", showArrow = true, isLast = true, onClick = onManageDevices)
                }
            }
            SettingSection(title = "通用设置") {
                SettingCell(
                    title = "深色模式",
                    showArrow = true,
                    isLast = true,
                    onClick = onDarkMode,
                )
            }
            SettingSection(title = "存储") {
                SettingCell(
                    title = "清除缓存",
                    value = cacheNote.takeIf { it.isNotEmpty() },
                    note = cacheSkipNote,
                    showArrow = true,
                    isLast = true,
                    onClick = onRequestClearCache,
                )
            }
            SettingSection(title = "关于") {
                // The check-update row is optional, so 关于我们 is always the one marked isLast
                // whether or not it appears.
                if (appUpdateSupported) {
                    SettingCell(title = "检查更新", showArrow = true, onClick = onCheckUpdate)
                }
                SettingCell(title = "关于我们", showArrow = true, isLast = true, onClick = onAbout)
            }
            if (loggedIn) {
                LogoutButton(onClick = onRequestLogout)
            } else {
                LoginPromptButton(onClick = onLogin)
            }
        }
    }
    // Both confirm dialogs are always composed outside the main Column, and their visibility is
    // driven purely by the state flags passed in.
    ConfirmDialog(
        visible = clearCacheDialogVisible,
        message = clearCacheMessage,
        onConfirm = onConfirmClearCache,
        onDismiss = onDismissClearCache,
        confirmText = "清除",
    )
    ConfirmDialog(
        visible = logoutDialogVisible,
        message = "确定退出登录？",
        onConfirm = onLogout,
        onDismiss = onDismissLogout,
        confirmText = "确认",
    )
    // UpdateDialog is composed only while an update is pending, so visible is fixed to true and a
    // null pendingUpdate removes it entirely. Its size text uses the same FileSize formatting as
    // the cache message.
    pendingUpdate?.let { plan ->
        UpdateDialog(
            visible = true,
            version = plan.upgradePackage.version,
            updateTime = versionName,
            updateLog = plan.updateDesc,
            onConfirm = onConfirmUpdate,
            onDismiss = onDismissUpdate,
            fileSize = formatFileSize(plan.upgradePackage.fileSize),
            updating = updating,
            onUpdatingTap = onUpdatingTap,
        )
    }
}

/**
 * 缓存行副标题：清理中 / 完成提示 / 占用大小。
 */
internal fun cacheRowNote(state: SettingUiState): String {
    // The checks are ordered by priority: clearing beats a finished note, which beats the size.
    // For example, isClearingCache true with a cacheClearedNote set still returns "清理中…".
    if (state.isClearingCache) return "清理中…"
    if (state.cacheClearedNote != null) return state.cacheClearedNote
    return state.cacheSize
}

/**
 * A null byte count drops the size part entirely. A non-null count is formatted through FileSize's
 * bytes conversion and wrapped as "（约 …）" inside the fixed sentence.
 */
internal fun clearCacheConfirmMessage(bytes: Long?): String {
    val sizeHint = bytes?.let { size ->
        with(FileSize) { size.bytes }.toString()
    }
    val sizePart = sizeHint?.let { "（约 $it）" }.orEmpty()
    return "将清除图片和视频播放缓存$sizePart。不会删除已下载的视频、观看记录和账号设置。"
}

/**
 * Same FileSize conversion as the confirm message, but for a non-null size, so it always produces
 * text.
 */
private fun formatFileSize(size: Long): String {
    return with(FileSize) { size.bytes }.toString()
}

/**
 * Draws a small muted title above a full-width, rounded container. Content runs in ColumnScope, so
 * the cells stack vertically inside the card.
 */
@Composable
private fun SettingSection(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
) {
    val theme = MyukoTheme
    Column(
        verticalArrangement = Arrangement.spacedBy(theme.paddings.large),
        horizontalAlignment = Alignment.Start,
    ) {
        SingleText(
            text = title,
            color = theme.colorScheme.textAndIconColorAverage,
            letterSpacing = 0.26.sp,
            style = theme.typography.bodySmall,
        )
        // Clip is applied before background, so the container colour is confined to the rounded
        // shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(theme.shapes.smallMedium)
                .background(theme.colorScheme.bgColorContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/**
 * [isLast] 为 true 时不绘制底部描边与分隔线。
 */
@Composable
private fun SettingCell(
    title: String,
    value: String? = null,
    note: String? = null,
    showArrow: Boolean = false,
    isLast: Boolean = false,
    onClick: () -> Unit = {},
) {
    val theme = MyukoTheme
    // The outer row is clickable across the full width, including the start inset added after
    // clickable. indication null means a tap shows no ripple, and the remembered interaction
    // source survives recomposition.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(start = theme.paddings.huge),
    ) {
        // The inner row sits inside the start inset, so its stroke and content begin after it. A
        // 0.dp width is Compose's hairline, which draws a one-pixel stroke.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (!isLast) {
                        Modifier.border(width = 0.dp, color = theme.colorScheme.componentStroke)
                    } else {
                        Modifier
                    }
                )
                .padding(
                    end = theme.paddings.huge,
                    top = theme.paddings.huge,
                    bottom = theme.paddings.huge,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unweighted siblings are measured first, so the value and arrow keep their size. With
            // fill = false, the title column takes up to the remaining width without stretching to
            // fill it.
            Column(
                modifier = Modifier.weight(1f, fill = false),
            ) {
                SingleText(
                    text = title,
                    style = theme.typography.bodyMedium,
                )
                note?.let {
                    InlineHelperText(text = it)
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                value?.let {
                    SingleText(
                        text = it,
                        color = theme.colorScheme.textAndIconColorAverage,
                        letterSpacing = 0.26.sp,
                        style = theme.typography.bodySmall,
                    )
                }
                if (showArrow) {
                    Icon(
                        imageVector = AppIcons.arrowRightSmall,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = theme.colorScheme.textAndIconColorAverage,
                    )
                }
            }
        }
    }
    // The divider is emitted into the caller's column after the row and shares the row's start
    // inset, so it lines up with the text rather than the card edge.
    if (!isLast) {
        HorizontalDivider(
            modifier = Modifier.padding(start = theme.paddings.huge),
            color = theme.colorScheme.componentStroke,
        )
    }
}

@Composable
private fun LoginPromptButton(onClick: () -> Unit) {
    val theme = MyukoTheme
    // The first vertical padding acts as an outer margin outside the border, and the last one pads
    // the content inside the clickable area. Clipping to the same shape keeps the tap area within
    // the rounded outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = theme.paddings.medium)
            .border(1.dp, theme.colorScheme.brandColor, theme.shapes.smallMedium)
            .clip(theme.shapes.smallMedium)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = theme.paddings.large),
        horizontalArrangement = Arrangement.spacedBy(theme.paddings.extraSmall, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.user,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = theme.colorScheme.brandColor,
        )
        SingleText(
            text = "登录后体验更多功能",
            color = theme.colorScheme.brandColor,
            fontWeight = FontWeight.Normal,
            style = theme.typography.titleSmall,
        )
    }
}

@Composable
private fun LogoutButton(onClick: () -> Unit) {
    val theme = MyukoTheme
    // Mirrors LoginPromptButton's modifier order and spacing but tints the border, icon and text
    // with errorColor.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = theme.paddings.medium)
            .border(1.dp, theme.colorScheme.errorColor, theme.shapes.smallMedium)
            .clip(theme.shapes.smallMedium)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = theme.paddings.large),
        horizontalArrangement = Arrangement.spacedBy(theme.paddings.extraSmall, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = AppIcons.exit,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = theme.colorScheme.errorColor,
        )
        SingleText(
            text = "退出登录",
            color = theme.colorScheme.errorColor,
            fontWeight = FontWeight.Normal,
            style = theme.typography.titleSmall,
        )
    }
}

/**
 * Inputs shorter than 7 characters are returned unchanged. Longer ones keep the first 3 and last 4
 * characters around a fixed "****", so "13812345678" becomes "138****5678".
 */
private fun maskPhone(phone: String): String {
    if (phone.length < 7) {
        return phone
    }
    return phone.take(3) + "****" + phone.takeLast(4)
}
