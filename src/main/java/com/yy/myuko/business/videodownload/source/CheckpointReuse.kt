/*
 * Whether a part's stored checkpoint (downloaded bytes / HLS segment index) still belongs to a
 * freshly inspected source:
 *  - strictly, when a validator fingerprint (ETag/Last-Modified, or the HLS segment list) matches;
 *  - without a validator, when neither side has one and protocol, size (or segment count) and the
 *    URL path agree;
 *  - by structure (HLS), when the playlist's shape is the same as the one stored beside the
 *    segments, even if hosts or signed queries changed.
 */
package com.yy.myuko.business.videodownload.source

import com.yy.myuko.business.videodownload.persistence.VideoPartEntity

fun VideoPartEntity.canReuseCheckpoint(inspection: DownloadSourceInspection): Boolean {
    val fingerprint = inspection.fingerprint ?: return false
    if (sourceFingerprint != fingerprint) return false
    if (protocolType != null && protocolType != inspection.protocolType) return false
    val length = inspection.contentLength
    return totalBytes <= 0L || length == null || length == totalBytes
}

@JvmName("canReuseCheckpointOf")
fun canReuseCheckpoint(part: VideoPartEntity, inspection: DownloadSourceInspection): Boolean =
    part.canReuseCheckpoint(inspection)

fun VideoPartEntity.canReuseCheckpointWithoutValidator(inspection: DownloadSourceInspection, url: String): Boolean {
    if (inspection.fingerprint != null || sourceFingerprint != null) return false
    if (protocolType == null || protocolType != inspection.protocolType) return false
    val sameShape = if (inspection.protocolType == "hls") {
        hlsSegmentCount > 0 && hlsSegmentCount == inspection.hlsSegmentCount
    } else {
        val length = inspection.contentLength
        length != null && length > 0L && length == totalBytes
    }
    val storedUrl = remoteUrl ?: return false
    return sameShape && pathOf(storedUrl) == pathOf(url)
}

@JvmName("canReuseCheckpointWithoutValidatorOf")
fun canReuseCheckpointWithoutValidator(part: VideoPartEntity, inspection: DownloadSourceInspection, url: String): Boolean =
    part.canReuseCheckpointWithoutValidator(inspection, url)

/** Compares the structure stored for [part] (from its fingerprinted source) with the inspected one. */
fun canReuseCheckpointByStructure(
    part: VideoPartEntity,
    current: DownloadSourceInspection,
    stored: StoredHlsStructure?,
): StructureReuseDecision {
    if (stored != null && part.sourceFingerprint != null && stored.fingerprint != part.sourceFingerprint) {
        return StructureReuseDecision.Unknown("storedForOtherSource")
    }
    if (part.hlsSegmentCount > 0 && part.hlsSegmentCount != current.hlsSegmentCount) {
        return StructureReuseDecision.Different("segmentCount ${part.hlsSegmentCount}!=${current.hlsSegmentCount}")
    }
    return compareHlsStructure(stored, current.hlsStructure)
}
