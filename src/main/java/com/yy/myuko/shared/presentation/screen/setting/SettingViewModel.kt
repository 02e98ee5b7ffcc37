/*
 * Drives the settings screen by keeping one SettingUiState for login, cache size, cache clearing
 * and app-update dialogs, and by posting one-off SettingEffect values for messages and logout.
 * Dependencies are resolved lazily through Koin, and the init block starts two background jobs:
 * one watches the login state and one reads the cache size. Most user actions follow a request,
 * confirm or dismiss pattern, and busy flags in the state make repeated calls return early while
 * work is still running. Update checks, downloads and installs run on viewModelScope, while the
 * other work runs on backgroundScope.
 */
package com.yy.myuko.shared.presentation.screen.setting

import androidx.lifecycle.viewModelScope
import com.yy.myuko.business.hotplug.core.BaseApkUpgradeCoordinator
import com.yy.myuko.business.hotplug.error.BaseApkInstallError
import com.yy.myuko.business.hotplug.error.UpdateCheckError
import com.yy.myuko.business.hotplug.model.BaseUpdateResult
import com.yy.myuko.business.hotplug.util.isHotplugRuntimeSupported
import com.yy.myuko.core.io.FileSize.Companion.bytes
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.LogoutUseCase
import com.yy.myuko.shared.domain.cache.ContentCacheManager
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingViewModel : AbsMvvmViewModel<SettingUiState, SettingEffect>(), KoinComponent {

    private val apkUpgradeCoordinator: BaseApkUpgradeCoordinator by inject()
    private val contentCacheManager: ContentCacheManager by inject()
    private val authRepository: AuthRepository by inject()
    private val logoutUseCase: LogoutUseCase by inject()
    private val getUserStatusUseCase: GetUserStatusUseCase by inject()
    private val bindEmailOverlay: BindEmailOverlay by inject()

    private var clearedNoteJob: Job? = null

    /**
     * Login is read once from the repository's current value so the first state already matches,
     * before the observer's first emission arrives. The cache size text shows a placeholder until
     * refreshCacheSize replaces it.
     */
    override val initialState: SettingUiState = SettingUiState(
        isLoggedIn = authRepository.loginState.value is LoginState.LoggedIn,
        cacheSizeText = "计算中…",
        hotplugUpdateEnabled = isHotplugRuntimeSupported(),
    )

    init {
        observeLoginState()
        refreshCacheSize()
    }

    private fun observeLoginState() {
        authRepository.loginState
            .onEach { loginState ->
                val loggedIn = loginState is LoginState.LoggedIn
                updateState { copy(isLoggedIn = loggedIn) }
                // Every LoggedIn emission triggers a status check, including the first one if the
                // user is already logged in. This means a login during the session also reaches
                // the email-binding prompt.
                if (loggedIn) refreshStatus()
            }
            .launchIn(backgroundScope)
    }

    private fun refreshCacheSize() {
        backgroundScope.launch {
            val bytes = contentCacheManager.currentSizeBytes()
            // Wrapping the Long as a FileSize and calling toString produces the display text, and
            // the raw byte count is kept next to it for the threshold check in requestClearCache.
            val sizeText = bytes.bytes.toString()
            updateState { copy(cacheSizeBytes = bytes, cacheSizeText = sizeText) }
        }
    }

    private fun refreshStatus() {
        // The login check is repeated here because this method is also passed to bindEmailOverlay
        // as a callback, which can run it later. A Left result from the use case is dropped
        // without any message.
        if (authRepository.loginState.value !is LoginState.LoggedIn) return
        backgroundScope.launch {
            getUserStatusUseCase()
                .onRight { status ->
                    bindEmailOverlay.requestAutoPrompt(
                        status.needBindEmail,
                        { refreshStatus() },
                    )
                }
        }
    }

    fun requestLogout() {
        // The dialog will not reopen while a logout is already running.
        if (state.value.isLoggingOut) return
        updateState { copy(showLogoutDialog = true) }
    }

    fun dismissLogoutDialog() {
        updateState { copy(showLogoutDialog = false) }
    }

    fun logout() {
        // The dialog is closed before the busy check, so it is hidden even when the call returns
        // early.
        updateState { copy(showLogoutDialog = false) }
        if (state.value.isLoggingOut) return
        backgroundScope.launch {
            updateState { copy(isLoggingOut = true) }
            logoutUseCase()
            updateState { copy(isLoggingOut = false) }
            // The result of logoutUseCase is not inspected. LoggedOut is posted once the busy flag
            // has been cleared.
            poseEffect(SettingEffect.LoggedOut)
        }
    }

    fun requestClearCache() {
        val current = state.value
        if (current.isClearingCache) return
        val bytes = current.cacheSizeBytes
        // A null size means the size is still being computed, so the dialog opens anyway. For
        // example, 524,288 bytes is below 1,048,576, so only CacheAlreadySmall is posted and no
        // dialog appears.
        if (bytes != null && bytes < MIN_CLEARABLE_CACHE_BYTES) {
            poseEffect(SettingEffect.CacheAlreadySmall)
            return
        }
        updateState { copy(showClearCacheDialog = true) }
    }

    fun dismissClearCacheDialog() {
        updateState { copy(showClearCacheDialog = false) }
    }

    fun confirmClearCache() {
        if (state.value.isClearingCache) {
            updateState { copy(showClearCacheDialog = false) }
            return
        }
        // The busy flag is set synchronously before the launch, so a second confirm just closes
        // the dialog and returns at the check above.
        updateState { copy(showClearCacheDialog = false, isClearingCache = true) }
        backgroundScope.launch {
            try {
                val result = contentCacheManager.clearAll()
                updateState {
                    copy(
                        cacheSizeText = result.remainingBytes.bytes.toString(),
                        cacheSizeBytes = result.remainingBytes,
                        clearedNote = formatCacheClearedNote(result.freedBytes),
                        skippedActivePlayback = result.skippedActivePlayback,
                    )
                }
                // Cancelling the earlier hide timer lets the newest note stay for the full delay,
                // instead of being cleared early by an older timer.
                clearedNoteJob?.cancel()
                // Hide the cleared note again after a short while.
                clearedNoteJob = backgroundScope.launch {
                    delay(CLEARED_NOTE_VISIBLE_MS)
                    updateState { copy(clearedNote = null) }
                }
            } finally {
                // The finally block resets the flag even if clearAll throws or the coroutine is
                // cancelled.
                updateState { copy(isClearingCache = false) }
            }
        }
    }

    fun checkForUpdate() {
        if (state.value.checkUpdateState == CheckUpdateState.Checking) return
        viewModelScope.launch {
            updateState { copy(checkUpdateState = CheckUpdateState.Checking) }
            // On Left, a message is shown and the state goes back to Idle. On Right, the state
            // goes to Idle first, then either an up-to-date message is shown or the result is
            // stored as pendingUpdate for confirmUpdate and dismissUpdateDialog to act on.
            apkUpgradeCoordinator.checkBaseUpgrade().fold(
                ifLeft = { error ->
                    poseEffect(SettingEffect.ShowMessage(error.toCheckUpdateMessage(), false))
                    updateState { copy(checkUpdateState = CheckUpdateState.Idle) }
                },
                ifRight = { result ->
                    updateState { copy(checkUpdateState = CheckUpdateState.Idle) }
                    when (result) {
                        BaseUpdateResult.UpToDate -> {
                            poseEffect(SettingEffect.ShowMessage("已更新至最新版本", true))
                        }
                        is BaseUpdateResult.UpdateAvailable -> {
                            updateState { copy(pendingUpdate = result) }
                        }
                    }
                },
            )
        }
    }

    fun confirmUpdate() {
        // Without a stored pending update, nothing happens.
        val pendingUpdate = state.value.pendingUpdate ?: return
        updateState { copy(isUpdating = true) }
        viewModelScope.launch {
            // Install runs only after a successful download. Both failure paths, and a successful
            // install, end by clearing pendingUpdate and isUpdating.
            apkUpgradeCoordinator.downloadBaseUpgrade(pendingUpdate).fold(
                ifLeft = { error ->
                    poseEffect(SettingEffect.ShowMessage("下载更新失败：${error.message}", false))
                    updateState { copy(pendingUpdate = null, isUpdating = false) }
                },
                ifRight = { apkFilePath ->
                    apkUpgradeCoordinator.installBaseUpgrade(apkFilePath).fold(
                        ifLeft = { error ->
                            val text = when (error) {
                                is BaseApkInstallError.PermissionDenied -> "请允许安装未知来源应用"
                                is BaseApkInstallError.ApkMissing -> "安装包已失效，请重新下载"
                                else -> "安装更新失败：${error.message}"
                            }
                            poseEffect(SettingEffect.ShowMessage(text, false))
                        },
                        ifRight = {},
                    )
                    updateState { copy(pendingUpdate = null, isUpdating = false) }
                },
            )
        }
    }

    fun dismissUpdateDialog() {
        // The dialog cannot be dismissed while a download or install is in progress.
        if (state.value.isUpdating) return
        updateState { copy(pendingUpdate = null) }
    }

    private fun UpdateCheckError.toCheckUpdateMessage(): String = when (this) {
        // The Unsupported message is shown unchanged, while the other error kinds get a failure
        // prefix.
        UpdateCheckError.Unsupported -> message
        is UpdateCheckError.Upstream,
        is UpdateCheckError.DownloadFailed,
        is UpdateCheckError.Unknown -> "检查更新失败：$message"
    }

    private companion object {
        /**
         * The cleared note stays visible for three seconds.
         */
        const val CLEARED_NOTE_VISIBLE_MS = 3_000L
        /**
         * 1 shl 20 equals 1,048,576 bytes, which is 1 MiB.
         */
        const val MIN_CLEARABLE_CACHE_BYTES = 1L shl 20
    }
}

/** The note shown after clearing: the freed size in [FileSize] form. */
internal fun formatCacheClearedNote(bytes: Long): String = "已清理 ${bytes.bytes}"
