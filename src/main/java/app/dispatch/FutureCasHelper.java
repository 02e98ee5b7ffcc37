package app.dispatch;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

public final class FutureCasHelper {
    // Retries the compare-and-swap while the field still holds the expected value.
    public static boolean casField(Unsafe unsafe, AbstractFuture<?> owner, long offset, Object expected, Object value) {
        while (!unsafe.compareAndSwapObject(owner, offset, expected, value)) {
            // The comparison is by reference, so an equal but distinct object still counts as
            // changed and the method returns false.
            if (unsafe.getObject(owner, offset) != expected) {
                return false;
            }
        }
        return true;
    }
}
