/*
 * Stores four float padding values and, when invoked with one argument, forwards them in start,
 * top, end, bottom order to one of three targets chosen by id. Ids 0 and 1 expect an InspectorInfo
 * and call PaddingKt.b or PaddingKt.c. Any other id expects a Dp and calls TabBarKt.b.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;

import kotlin.jvm.functions.Function1;

public final class PaddingInspectorFactory implements Function1 {
    public final int id;
    public final float paddingStart;
    public final float paddingTop;
    public final float paddingEnd;
    public final float paddingBottom;

    /**
     * The four floats are kept exactly as passed. The id is the fifth constructor argument.
     */
    public PaddingInspectorFactory(float paddingStart, float paddingTop, float paddingEnd, float paddingBottom, int id) {
        this.id = id;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.id;
        switch (i) {
            case 0: {
                final float start = this.paddingStart;
                final float top = this.paddingTop;
                final float end = this.paddingEnd;
                final float bottom = this.paddingBottom;
                // A null passes this cast. A non-InspectorInfo argument throws ClassCastException
                // before PaddingKt is called.
                final InspectorInfo inspectorInfo = (InspectorInfo) arg;
                return PaddingKt.b(start, top, end, bottom, inspectorInfo);
            }
            case 1: {
                final float start = this.paddingStart;
                final float top = this.paddingTop;
                final float end = this.paddingEnd;
                final float bottom = this.paddingBottom;
                final InspectorInfo inspectorInfo = (InspectorInfo) arg;
                return PaddingKt.c(start, top, end, bottom, inspectorInfo);
            }
            // Id 2, or any id other than 0 and 1, lands here.
            default: {
                final float start = this.paddingStart;
                final float top = this.paddingTop;
                final float end = this.paddingEnd;
                final float bottom = this.paddingBottom;
                // Only this branch casts the argument to Dp, so passing an InspectorInfo to an
                // instance built with such an id throws ClassCastException.
                final Dp dp = (Dp) arg;
                return TabBarKt.b(start, top, end, bottom, dp);
            }
        }
    }
}
