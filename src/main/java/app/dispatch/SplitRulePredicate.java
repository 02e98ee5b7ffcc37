/*
 * Tests an Activity or an Intent against a stored SplitPlaceholderRule for window embedding by
 * forwarding both to one of two static EmbeddingAdapter helpers. Kind 0 expects an Activity and
 * any other kind an Intent.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.reflection.Predicate2;

public final class SplitRulePredicate implements Predicate2 {
    public final SplitPlaceholderRule rule;
    public final int kind;

    public SplitRulePredicate(SplitPlaceholderRule rule, int kind) {
        this.kind = kind;
        this.rule = rule;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        SplitPlaceholderRule rule = this.rule;
        switch (kind) {
            case 0:
                return EmbeddingAdapter.a(rule, (Activity) obj);
            default:
                // If obj is not an Intent here, the cast throws instead of returning false.
                return EmbeddingAdapter.h(rule, (Intent) obj);
        }
    }
}
