package com.yy.myuko.shared.presentation.screen.setting

import androidx.compose.runtime.Stable
import com.yy.myuko.business.hotplug.model.BaseUpdateResult

/**
 * SettingUiState 状态容器。
 * @property isLoggedIn 是否已登录
 * @property isLoggingOut 是否正在退出登录
 * @property cacheSize 缓存大小文本
 * @property cacheSizeBytes 缓存大小（字节）
 * @property isClearingCache 是否正在清理缓存
 * @property cacheClearedNote 缓存清理说明
 * @property cacheSkippedActivePlayback 清理缓存时是否跳过了正在播放的内容
 * @property isClearCacheDialogVisible 清理缓存对话框是否可见
 * @property isLogoutDialogVisible 退出登录对话框是否可见
 * @property pendingUpdate 待处理的更新
 * @property checkUpdateState 检查更新状态
 * @property isUpdating 是否正在更新
 * @property isAppUpdateSupported 是否支持应用更新
 */
@Stable
data class SettingUiState(
    val isLoggedIn: Boolean = false,
    val isLoggingOut: Boolean = false,
    val cacheSize: String = "",
    val cacheSizeBytes: Long? = null,
    val isClearingCache: Boolean = false,
    val cacheClearedNote: String? = null,
    val cacheSkippedActivePlayback: Boolean = false,
    val isClearCacheDialogVisible: Boolean = false,
    val isLogoutDialogVisible: Boolean = false,
    val pendingUpdate: BaseUpdateResult.UpdateAvailable? = null,
    val checkUpdateState: CheckUpdateState = CheckUpdateState.Idle,
    val isUpdating: Boolean = false,
    val isAppUpdateSupported: Boolean = false,
)
