/*
 * Holds danmaku display, word-blocking and send-color settings, plus pending-upload, device-word
 * migration and per-owner snapshot state, as one immutable serializable value.
 */
package com.yy.myuko.shared.data.danmaku.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each as optional and fills missing
 * fields from these defaults; since all are val, updates go through copy().
 */
@Serializable
data class DanmakuPreferences(
    val enabled: Boolean = true,
    val opacity: Float = 0.80f,
    val fontSizeSp: Float = 18f,
    val displayArea: Float = 1.0f,
    val speedDpPerSecond: Float = 88f,
    val blockedWords: List<String> = emptyList(),
    val blockedWordsEnabled: Boolean = false,
    val sendColorHex: String = "#FFFFFF",
    val pendingUpload: Boolean = false,
    val pendingUploadOwner: String? = "",
    val activeOwnerKey: String? = "",
    val pendingDeviceWordsMigration: Boolean = false,
    val pendingDeviceWords: List<String> = emptyList(),
    val ownerSnapshots: Map<String, DanmakuOwnerSnapshot> = emptyMap(),
)
