/*
 * Carries one captured payload and a $kind$ code, so a single Function1 can stand for six
 * DeviceManageState updates. These cover a pending rename, a verify-code change, a load result
 * with DeviceManageInfo, a load result with DeviceError, delete confirmation and a rename action.
 */
package com.yy.myuko.shared.presentation.screen.device;

import com.yy.myuko.shared.domain.device.error.DeviceError;
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo;

import kotlin.jvm.functions.Function1;

public final class DeviceManageStateFunction implements Function1 {
    public final int $kind$;
    public final Object payload;

    public DeviceManageStateFunction(Object obj, int i) {
        this.$kind$ = i;
        // The payload is untyped; invoke casts it to the class that $kind$ expects, so pairing,
        // say, kind 2 with a DeviceError throws ClassCastException.
        this.payload = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                return DeviceManageViewModel$spec$1$1$11$1.rename$lambda$7((PendingRename) this.payload, (DeviceManageState) obj);
            case 1:
                return DeviceManageViewModel$spec$1$1$19.invoke$lambda$18((DeviceManageAction$PrimaryVerifyCodeChanged) this.payload, (DeviceManageState) obj);
            case 2:
                return DeviceManageViewModel$spec$1$1$2$1.load$lambda$2$lambda$1((DeviceManageInfo) this.payload, (DeviceManageState) obj);
            case 3:
                return DeviceManageViewModel$spec$1$1$2$1.load$lambda$5$lambda$4((DeviceError) this.payload, (DeviceManageState) obj);
            case 4:
                return DeviceManageViewModel$spec$1$1$6.confirmDelete$lambda$2((DeviceManageAction$ConfirmDelete) this.payload, (DeviceManageState) obj);
            // Kinds outside 0 to 4, negatives included, are treated as a rename action.
            default:
                return DeviceManageViewModel$spec$1$1$9.invoke$lambda$8((DeviceManageAction$Rename) this.payload, (DeviceManageState) obj);
        }
    }
}
