package com.yy.myuko.shared.domain.pcscan.usecase

import com.yy.myuko.shared.data.pcscan.api.PcUnlockClaimResponse
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import kotlinx.serialization.json.JsonNull

/** Trimmed text, or null when blank. */
private fun String?.orNullIfBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/** The PC's device facts from a scan claim; blank fields and a JSON null time become null. */
internal fun PcUnlockClaimResponse.toLoginInfo(): PcScanLoginInfo {
    val created = createdAt?.takeUnless { it is JsonNull }
    return PcScanLoginInfo(
        pcDeviceName.orNullIfBlank(),
        platform.orNullIfBlank(),
        ipRegion.orNullIfBlank(),
        created?.content.orNullIfBlank(),
    )
}
