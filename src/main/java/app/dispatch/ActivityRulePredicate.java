/*
 * Wraps an ActivityRule as a Predicate2 whose test forwards the rule and the tested object to one
 * of two static EmbeddingAdapter functions, picked by kind.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Intent;

/**
 * Predicate2 that tests an Activity (kind 0) or an Intent (other kinds) against the captured
 * {@link androidx.window.embedding.ActivityRule}.
 */
public final class ActivityRulePredicate implements androidx.window.reflection.Predicate2 {
    public final int kind;

    public final androidx.window.embedding.ActivityRule rule;

    public ActivityRulePredicate(androidx.window.embedding.ActivityRule rule, int kind) {
        this.rule = rule;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        // Only kind 0 casts the item to Activity. Any other kind casts it to Intent, so a
        // mismatched item throws ClassCastException.
        switch (this.kind) {
            case 0: return androidx.window.embedding.EmbeddingAdapter.d(this.rule, (Activity) item);
            default: return androidx.window.embedding.EmbeddingAdapter.b(this.rule, (Intent) item);
        }
    }
}
