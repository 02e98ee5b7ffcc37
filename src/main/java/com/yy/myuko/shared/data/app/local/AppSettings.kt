/*
 * Stores process-wide flags and preferences in one named key-value store created from the injected
 * factory. Most flags are one-way: an is-method returns a default when the key is absent, and a
 * mark-method writes the opposite value, so each one-time step keeps running until its mark call
 * persists. The dark-mode name and the skin pin are plain read/write values. The email-prompt
 * dismissal is kept per user by appending the user id to a fixed key prefix.
 */
package com.yy.myuko.shared.data.app.local

import com.russhwolf.settings.Settings

class AppSettings(factory: Settings.Factory) {

    /**
     * All keys live under the "appSettings" store name, so renaming it would make every flag read
     * its default again.
     */
    private val settings = factory.create("appSettings")

    /**
     * Defaults to true, so a fresh install or a missing key counts as first launch until
     * markFirstLaunchDone writes false.
     */
    fun isFirstLaunch(): Boolean = settings.getBoolean(KEY_IS_FIRST_LAUNCH, true)

    fun markFirstLaunchDone() {
        settings.putBoolean(KEY_IS_FIRST_LAUNCH, false)
    }

    // 隐私政策协议是否已同意。
    fun isPrivacyPolicyAgreed(): Boolean = settings.getBoolean(KEY_PRIVACY_POLICY_AGREED, false)

    /** 暗黑模式名；null 表示尚未设置。 */
    val darkModeName: String?
        get() = settings.getStringOrNull(KEY_DARK_MODE)

    /** 暗黑模式是否已被皮肤固定。 */
    fun isDarkModePinnedBySkin(): Boolean =
        settings.getBoolean(KEY_DARK_MODE_PINNED_BY_SKIN, false)

    fun putDarkModePinnedBySkin(pinned: Boolean) {
        settings.putBoolean(KEY_DARK_MODE_PINNED_BY_SKIN, pinned)
    }
    fun putDarkModeName(name: String) = settings.putString(KEY_DARK_MODE, name)

    fun isScanCameraPermissionAsked(): Boolean = settings.getBoolean(KEY_SCAN_CAMERA_PERMISSION_ASKED, false)

    fun markScanCameraPermissionAsked() = settings.putBoolean(KEY_SCAN_CAMERA_PERMISSION_ASKED, true)

    // 邮箱绑定弹窗"永久不再提示"：按用户隔离。
    fun isBindEmailAutoPromptDismissed(userId: String): Boolean = settings.getBoolean(bindEmailDismissedKey(userId), false)

    fun dismissBindEmailAutoPromptPermanently(userId: String) = settings.putBoolean(bindEmailDismissedKey(userId), true)

    /** 下载通知权限是否已询问过（不按用户区分）。 */
    fun isDownloadNotificationPermissionAsked(): Boolean =
        settings.getBoolean(KEY_DOWNLOAD_NOTIFICATION_PERMISSION_ASKED, false)

    fun markDownloadNotificationPermissionAsked() =
        settings.putBoolean(KEY_DOWNLOAD_NOTIFICATION_PERMISSION_ASKED, true)

    /** legacy 数据导入是否已完成。 */
    fun isLegacyImportDone(): Boolean = settings.getBoolean(KEY_LEGACY_IMPORT_DONE, false)

    fun markLegacyImportDone() = settings.putBoolean(KEY_LEGACY_IMPORT_DONE, true)

    /** 媒体库一次性回填是否已完成。 */
    fun isMediaLibraryBackfillDone(): Boolean = settings.getBoolean(KEY_MEDIA_LIBRARY_BACKFILL_DONE, false)

    fun markMediaLibraryBackfillDone() = settings.putBoolean(KEY_MEDIA_LIBRARY_BACKFILL_DONE, true)

    /**
     * 播放历史迁移是否已完成，只跑一次。
     */
    fun isPlayHistoryMigrationDone(): Boolean = settings.getBoolean(KEY_PLAY_HISTORY_MIGRATION_DONE, false)

    fun markPlayHistoryMigrationDone() = settings.putBoolean(KEY_PLAY_HISTORY_MIGRATION_DONE, true)

    /**
     * For userId u1 the key is bindEmailDismissed_u1, so each user's dismissal is stored
     * separately.
     */
    private fun bindEmailDismissedKey(userId: String) = KEY_BIND_EMAIL_DISMISSED + userId

    companion object {
        private const val KEY_IS_FIRST_LAUNCH = "isFirstLaunch"
        private const val KEY_LEGACY_IMPORT_DONE = "legacyImportDone"
        private const val KEY_DARK_MODE = "darkMode"
        private const val KEY_DARK_MODE_PINNED_BY_SKIN = "darkModePinnedBySkin"
        /**
         * Changing a key string, such as its V1 suffix, orphans the stored value, and the flag
         * then reads its default again.
         */
        private const val KEY_SCAN_CAMERA_PERMISSION_ASKED = "scanCameraPermissionAskedV1"
        private const val KEY_BIND_EMAIL_DISMISSED = "bindEmailDismissed_" // + userId
        private const val KEY_DOWNLOAD_NOTIFICATION_PERMISSION_ASKED = "downloadNotificationPermissionAskedV1"
        private const val KEY_MEDIA_LIBRARY_BACKFILL_DONE = "mediaLibraryBackfillDoneV2"
        private const val KEY_PLAY_HISTORY_MIGRATION_DONE = "playHistoryMigrationDoneV1"
        private const val KEY_PRIVACY_POLICY_AGREED = "privacyPolicyAgreedV1"
    }
}
