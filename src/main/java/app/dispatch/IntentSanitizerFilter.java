/*
 * A Predicate whose result comes from one of twelve delegates chosen by the stored kind. Kinds 0
 * to 10 call static members of IntentSanitizer.Builder, and each casts the tested object to a
 * ComponentName, String, Uri or ClipData, or passes it as a raw Object. The cast sits inside each
 * case, so a mismatched type fails only when that kind is tested.
 */
package app.dispatch;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerFilter implements Predicate {
    public final int kind;

    public IntentSanitizerFilter(int kind) {
        this.kind = kind;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.j((ComponentName) obj);
            case 1:
                return IntentSanitizer.Builder.i(obj);
            case 2:
                return IntentSanitizer.Builder.p((String) obj);
            case 3:
                return IntentSanitizer.Builder.l((Uri) obj);
            case 4:
                return IntentSanitizer.Builder.b((String) obj);
            case 5:
                return IntentSanitizer.Builder.k((String) obj);
            case 6:
                return IntentSanitizer.Builder.f((String) obj);
            case 7:
                return IntentSanitizer.Builder.a((ComponentName) obj);
            case 8:
                return IntentSanitizer.Builder.m((Uri) obj);
            case 9:
                return IntentSanitizer.Builder.q((ClipData) obj);
            case 10:
                return IntentSanitizer.Builder.o(obj);
            // Negative kinds and any kind above 10 land here.
            default:
                return Predicate.e(obj);
        }
    }
}
