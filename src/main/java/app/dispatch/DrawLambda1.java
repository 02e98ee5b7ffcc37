/*
 * Captures an object and two ints as a one-argument function, and on each call hands them to a
 * drawing or layout helper chosen by kind, along with the argument cast to the scope type that
 * helper expects. Kind 0 goes to MultiParagraph.a, kind 1 to drawSteppedTrack, and every other
 * kind to StrategyKt.a.
 */
package app.dispatch;

import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderColors;
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderKt;

import kotlin.jvm.functions.Function1;

public final class DrawLambda1 implements Function1 {
    public final int kind;
    public final Object target;
    public final int first;
    public final int second;

    public DrawLambda1(int first, int second, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // For kinds 0 and default the target comes first, ahead of the two ints. Kind 1
                // puts the ints first and the colors third, so the field order cannot be reused
                // blindly across branches.
                return MultiParagraph.a((Path) this.target, this.first, this.second, (ParagraphInfo) arg);
            case 1:
                return SteppedSliderKt.drawSteppedTrack(this.first, this.second, (SteppedSliderColors) this.target, (DrawScope) arg);
            default:
                return StrategyKt.a((KeylineList) this.target, this.first, this.second, (KeylineListScope) arg);
        }
    }

    /**
     * Sets kind to 1, so this instance always reaches drawSteppedTrack and must be invoked with a
     * DrawScope.
     */
    public DrawLambda1(int first, int second, SteppedSliderColors steppedSliderColors) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.target = steppedSliderColors;
    }
}
