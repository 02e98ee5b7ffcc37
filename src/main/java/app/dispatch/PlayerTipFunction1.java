/*
 * Binds a ClipboardManager and a PlayerTipController to one of three copyWithTip functions, in the
 * movable wrapper, narrow normal content and vertical content. invoke passes both bound objects
 * plus the String argument to the function the selector picks.
 */
package app.dispatch;

import androidx.compose.ui.platform.ClipboardManager;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;

import kotlin.jvm.functions.Function1;

public final class PlayerTipFunction1 implements Function1 {
    public final ClipboardManager clipboardManager;
    public final PlayerTipController tipController;
    public final int selector;

    public PlayerTipFunction1(ClipboardManager clipboardManager, PlayerTipController playerTipController, int i) {
        this.selector = i;
        this.clipboardManager = clipboardManager;
        this.tipController = playerTipController;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 targets MovablePlayerWrapperKt, 1 targets NarrowNormalPlayerContentKt, and
        // every other value targets VerticalPlayerContentKt. A non-String argument throws
        // ClassCastException, while null passes through as a null String.
        switch (this.selector) {
            case 0: return MovablePlayerWrapperKt.copyWithTip(this.clipboardManager, this.tipController, (String) obj);
            case 1: return NarrowNormalPlayerContentKt.copyWithTip(this.clipboardManager, this.tipController, (String) obj);
            default: return VerticalPlayerContentKt.copyWithTip(this.clipboardManager, this.tipController, (String) obj);
        }
    }
}
