/*
 * Captures one LoginDevice and uses $kind$ to choose among four DeviceManageState updates that
 * each need that device. Two come from one group; the others handle primary-device selection and
 * delete confirmation.
 */
package com.yy.myuko.shared.presentation.screen.device;

import com.yy.myuko.shared.domain.device.model.LoginDevice;

import kotlin.jvm.functions.Function1;

public final class LoginDeviceFunction implements Function1 {
    public final int $kind$;
    public final LoginDevice device;

    /**
     * The same device can back several instances with different kinds; it is stored as given, with
     * no null check.
     */
    public LoginDeviceFunction(LoginDevice loginDevice, int i) {
        this.$kind$ = i;
        this.device = loginDevice;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return DeviceManageViewModel$spec$1$1$12.invoke$lambda$11(this.device, (DeviceManageState) obj);
            case 1:
                return DeviceManageViewModel$spec$1$1$12.invoke$lambda$25(this.device, (DeviceManageState) obj);
            case 2:
                return DeviceManageViewModel$spec$1$1$26$1.selectPrimaryDevice$lambda$24(this.device, (DeviceManageState) obj);
            default:
                return DeviceManageViewModel$spec$1$1$8$1.confirmDelete$lambda$3(this.device, (DeviceManageState) obj);
        }
    }
}
