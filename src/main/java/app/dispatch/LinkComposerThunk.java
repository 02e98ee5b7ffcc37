/*
 * Holds a LinkComposer and, on each call, hands it to one of two static methods on that class;
 * classId 0 selects one and any other value the other.
 */
package app.dispatch;

import androidx.compose.runtime.LinkComposer;

import kotlin.jvm.functions.Function0;

public final class LinkComposerThunk implements Function0 {
    // Selects which composer call this instance runs.
    public final int classId;
    public final LinkComposer composer;

    public LinkComposerThunk(LinkComposer composer, int classId) {
        this.classId = classId;
        this.composer = composer;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return LinkComposer.f(this.composer);
            default:
                return LinkComposer.b(this.composer);
        }
    }
}
