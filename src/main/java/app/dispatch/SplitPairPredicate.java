/*
 * Adapts a SplitPairRule into an androidx.window Predicate2. test casts the tested object to
 * android.util.Pair and passes it with the rule to one of two EmbeddingAdapter checks chosen by
 * which: 0 picks f and anything else picks e.
 */
package app.dispatch;

import android.util.Pair;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.reflection.Predicate2;

public final class SplitPairPredicate implements Predicate2 {

    public final int which;
    public final SplitPairRule rule;

    public SplitPairPredicate(SplitPairRule splitPairRule, int i) {
        this.which = i;
        this.rule = splitPairRule;
    }

    @Override // androidx.window.reflection.Predicate2
    public final boolean test(Object obj) {
        // An object that is not an android.util.Pair throws ClassCastException instead of
        // returning false.
        switch (this.which) {
            case 0:
                return EmbeddingAdapter.f(this.rule, (Pair) obj);
            default:
                return EmbeddingAdapter.e(this.rule, (Pair) obj);
        }
    }
}
