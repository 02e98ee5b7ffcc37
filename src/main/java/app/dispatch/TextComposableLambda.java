/*
 * Captures the parameters of a basic text composable and replays them when called with a Composer
 * and a boxed Integer flag. For caseId 0, target1 is treated as an AnnotatedString and target4 as
 * a Map. Any other id treats target1 as a String and target4 as a ColorProducer, and calls the
 * String form instead.
 */
package app.dispatch;

import kotlin.jvm.functions.Function2;

/**
 * Text composable restart lambda.
 */
public final class TextComposableLambda implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (caseId) {
            case 0:
                androidx.compose.ui.text.AnnotatedString annotatedString = (androidx.compose.ui.text.AnnotatedString) target1;
                java.util.Map map = (java.util.Map) target4;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                int i = ((Integer) p2).intValue();
                // target4 is passed ninth, after target9, not in field order. Both branches keep
                // this position, with target10 and target11 following it.
                return androidx.compose.foundation.text.BasicTextKt.q(annotatedString, target2, target3, target5, target6, target7, target8, target9, map, target10, target11, composer, i);
            default:
                // target1 is stored as a CharSequence, so either text type fits the field. This
                // cast throws ClassCastException if an AnnotatedString was stored with a nonzero
                // id.
                java.lang.String str = (java.lang.String) target1;
                androidx.compose.ui.graphics.ColorProducer colorProducer = (androidx.compose.ui.graphics.ColorProducer) target4;
                androidx.compose.runtime.Composer stringComposer = (androidx.compose.runtime.Composer) p1;
                int stringFlags = ((Integer) p2).intValue();
                return androidx.compose.foundation.text.BasicTextKt.b(str, target2, target3, target5, target6, target7, target8, target9, colorProducer, target10, target11, stringComposer, stringFlags);
        }
    }

    public final int caseId;
    public final CharSequence target1;
    public final androidx.compose.ui.Modifier target2;
    public final androidx.compose.ui.text.TextStyle target3;
    public final Object target4;
    public final kotlin.jvm.functions.Function1 target5;
    public final int target6;
    public final boolean target7;
    public final int target8;
    public final int target9;
    public final int target10;
    public final int target11;

    /**
     * Parameters arrive in call order, with target4 after target9, and are stored by name. caseId
     * comes last and is not checked.
     */
    public TextComposableLambda(CharSequence target1, androidx.compose.ui.Modifier target2, androidx.compose.ui.text.TextStyle target3, kotlin.jvm.functions.Function1 target5, int target6, boolean target7, int target8, int target9, Object target4, int target10, int target11, int caseId) {
        this.target1 = target1;
        this.target2 = target2;
        this.target3 = target3;
        this.target4 = target4;
        this.target5 = target5;
        this.target6 = target6;
        this.target7 = target7;
        this.target8 = target8;
        this.target9 = target9;
        this.target10 = target10;
        this.target11 = target11;
        this.caseId = caseId;
    }
}
