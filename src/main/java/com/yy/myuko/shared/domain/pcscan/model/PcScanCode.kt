package com.yy.myuko.shared.domain.pcscan.model

/**
 * 解析后的统一扫码二维码，由 [PcScanCodeParser] 产出。
 *
 * @property scene 二维码业务场景（缺省 / scene=login → [PcScanScene.Login]）
 * @property scanCode 服务端签发的码（query `scanCode`，兼容老登录码的 `token`）
 */
data class PcScanCode(
    val scene: PcScanScene,
    val scanCode: String,
)
