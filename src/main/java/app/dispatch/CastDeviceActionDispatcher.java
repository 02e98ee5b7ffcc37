/*
 * Binds a cast device and its selection handler into a no-argument callback. When run, it passes
 * both to one of three cast screen functions picked by index and returns that function's result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.cast.CastDeviceInfo;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/// Callback that passes a cast device and its handler to one of several
/// cast screen functions, chosen by index.
public final class CastDeviceActionDispatcher implements Function0 {

    public final CastDeviceInfo device;
    public final Function1 onSelect;
    public final int index;

    /**
     * This two-argument form always sets index 1, so invoke goes to invokeRenderScaffoldDevice.
     */
    public CastDeviceActionDispatcher(CastDeviceInfo device, Function1 onSelect) {
        this.index = 1;
        this.device = device;
        this.onSelect = onSelect;
    }

    /**
     * Index 0 selects handleCastContentDeviceSelect and index 1 selects
     * invokeRenderScaffoldDevice. Every other value, including 2 and negative numbers, selects
     * handleCastContentDeviceAction.
     */
    public CastDeviceActionDispatcher(Function1 onSelect, CastDeviceInfo device, int index) {
        this.index = index;
        this.onSelect = onSelect;
        this.device = device;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return CastScreenKt.handleCastContentDeviceSelect(this.device, this.onSelect);
            case 1:
                return CastScreenKt.invokeRenderScaffoldDevice(this.device, this.onSelect);
            default:
                return CastScreenKt.handleCastContentDeviceAction(this.device, this.onSelect);
        }
    }
}
