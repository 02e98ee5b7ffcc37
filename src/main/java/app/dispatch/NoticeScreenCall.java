/*
 * Two-argument callback that keeps a Notice, an action callback, a selection callback and an int.
 * It replays them with the incoming Composer and an unboxed int into one of two
 * InteractionScreenKt reply input sheet entry points.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 重组回调：按 {@code selector} 把保存的 {@code Notice}、两个回调和 flags
 * 转给 {@link InteractionScreenKt} 的对应入口。
 */
public final class NoticeScreenCall implements Function2 {
    public final int selector;
    public final Notice notice;
    public final Function0 onAction;
    public final Function1 onSelect;
    public final int flags;

    public NoticeScreenCall(Notice notice, Function0 onAction, Function1 onSelect, int flags, int selector) {
        this.selector = selector;
        this.notice = notice;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Selector 0 calls restartReplyInputSheet and every other value calls
        // rerunReplyInputSheet; both take the same arguments, so a wrong selector changes the
        // target without any type error.
        switch (selector) {
            case 0:
                return InteractionScreenKt.restartReplyInputSheet(this.notice, this.onAction, this.onSelect, this.flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return InteractionScreenKt.rerunReplyInputSheet(this.notice, this.onAction, this.onSelect, this.flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
