package com.yy.myuko.shared.presentation.screen.device;

import com.yy.myuko.shared.domain.device.error.DeviceError;

import kotlin.text.StringsKt;

public final class DeviceManageViewModelKt {
    /**
     * NetworkFailed always maps to the fixed message and ignores any message it carries.
     */
    static final String toLoadErrorText(DeviceError deviceError) {
        if (deviceError instanceof DeviceError.NetworkFailed) {
            return "网络异常，请检查网络后重试";
        }
        // Fall back to the generic network message when the error carries no text
        String message = deviceError.getMessage();
        return StringsKt.isBlank(message) ? "网络异常，请检查网络后重试" : message;
    }
}
