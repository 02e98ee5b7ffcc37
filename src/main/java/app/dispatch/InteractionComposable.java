/*
 * Keeps a Notice, a boolean, four Function0 callbacks and an int so a reply card composable can be
 * rerun through invoke(Composer, int). The two cases choose between a rerun and a restart entry
 * point that take identical arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InteractionComposable implements Function2 {
    public final int caseIndex;
    public final Function0 arg1;
    public final Function0 arg2;
    public final Function0 arg3;
    public final int arg4;
    /**
     * Field numbering does not follow call order: arg5 is passed sixth, right after arg3, and the
     * int arg4 comes after all four callbacks.
     */
    public final Function0 arg5;
    public final Notice arg7;
    public final boolean arg8;

    public InteractionComposable(Notice notice, boolean z, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i, int i2) {
        this.caseIndex = i2;
        this.arg7 = notice;
        this.arg8 = z;
        this.arg1 = function0;
        this.arg2 = function02;
        this.arg3 = function03;
        this.arg5 = function04;
        this.arg4 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Only 0 selects rerunReplyCard; every other value calls restartReplyCard.
        switch (this.caseIndex) {
            case 0:
                return InteractionScreenKt.rerunReplyCard(this.arg7, this.arg8, this.arg1, this.arg2, this.arg3, this.arg5, this.arg4, composer, intValue);
            default:
                return InteractionScreenKt.restartReplyCard(this.arg7, this.arg8, this.arg1, this.arg2, this.arg3, this.arg5, this.arg4, composer, intValue);
        }
    }
}
