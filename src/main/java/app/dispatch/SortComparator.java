/*
 * Provides one Comparator whose compare delegates to one of seven static helpers, each given the
 * stored target and both elements, with kind fixing the helper. The returned int passes through
 * unchanged, so the ordering rules are whatever that helper provides.
 */
package app.dispatch;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;
import androidx.camera.video.VideoCapture;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.ui.semantics.SemanticsSortKt;

import com.fleeksoft.ksoup.nodes.Entities;
import com.fleeksoft.ksoup.select.CombiningEvaluator;
import com.yy.myuko.feature.luaparser.LuaRuntime;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object target;

    public SortComparator(Object target, int kind) { this.kind = kind; this.target = target; }

    @Override
    public final int compare(Object module1, Object module2) {
        // Cases 0 to 4 pass the elements uncast and leave type checks to the helpers. Case 5
        // expects two camera output configs with a SurfaceSorter target, and the default branch
        // compares two Size values with a Rect target.
        switch (kind) {
            case 0: return CombiningEvaluator.b((DispatchFunction24) target, module1, module2);
            case 1: return Entities.EscapeMode.a((StaticFunctionInvoker2) target, module1, module2);
            case 2: return LuaRuntime.compareEntries((SwitchFunction22) target, module1, module2);
            case 3: return SelectionRegistrarImpl.b((BinaryCallDispatcher) target, module1, module2);
            // Kind 4 accepts any Function2 as its target.
            case 4: return SemanticsSortKt.a((Function2) target, module1, module2);
            case 5: return SurfaceSorter.a((SurfaceSorter) target, (SessionConfig.OutputConfig) module1, (SessionConfig.OutputConfig) module2);
            default: return VideoCapture.b((Rect) target, (Size) module1, (Size) module2);
        }
    }

}
