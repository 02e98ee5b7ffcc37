/*
 * Turns a VideoQuality into the label text stored on a download record, both as an extension and
 * as a plain function.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.formatQualityDisplay

/** 下载记录里保存的清晰度文案；清晰度码为空时没有文案。 */
fun VideoQuality.downloadRecordLabel(): String? =
    code.takeIf { it.isNotBlank() }?.let { formatQualityDisplay(it, label) }

/**
 * The JvmName keeps this function from clashing on the JVM with the extension above, which
 * compiles to the same signature.
 */
@JvmName("downloadRecordLabelOf")
fun downloadRecordLabel(quality: VideoQuality): String? = quality.downloadRecordLabel()
