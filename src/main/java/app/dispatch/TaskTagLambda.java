/*
 * Replays either a text selection handle or a welfare task tag with a composer and a per-call
 * mask, reusing four fields whose meaning depends on the selector. Each constructor fixes its own
 * selector, so the stored types always match the casts in invoke. payload is a Modifier or a
 * WelfareTask, and extra is an OffsetProvider or a TextMeasurer. The long and the boolean serve as
 * the handle's values or as the task's id and unlocked flag.
 */
package app.dispatch;

/**
 * Restart lambda shared by a selection handle and a welfare task tag;
 * {@code selector} picks the composable that is recomposed.
 */
public final class TaskTagLambda implements kotlin.jvm.functions.Function2 {
    public final Object payload;
    public final long seed;
    public final boolean enabled;
    public final Object extra;
    public final int selector;

    public TaskTagLambda(long seed, boolean enabled, androidx.compose.ui.Modifier modifier,
                         androidx.compose.foundation.text.selection.OffsetProvider offsetProvider) {
        this.selector = 0;
        this.seed = seed;
        this.enabled = enabled;
        this.payload = modifier;
        this.extra = offsetProvider;
    }

    public TaskTagLambda(com.yy.myuko.shared.domain.welfare.model.WelfareTask task,
                         long id, boolean unlocked,
                         androidx.compose.ui.text.TextMeasurer measurer) {
        this.selector = 1;
        this.payload = task;
        this.seed = id;
        this.enabled = unlocked;
        this.extra = measurer;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        // No captured mask is kept here; only this per-call value reaches the target.
        int changed = ((Integer) rawChanged).intValue();
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        switch (selector) {
            case 0:
                return androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt.b(
                        seed, enabled,
                        (androidx.compose.ui.Modifier) payload,
                        (androidx.compose.foundation.text.selection.OffsetProvider) extra,
                        comp, changed);
            case 1:
            // Any selector other than 0 renders the task tag, whose casts hold only for objects
            // stored by the second constructor.
            default:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.taskTagRestart(
                        (com.yy.myuko.shared.domain.welfare.model.WelfareTask) payload,
                        seed, enabled,
                        (androidx.compose.ui.text.TextMeasurer) extra,
                        comp, changed);
        }
    }
}
