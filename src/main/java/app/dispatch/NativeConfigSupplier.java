/*
 * Defers one of five byte-loading calls on a shared NativeAssembledAppConfigBytes instance until
 * invoke runs, with kind choosing the loader. Each invoke calls the loader again, since this class
 * caches nothing.
 */
package app.dispatch;

import com.yy.myuko.api.secure.internal.NativeAssembledAppConfigBytes;

import kotlin.jvm.functions.Function0;

public final class NativeConfigSupplier implements Function0 {
    public final int kind;
    public final NativeAssembledAppConfigBytes bytes;

    public NativeConfigSupplier(NativeAssembledAppConfigBytes bytes, int kind) { this.kind = kind; this.bytes = bytes; }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 map to the primary, secondary, tertiary and quaternary loaders, while 4 and
        // any other value, negatives included, use the default loader.
        switch (kind) {
            case 0: return NativeAssembledAppConfigBytes.loadPrimaryBytes(bytes);
            case 1: return NativeAssembledAppConfigBytes.loadSecondaryBytes(bytes);
            case 2: return NativeAssembledAppConfigBytes.loadTertiaryBytes(bytes);
            case 3: return NativeAssembledAppConfigBytes.loadQuaternaryBytes(bytes);
            default: return NativeAssembledAppConfigBytes.loadDefaultBytes(bytes);
        }
    }

}
