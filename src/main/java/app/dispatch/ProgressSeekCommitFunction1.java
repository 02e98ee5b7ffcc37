/*
 * Forwards a Boolean argument, together with a captured ProgressSeekCommit, to one of five static
 * calls spread over three Kt classes. The selector fixed at construction picks the call, and the
 * same commit object is reused on every invocation.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

public final class ProgressSeekCommitFunction1 implements Function1<Object, Object> {
    /**
     * 0 to 3 have their own cases. 4 or any other value runs
     * VerticalPlayerContentKt.commitSeekDragEnd.
     */
    public final int selector;
    public final ProgressSeekCommit commit;

    public ProgressSeekCommitFunction1(ProgressSeekCommit commit, int selector) {
        this.selector = selector;
        this.commit = commit;
    }

    @Override
    public Object invoke(Object p1) {
        // Unboxed before the switch, so a null argument throws NullPointerException, and a
        // non-Boolean one throws ClassCastException, whatever the selector.
        boolean interacted = ((Boolean) p1).booleanValue();
        switch (selector) {
            case 0: return NarrowNormalPlayerContentKt.commitNarrowSeek(commit, interacted);
            case 1: return NarrowNormalPlayerContentKt.commitNarrowSeekEnd(commit, interacted);
            case 2: return PlayerContentKt.commitProgressSeek(commit, interacted);
            case 3: return VerticalPlayerContentKt.commitSeekProgress(commit, interacted);
            default: return VerticalPlayerContentKt.commitSeekDragEnd(commit, interacted);
        }
    }
}
