package app.dispatch

import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.material3.carousel.CarouselStateKt
import kotlin.jvm.internal.Ref

// Forwards a pair of float values to the carousel or pager scroll lambda, chosen by [kind].
class ScrollAnimationFunction2(
    val ref: Ref.FloatRef,
    val scope: LazyLayoutScrollScope,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Both args are cast before kind is checked, so a null or non-Float argument fails for
        // every kind. Any kind other than 0 goes to the pager.
        val firstValue = arg1 as Float
        val secondValue = arg2 as Float
        return when (kind) {
            0 -> CarouselStateKt.a(ref, scope, firstValue, secondValue)
            else -> PagerStateKt.b(ref, scope, firstValue, secondValue)
        }
    }
}
