/*
 * Implements the ae.a callback by pairing a stored key and value with the object passed to
 * onAddExtra and passing all three to o.d or o.e according to classId.
 */
package app.dispatch;

import com.sigmob.sdk.base.common.ae;
import com.sigmob.sdk.base.common.o;

public final class ExtraCallback2 implements ae.a {

    // Selects which target this instance forwards to.
    public final int classId;
    public final String extraKey;
    public final String extraValue;

    public ExtraCallback2 (
            String extraKey,
            String extraValue,
            int classId
    ) {
        this.classId = classId;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    @Override
    public final void onAddExtra(Object obj) {
        // classId 0 calls o.d, and every other value calls o.e.
        switch (classId) {
            case 0:
                o.d(extraKey, extraValue, obj);
                return;
            default:
                o.e(extraKey, extraValue, obj);
                return;
        }
    }
}
