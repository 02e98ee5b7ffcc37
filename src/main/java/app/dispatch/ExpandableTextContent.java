/*
 * Serves two unrelated Function2 targets through one class. Kind 0 measures expandable text inside
 * a subcompose layout, and kind 1 draws sign-in reward content. Whichever constructor ran sets the
 * types held in the shared Object fields, and invoke casts them back to match, so field types and
 * kind always agree. The two invoke arguments mean different things per kind: a measure scope and
 * constraints, or a composer and a changed mask.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextStyle;
import com.yy.myuko.shared.presentation.widget.TextMeasure;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ExpandableTextContent implements Function2 {
    // Selects which target invoke forwards to; the Object fields hold kind-specific values.
    public final int kind;
    public final Object textContent;
    public final Object target;
    public final Object textStyle;
    public final boolean expanded;
    public final int maxLines;
    public final boolean showMore;
    public final Function0 onToggle;

    /**
     * Kind 0 constructor: textContent is a TextMeasure, target a String and textStyle an
     * ExpandableTextStyle, matching the casts in the first branch.
     */
    public ExpandableTextContent(TextMeasure textContent, String target, ExpandableTextStyle textStyle, boolean expanded, int maxLines, boolean showMore, Function0 onToggle) {
        this.kind = 0;
        this.textContent = textContent;
        this.target = target;
        this.textStyle = textStyle;
        this.expanded = expanded;
        this.maxLines = maxLines;
        this.showMore = showMore;
        this.onToggle = onToggle;
    }

    /**
     * Kind 1 constructor: textContent holds a Long, target a SignInDoubleStatus and textStyle a
     * second Function0, so for this kind the field names do not match what they hold.
     */
    public ExpandableTextContent(boolean expanded, Long textContent, SignInDoubleStatus target, boolean showMore, Function0 onToggle, Function0 textStyle, int maxLines) {
        this.kind = 1;
        this.expanded = expanded;
        this.textContent = textContent;
        this.target = target;
        this.showMore = showMore;
        this.onToggle = onToggle;
        this.textStyle = textStyle;
        this.maxLines = maxLines;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return ExpandableTextKt.measureExpandableText((TextMeasure) this.textContent, (String) this.target, (ExpandableTextStyle) this.textStyle, this.expanded, this.maxLines, this.showMore, this.onToggle, (SubcomposeMeasureScope) first, (Constraints) second);
            // Any kind other than 0 lands here, but only the two constructors set kind, so it is
            // always 1; second must then be a boxed Integer.
            default:
                return SignInRewardDialogKt.renderSignInRewardContent(this.expanded, (Long) this.textContent, (SignInDoubleStatus) this.target, this.showMore, this.onToggle, (Function0) this.textStyle, this.maxLines, (Composer) first, ((Integer) second).intValue());
        }
    }
}
