/*
 * Wraps a Kotlin Lazy in a no-argument Function0, so that each invoke hands the Lazy itself to one
 * of four accessors. The selector chosen at construction picks the accessor, and any value outside
 * 0 to 2 falls through to the last one.
 */
package app.dispatch;

/**
 * No-argument provider that reads a value from a {@link kotlin.Lazy}; {@code selector}
 * picks which accessor is called.
 */
public final class LazyProviderThunk implements kotlin.jvm.functions.Function0 {
    public final kotlin.Lazy lazyValue;
    public final int selector;

    public LazyProviderThunk(kotlin.Lazy value, int selector) {
        this.lazyValue = value;
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return com.yy.myuko.component.ktor.addressing.AddressingPluginKt.addressingFromLazy(lazyValue);
            case 1:
                return com.yy.myuko.feature.deviceinfo.AndroidDeviceProvider.deviceIdFromLazy(lazyValue);
            case 2:
                return com.yy.myuko.feature.deviceinfo.AndroidDeviceProvider.deviceModelFromLazy(lazyValue);
            case 3:
            // Selector 3 and every unmatched value share this branch.
            default:
                return com.yy.myuko.feature.deviceinfo.AndroidDeviceProvider.deviceNameFromLazy(lazyValue);
        }
    }
}
