/*
 * Gives a value derived from a captured ThreePaneScaffoldState each time it is invoked. The kind
 * picks the scaffold helper: 0 for list-detail, 1 for supporting-pane, and any other value for the
 * general three-pane helper. The state is held by reference, and every call passes that same
 * object to the helper.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldState;

import kotlin.jvm.functions.Function0;

public final class ScaffoldStateSupplier implements Function0 {
    public final int kind;
    public final ThreePaneScaffoldState state;

    public ScaffoldStateSupplier(ThreePaneScaffoldState threePaneScaffoldState, int kind) {
        this.kind = kind;
        this.state = threePaneScaffoldState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ListDetailPaneScaffoldKt.b(this.state);
            case 1:
                return SupportingPaneScaffoldKt.b(this.state);
            // Every kind other than 0 and 1 ends up here, including negative values.
            default:
                return ThreePaneScaffoldKt.f(this.state);
        }
    }
}
