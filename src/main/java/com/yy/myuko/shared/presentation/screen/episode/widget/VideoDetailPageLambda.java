/*
 * Holds no state: it casts its argument to Long and returns the result of passing it to a static
 * helper.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget;

import kotlin.jvm.functions.Function1;

public final class VideoDetailPageLambda implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return VideoDetailPageKt$VideoDetailPage$5$1$1.handleLong((Long) obj);
    }
}
