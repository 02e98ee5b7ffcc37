/*
 * Turns a MagnifierNode into a no-argument function whose result comes from MagnifierNode.a, b or
 * c on that node, picked by classId.
 */
package app.dispatch;

import androidx.compose.foundation.MagnifierNode;

import kotlin.jvm.functions.Function0;

public final class MagnifierNodeGetter implements Function0 {

    // Selects which target this instance forwards to.
    public final int classId;
    public final MagnifierNode magnifierNode;

    public MagnifierNodeGetter (
            MagnifierNode magnifierNode,
            int classId
    ) {
        this.classId = classId;
        this.magnifierNode = magnifierNode;
    }

    @Override
    public final Object invoke() {
        // classId 0 reads through a, 1 through b, and any other value through c, and each invoke
        // calls the chosen method again.
        switch (classId) {
            case 0:
                return MagnifierNode.a(magnifierNode);
            case 1:
                return MagnifierNode.b(magnifierNode);
            default:
                return MagnifierNode.c(magnifierNode);
        }
    }
}
