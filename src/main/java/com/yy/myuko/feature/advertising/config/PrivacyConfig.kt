/*
 * Bundles per-item permission switches for the advertising SDK together with the optional
 * identifiers that go with them, such as IMEI, androidId, oaid, MAC address and an installed
 * package list. The location passed to the constructor is never stored: the location getter always
 * returns null, and hashCode, equals and toString all treat it as null. Equality and hashing are
 * hand-written over the same fields in the same order, including the private canUseOaid,
 * customInstalledPackages and canUseMacAddress, so the two stay consistent.
 */
package com.yy.myuko.feature.advertising.config

import android.content.pm.PackageInfo
import com.yy.myuko.feature.advertising.Location

/**
 * 广告 SDK 隐私项总开关。
 *
 * 所有 `canUseXxx` 为"是否允许使用某隐私项"。
 */
class PrivacyConfig(
    /** 是否允许使用位置服务 */
    val canUseLocation: Boolean,
    /** 位置信息（不会被保存，[location] 始终为 null） */
    location: Location?,
    /** 是否允许使用手机信息 */
    val canUsePhoneState: Boolean,
    /** 设备号 */
    val devImei: String?,
    /** 是否允许使用 androidId */
    val canUseAndroidId: Boolean,
    /** androidId */
    val androidId: String?,
    /** 是否允许使用 oaid */
    private val canUseOaid: Boolean,
    /** 自定义传输的 oaid */
    val customOaid: String?,
    /** 是否允许使用应用信息列表 */
    val canUseAppList: Boolean,
    /** 已安装应用列表 */
    private val customInstalledPackages: List<PackageInfo>?,
    /** 是否允许使用 Wifi 状态信息 */
    val canUseWifiState: Boolean,
    /** 是否允许使用 网卡地址信息 */
    private val canUseMacAddress: Boolean,
    /** mac地址 */
    val macAddress: String?,
    /** 是否允许写入 sd 卡数据 */
    val canUseWriteExternal: Boolean,
    /** 是否允许录制音频 */
    val canUsePermissionRecordAudio: Boolean

) {
    /** 位置信息，始终为 null */
    val location: Location?
        get() = null

    override fun hashCode(): Int {
        // A constant is used because location always reads as null, and 0 matches what the other
        // nullable fields contribute when null; it keeps hashCode in step with equals, where
        // location always compares equal.
        val locationHash = 0 // location 始终为 null
        // Example: canUseLocation true starts at 1231, and the location step then gives 31*1231+0
        // = 38161.
        var result = canUseLocation.hashCode()
        result = 31 * result + (locationHash)
        result = 31 * result + canUsePhoneState.hashCode()
        // A null string adds 0 rather than calling hashCode, so a null IMEI and an absent one hash
        // the same; the same rule covers androidId, customOaid, the package list and macAddress
        // below.
        result = 31 * result + (devImei?.hashCode() ?: 0)
        result = 31 * result + canUseAndroidId.hashCode()
        result = 31 * result + (androidId?.hashCode() ?: 0)
        result = 31 * result + canUseOaid.hashCode()
        result = 31 * result + (customOaid?.hashCode() ?: 0)
        result = 31 * result + canUseAppList.hashCode()
        result = 31 * result + (customInstalledPackages?.hashCode() ?: 0)
        result = 31 * result + canUseWifiState.hashCode()
        result = 31 * result + canUseMacAddress.hashCode()
        result = 31 * result + (macAddress?.hashCode() ?: 0)
        result = 31 * result + canUseWriteExternal.hashCode()
        result = 31 * result + canUsePermissionRecordAudio.hashCode()
        return result
    }

    override fun toString(): String {
        // Location is printed as a literal null to match the getter, while the private fields and
        // every identifier value are printed as held.
        return "PrivacyConfig(canUseLocation=$canUseLocation, location=null, canUsePhoneState=$canUsePhoneState, devImei=$devImei, canUseAndroidId=$canUseAndroidId, androidId=$androidId, canUseOaid=$canUseOaid, customOaid=$customOaid, canUseAppList=$canUseAppList, customInstalledPackages=$customInstalledPackages, canUseWifiState=$canUseWifiState, canUseMacAddress=$canUseMacAddress, macAddress=$macAddress, canUseWriteExternal=$canUseWriteExternal, canUsePermissionRecordAudio=$canUsePermissionRecordAudio)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyConfig) return false

        if (canUseLocation != other.canUseLocation) return false
        // Both sides read null through the getter, so this check never returns false.
        if (location != other.location) return false
        if (canUsePhoneState != other.canUsePhoneState) return false
        if (devImei != other.devImei) return false
        if (canUseAndroidId != other.canUseAndroidId) return false
        if (androidId != other.androidId) return false
        if (canUseOaid != other.canUseOaid) return false
        if (customOaid != other.customOaid) return false
        if (canUseAppList != other.canUseAppList) return false
        // Compares the two package lists element by element in order; two nulls are equal, while a
        // null and any list, even an empty one, are not.
        if (customInstalledPackages != other.customInstalledPackages) return false
        if (canUseWifiState != other.canUseWifiState) return false
        if (canUseMacAddress != other.canUseMacAddress) return false
        if (macAddress != other.macAddress) return false
        if (canUseWriteExternal != other.canUseWriteExternal) return false
        if (canUsePermissionRecordAudio != other.canUsePermissionRecordAudio) return false

        return true
    }
}
