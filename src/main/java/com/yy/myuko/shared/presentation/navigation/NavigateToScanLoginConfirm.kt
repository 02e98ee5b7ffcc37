/*
 * Opens the PC scan-login confirmation screen by flattening a scanned code and its PcScanLoginInfo
 * into a ScanLoginConfirmRouter, then navigating with LaunchSingleTopOptionsForScan.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo

fun interface NavigateToScanLoginConfirm : (String, PcScanLoginInfo) -> Unit {

    class Implementation(
        private val navigator: MyukoNavigator,
    ) : NavigateToScanLoginConfirm {
        override fun invoke(
            scanCode: String,
            info: PcScanLoginInfo,
        ) {
            // Copies four info fields into the route, so the destination gets plain values rather
            // than the PcScanLoginInfo object.
            navigator.navigate(
                route = ScanLoginConfirmRouter(
                    scanCode = scanCode,
                    pcDeviceName = info.pcDeviceName,
                    platform = info.platform,
                    ipRegion = info.ipRegion,
                    createdAt = info.createdAt,
                ),
                builder = LaunchSingleTopOptionsForScan,
            )
        }
    }
}
