package com.yy.myuko.shared.presentation.screen.scan

/** 扫码页 UI 状态。 */
data class ScanUiState(
    /** 相机权限状态。 */
    val permission: ScanPermissionState = ScanPermissionState.Checking,
    /** 是否处于忙态；忙态时暂停识码。 */
    val busy: Boolean = false,
    /** 是否展示广告加载中。 */
    val adLoading: Boolean = false,
    /** 当前弹窗，null 表示无弹窗。 */
    val dialog: ScanDialog? = null,
    /** 是否正在等待登录；期间暂停识码。 */
    val awaitingLogin: Boolean = false,
    /** 相机是否已关闭。 */
    val cameraOff: Boolean = false,
    /** 相机是否不可用。 */
    val cameraUnavailable: Boolean = false,
) {
    /** 是否可相机识码：权限已授予，且无忙态、无弹窗、未等待登录。 */
    val scanning: Boolean
        get() = permission == ScanPermissionState.Granted && !busy && dialog == null && !awaitingLogin
}
