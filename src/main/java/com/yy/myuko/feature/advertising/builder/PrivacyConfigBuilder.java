/*
 * Collects privacy switches and override values and turns them into a PrivacyConfig. Every
 * permission flag starts true and every custom value starts null. Only location and phone state
 * have setters here, so the other fields keep those defaults.
 */
package com.yy.myuko.feature.advertising.builder;

import android.content.pm.PackageInfo;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.feature.advertising.config.PrivacyConfig;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class PrivacyConfigBuilder {
    private boolean canUseLocation = true;
    private boolean canUsePhoneState = true;
    private boolean canUseAndroidId = true;
    private boolean canUseOaid = true;
    private boolean canUseAppList = true;
    private boolean canUseWifiState = true;
    private boolean canUseMacAddress = true;
    private boolean canUseWriteExternal = true;
    private boolean canUsePermissionRecordAudio = true;

    private String customImei;
    private String customAndroidId;
    private String customOaid;
    private List<? extends PackageInfo> customInstalledPackages;
    private String customMacAddress;

    /**
     * Each call builds a new PrivacyConfig from the current fields, so the builder can be changed
     * and built again. The argument order must match the PrivacyConfig constructor.
     */
    public final PrivacyConfig build() {
        return new PrivacyConfig(canUseLocation, null, canUsePhoneState, customImei, canUseAndroidId, customAndroidId,
                canUseOaid, customOaid, canUseAppList, customInstalledPackages, canUseWifiState, canUseMacAddress,
                customMacAddress, canUseWriteExternal, canUsePermissionRecordAudio);
    }

    public final void setCanUseLocation(boolean canUseLocation) {
        this.canUseLocation = canUseLocation;
    }

    public final void setCanUsePhoneState(boolean canUsePhoneState) {
        this.canUsePhoneState = canUsePhoneState;
    }

}
