/*
 * Wraps a MultiParagraphIntrinsics so that one of two of its static calls can be run later through
 * Function0, with the result wrapped in a Float.
 */
package app.dispatch;

import androidx.compose.ui.text.MultiParagraphIntrinsics;

import kotlin.jvm.functions.Function0;

public final class ParagraphIntrinsicsFunction0 implements Function0<Object> {
    public final int selector;
    public final MultiParagraphIntrinsics intrinsics;

    public ParagraphIntrinsicsFunction0(MultiParagraphIntrinsics intrinsics, int selector) {
        this.selector = selector;
        this.intrinsics = intrinsics;
    }

    @Override
    public Object invoke() {
        // 0 selects MultiParagraphIntrinsics.b and any other value selects
        // MultiParagraphIntrinsics.a. Nothing is cached, so each invocation calls again.
        switch (selector) {
            case 0: return Float.valueOf(MultiParagraphIntrinsics.b(intrinsics));
            default: return Float.valueOf(MultiParagraphIntrinsics.a(intrinsics));
        }
    }
}
