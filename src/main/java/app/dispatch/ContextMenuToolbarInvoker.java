/*
 * Captures a text context-menu toolbar provider and a data provider as a no-argument function that
 * calls one of three static AndroidTextContextMenuToolbarProvider members with both. Nothing is
 * cached, so each invoke repeats the call.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;

import kotlin.jvm.functions.Function0;

public final class ContextMenuToolbarInvoker implements Function0 {

    public final AndroidTextContextMenuToolbarProvider toolbarProvider;
    public final TextContextMenuDataProvider dataProvider;
    public final int kind;

    public ContextMenuToolbarInvoker(AndroidTextContextMenuToolbarProvider toolbarProvider, TextContextMenuDataProvider dataProvider, int kind) {
        this.kind = kind;
        this.toolbarProvider = toolbarProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object invoke() {
        // Kinds 0 and 1 pick the first two members; kind 2 and any other value, negatives
        // included, fall to the default branch.
        switch (kind) {
            case 0:
                return AndroidTextContextMenuToolbarProvider.e(toolbarProvider,dataProvider);
            case 1:
                return AndroidTextContextMenuToolbarProvider.d(toolbarProvider,dataProvider);
            default:
                return AndroidTextContextMenuToolbarProvider.b(toolbarProvider,dataProvider);
        }
    }
}
