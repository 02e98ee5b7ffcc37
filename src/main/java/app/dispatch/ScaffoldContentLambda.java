/*
 * Binds a Function3 content lambda and a BoxScope into a two-argument function invoked with a
 * Composer and a boxed Integer. On invoke it unboxes the int and hands content, scope, composer
 * and int, in that order, to one of three VideoScaffoldKt functions chosen by caseId. The branches
 * differ only in which target method they call; the captured pair is reused unchanged on every
 * invocation.
 */
package app.dispatch;

import kotlin.jvm.functions.Function2;

/**
 * 2-arg adapter: scaffold content lambda.
 */
public final class ScaffoldContentLambda implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        // caseId 0 calls composeBoxContent and 1 calls renderBoxContent. Any other value, for
        // example 2 or -1, calls invokeBoxContent.
        switch (caseId) {
            case 0:
                kotlin.jvm.functions.Function3 function3 = (kotlin.jvm.functions.Function3) target1;
                androidx.compose.foundation.layout.BoxScope boxScope = (androidx.compose.foundation.layout.BoxScope) target2;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                // p2 must be a non-null Integer. A null throws NullPointerException at intValue,
                // and any other type throws ClassCastException.
                int i = ((Integer) p2).intValue();
                return com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt.composeBoxContent(function3, boxScope, composer, i);
            case 1:
                kotlin.jvm.functions.Function3 renderContent = (kotlin.jvm.functions.Function3) target1;
                androidx.compose.foundation.layout.BoxScope renderScope = (androidx.compose.foundation.layout.BoxScope) target2;
                androidx.compose.runtime.Composer renderComposer = (androidx.compose.runtime.Composer) p1;
                int renderFlags = ((Integer) p2).intValue();
                return com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt.renderBoxContent(renderContent, renderScope, renderComposer, renderFlags);
            default:
                kotlin.jvm.functions.Function3 invokeContent = (kotlin.jvm.functions.Function3) target1;
                androidx.compose.foundation.layout.BoxScope invokeScope = (androidx.compose.foundation.layout.BoxScope) target2;
                androidx.compose.runtime.Composer invokeComposer = (androidx.compose.runtime.Composer) p1;
                int invokeFlags = ((Integer) p2).intValue();
                return com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt.invokeBoxContent(invokeContent, invokeScope, invokeComposer, invokeFlags);
        }
    }

    public final int caseId;
    public final kotlin.jvm.functions.Function3 target1;
    public final androidx.compose.foundation.layout.BoxScope target2;

    /**
     * caseId is stored as given and never range-checked, so an out-of-range id silently takes the
     * default branch.
     */
    public ScaffoldContentLambda(kotlin.jvm.functions.Function3 function, androidx.compose.foundation.layout.BoxScope scope, int caseId) {
        this.caseId = caseId;
        this.target1 = function;
        this.target2 = scope;
    }
}
