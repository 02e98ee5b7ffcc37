/*
 * Joins two conditions behind the androidx Predicate interface. Kinds 0 and 1 pass both predicates
 * and the tested value to Predicate's static helpers d and b. Kind 2 pairs a Class with one
 * predicate and hands them to an IntentSanitizer.Builder helper.
 */
package app.dispatch;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate {
    /**
     * The second predicate for kinds 0 and 1, or a Class for kind 2. It is cast to match the kind.
     */
    public final Object other;
    public final int kind;
    public final Predicate left;

    public CombinedPredicate(Predicate left, Predicate right, int kind) {
        this.kind = kind;
        this.left = left;
        this.other = right;
    }

    /**
     * Always sets kind 2. The Class is stored in other and the predicate in left.
     */
    public CombinedPredicate(Class<?> type, Predicate predicate) {
        this.kind = 2;
        this.other = type;
        this.left = predicate;
    }

    @Override
    public final boolean test(Object p1) {
        switch (kind) {
            case 0:
                return Predicate.d(this.left, (Predicate) this.other, p1);
            case 1:
                return Predicate.b(this.left, (Predicate) this.other, p1);
            default:
                return IntentSanitizer.Builder.e((Class) this.other, this.left, p1);
        }
    }
}
