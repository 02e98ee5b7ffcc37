/*
 * Adapts a float slider callback into a call that also carries the pointer scope and step index
 * captured at construction. invoke unboxes the value and forwards all three to handleValueChange,
 * returning its result.
 */
package com.yy.myuko.shared.presentation.screen.episode.component;

import androidx.compose.ui.input.pointer.AwaitPointerEventScope;

import kotlin.jvm.functions.Function1;

/** 分段滑块的取值回调，带上指针作用域与当前索引。 */
public final class SteppedSliderChange implements Function1 {
    public final AwaitPointerEventScope scope;
    public final int index;

    public SteppedSliderChange(AwaitPointerEventScope scope, int index) {
        this.scope = scope;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        float it = ((Float) obj).floatValue();
        return SteppedSliderKt$SteppedSlider$1$1$1.handleValueChange(this.scope, this.index, it);
    }
}
