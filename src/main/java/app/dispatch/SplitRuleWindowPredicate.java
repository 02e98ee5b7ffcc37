/*
 * Adapts a SplitRule and a Context into a one-argument predicate over window metrics, in the form
 * of the Predicate2 interface from androidx.window.reflection. test casts the stored rule to the
 * subtype named by kind and delegates to an EmbeddingAdapter function, returning its boolean
 * unchanged.
 */
package app.dispatch;

import androidx.window.reflection.Predicate2;

/**
 * 按 {@code kind} 以对应的 SplitRule 子类型、Context 与 WindowMetrics 求值 EmbeddingAdapter 谓词。
 */
public final class SplitRuleWindowPredicate implements Predicate2 {
    public final int kind;
    /**
     * Stored as the base SplitRule. The subtype matters only in test, where kind 0 needs a
     * SplitPinRule, 1 a SplitPlaceholderRule and any other value a SplitPairRule; otherwise the
     * cast throws.
     */
    public final androidx.window.embedding.SplitRule rule;
    public final android.content.Context context;

    public SplitRuleWindowPredicate(androidx.window.embedding.SplitRule rule,
            android.content.Context context, int kind) {
        this.rule = rule;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean test(Object windowMetrics) {
        // On every path the argument is cast to android.view.WindowMetrics, a platform class that
        // exists only from API level 30 on.
        switch (kind) {
            case 0:
                return androidx.window.embedding.EmbeddingAdapter.j(
                        (androidx.window.embedding.SplitPinRule) rule, context,
                        (android.view.WindowMetrics) windowMetrics);
            case 1:
                return androidx.window.embedding.EmbeddingAdapter.c(
                        (androidx.window.embedding.SplitPlaceholderRule) rule, context,
                        (android.view.WindowMetrics) windowMetrics);
            case 2:
            default:
                return androidx.window.embedding.EmbeddingAdapter.g(
                        (androidx.window.embedding.SplitPairRule) rule, context,
                        (android.view.WindowMetrics) windowMetrics);
        }
    }
}
