/*
 * Binds a DeviceManageViewModel and a string, so a DeviceManageState can later be passed through a
 * state update that uses all three and returns its result.
 */
package com.yy.myuko.shared.presentation.screen.device;

import kotlin.jvm.functions.Function1;

public final class DeviceRenameFunction implements Function1 {
    public final String text;
    public final DeviceManageViewModel viewModel;

    /**
     * The constructor takes the view model first and the text second, the reverse of the order in
     * which the fields are declared.
     */
    public DeviceRenameFunction(DeviceManageViewModel deviceManageViewModel, String str) {
        this.text = str;
        this.viewModel = deviceManageViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        DeviceManageViewModel deviceManageViewModel = this.viewModel;
        DeviceManageState deviceManageState = (DeviceManageState) obj;
        return DeviceManageViewModel$spec$1$1$18$1.modifyEmailResult$lambda$15(this.text, deviceManageViewModel, deviceManageState);
    }
}
