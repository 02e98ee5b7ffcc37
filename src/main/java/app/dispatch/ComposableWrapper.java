/*
 * Wraps a three-argument content lambda and a flags int as the two-argument form Compose invokes
 * with a Composer and an Integer. Kind 0 forwards to LazySaveableStateHolderKt, kind 1 to
 * renderVideoScaffold, and any other kind to invokeRewardSlot. Each target receives content,
 * flags, the Composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableWrapper implements Function2 {
    public final Function3 content;
    public final int flags;
    public final int kind;

    public ComposableWrapper(Function3 content, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        int kind = this.kind;
        Composer composer = (Composer) firstArg;
        // Unboxing happens before the switch, so a null second argument throws for every kind.
        int changed = ((Integer) secondArg).intValue();
        switch (kind) {
            case 0:
                return LazySaveableStateHolderKt.c(this.content, this.flags, composer, changed);
            case 1:
                return VideoScaffoldKt.renderVideoScaffold(this.content, this.flags, composer, changed);
            default:
                return WelfareContentKt.invokeRewardSlot(this.content, this.flags, composer, changed);
        }
    }
}
