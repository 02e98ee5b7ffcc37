/*
 * Binds a CacheWindowLogic and a CacheWindowScope into a two-argument function whose arguments are
 * boxed Integers. invoke unboxes both and passes them, after the stored pair, to
 * CacheWindowLogic.c, a or b depending on classId.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.layout.CacheWindowLogic;
import androidx.compose.foundation.lazy.layout.CacheWindowScope;

import kotlin.jvm.functions.Function2;

public final class CacheWindowLambda implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    public final CacheWindowLogic logic;
    public final CacheWindowScope scope;

    public CacheWindowLambda (
            CacheWindowLogic logic,
            CacheWindowScope scope,
            int classId
    ) {
        this.classId = classId;
        this.logic = logic;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // classId 0 maps to c, 1 maps to a, and anything else maps to b. Both arguments are cast
        // to Integer, so a Long fails with ClassCastException and a null fails with
        // NullPointerException before the call. Argument order is kept: obj becomes the first int
        // and obj2 the second.
        switch (classId) {
            case 0:
                return CacheWindowLogic.c(
                        logic,
                        scope,
                        ((Integer) obj).intValue(),
                        ((Integer) obj2).intValue()
                );
            case 1:
                return CacheWindowLogic.a(
                        logic,
                        scope,
                        ((Integer) obj).intValue(),
                        ((Integer) obj2).intValue()
                );
            default:
                return CacheWindowLogic.b(
                        logic,
                        scope,
                        ((Integer) obj).intValue(),
                        ((Integer) obj2).intValue()
                );
        }
    }
}
