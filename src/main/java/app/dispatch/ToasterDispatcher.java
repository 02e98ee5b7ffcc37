/*
 * Binds a Toaster to a kind so that a one-argument lambda can pass each received String, with the
 * captured Toaster, to one of two screen functions.
 */
package app.dispatch;

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;

import kotlin.jvm.functions.Function1;

// (String) lambdas bound to a Toaster
// kind 0=InviteScreenKt.d, 1=WelfareScreenKt.m
public final class ToasterDispatcher implements Function1 {
    public final int kind;
    public final Toaster toaster;
    public ToasterDispatcher(Toaster toaster, int kind) {
        this.kind = kind;
        this.toaster = toaster;
    }
    @Override public Object invoke(Object a) {
        switch (kind) {
            case 0: return InviteScreenKt.d(toaster, (String) a);
            // Any kind other than 0 runs this call, not only 1.
            default: return WelfareScreenKt.m(toaster, (String) a);
        }
    }
}
