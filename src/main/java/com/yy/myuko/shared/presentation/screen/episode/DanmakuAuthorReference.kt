/*
 * Provides one shared property-reference object that reads the author of a Danmaku.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import kotlin.jvm.internal.PropertyReference1Impl

private object DanmakuAuthorReference : PropertyReference1Impl(
    Danmaku::class.java,
    "author",
    "getAuthor()Ljava/lang/String;",
    0,
) {
    /**
     * A null or non-Danmaku receiver throws at this cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as Danmaku).author
}
