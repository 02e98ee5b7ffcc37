/*
 * Gathers twelve DeviceManageState updates that need no payload behind one Function1. The
 * constructor fixes $kind$, and invoke routes the state to the matching update and hands back
 * whatever that update returns.
 */
package com.yy.myuko.shared.presentation.screen.device;

import kotlin.jvm.functions.Function1;

public final class DeviceManageStateSelector implements Function1 {
    public final int $kind$;

    public DeviceManageStateSelector(int i) {
        // Any int is accepted; values outside 0 to 10 select the last update instead of failing.
        this.$kind$ = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects which state update this instance stands for
        switch (this.$kind$) {
            case 0:
                // Each case casts the argument itself, so the type check runs only after a kind is
                // chosen; every case expects a DeviceManageState.
                return DeviceManageViewModel$spec$1$1$11$1.rename$lambda$6((DeviceManageState) obj);
            case 1:
                return DeviceManageViewModel$spec$1$1$13.invoke$lambda$12((DeviceManageState) obj);
            case 2:
                return DeviceManageViewModel$spec$1$1$14.invoke$lambda$13((DeviceManageState) obj);
            case 3:
                return DeviceManageViewModel$spec$1$1$15.invoke$lambda$14((DeviceManageState) obj);
            case 4:
                return DeviceManageViewModel$spec$1$1$16.invoke$lambda$15((DeviceManageState) obj);
            case 5:
                return DeviceManageViewModel$spec$1$1$18$1.startSecondaryVerify$lambda$6((DeviceManageState) obj);
            case 6:
                return DeviceManageViewModel$spec$1$1$21$1.startSecondaryVerify$lambda$11((DeviceManageState) obj);
            case 7:
                return DeviceManageViewModel$spec$1$1$24.invoke$lambda$23((DeviceManageState) obj);
            case 8:
                return DeviceManageViewModel$spec$1$1$26$1.selectPrimaryDevice$lambda$25((DeviceManageState) obj);
            case 9:
                return DeviceManageViewModel$spec$1$1$27.invoke$lambda$26((DeviceManageState) obj);
            case 10:
                return DeviceManageViewModel$spec$1$1$4$1.refresh$lambda$1((DeviceManageState) obj);
            // Reached for kind 11 and for every other unlisted value, including negatives.
            default:
                return DeviceManageViewModel$spec$1$1$8$1.confirmDelete$lambda$4((DeviceManageState) obj);
        }
    }
}
