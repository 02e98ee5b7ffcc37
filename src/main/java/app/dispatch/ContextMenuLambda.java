/*
 * Replays a BasicTextContextMenuProvider composable call as a Function2 of Composer and int,
 * passing the captured provider, content lambda and flags. Kind 0 calls
 * BasicTextContextMenuProvider.b, and any other kind calls BasicTextContextMenuProvider.a.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContextMenuLambda implements Function2 {
    public final BasicTextContextMenuProvider provider;
    public final Function0 content;
    public final int flags;
    public final int kind;

    public ContextMenuLambda(BasicTextContextMenuProvider provider, Function0 content, int flags, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Arguments are cast and unboxed once, ahead of the switch, so both branches share them. A
        // null int argument throws NullPointerException.
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        switch (this.kind) {
            case 0:
                return BasicTextContextMenuProvider.b(this.provider, this.content, this.flags, composer, intValue);
            default:
                return BasicTextContextMenuProvider.a(this.provider, this.content, this.flags, composer, intValue);
        }
    }
}
