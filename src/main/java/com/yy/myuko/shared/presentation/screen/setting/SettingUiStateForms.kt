/*
 * The names SettingViewModel gives SettingUiState's fields: the cache text, the dialogs' flags, the
 * cleared note and whether the base-APK update can run here.
 */
package com.yy.myuko.shared.presentation.screen.setting

/** Whether checking for an update is running. */
enum class CheckUpdateState { Idle, Checking }

internal fun SettingUiState(
    isLoggedIn: Boolean,
    cacheSizeText: String,
    hotplugUpdateEnabled: Boolean,
): SettingUiState = SettingUiState(
    isLoggedIn = isLoggedIn,
    cacheSize = cacheSizeText,
    isAppUpdateSupported = hotplugUpdateEnabled,
)

internal fun SettingUiState.copy(
    cacheSizeText: String = cacheSize,
    cacheSizeBytes: Long? = this.cacheSizeBytes,
    showLogoutDialog: Boolean = isLogoutDialogVisible,
    showClearCacheDialog: Boolean = isClearCacheDialogVisible,
    isClearingCache: Boolean = this.isClearingCache,
    clearedNote: String? = cacheClearedNote,
    skippedActivePlayback: Boolean = cacheSkippedActivePlayback,
): SettingUiState = copy(
    cacheSize = cacheSizeText,
    cacheSizeBytes = cacheSizeBytes,
    isLogoutDialogVisible = showLogoutDialog,
    isClearCacheDialogVisible = showClearCacheDialog,
    isClearingCache = isClearingCache,
    cacheClearedNote = clearedNote,
    cacheSkippedActivePlayback = skippedActivePlayback,
)
