/*
 * Tests one object against a stored string, with variant choosing how. Case 1 compares strings
 * directly, and the other cases pass the string and a Uri or ComponentName to static
 * IntentSanitizer.Builder methods.
 */
package app.dispatch;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentUriPredicate implements Predicate {
    public final int variant;
    public final String value;

    public IntentUriPredicate(String value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.variant) {
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri) obj);
            case 1:
                // Uses value.equals, so a null obj gives false, while a null value throws
                // NullPointerException.
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.n(this.value, (Uri) obj);
            case 4:
                return IntentSanitizer.Builder.d(this.value, (Uri) obj);
            default:
                return IntentSanitizer.Builder.h(this.value, (Uri) obj);
        }
    }
}
