/*
 * Adapts a one-argument callback so that a shared Ref.BooleanRef goes along with each call. invoke
 * casts the argument to the type that the chosen target expects and returns that target's result.
 * The branch is fixed when the object is built, and any value other than 0, 1 or 2 reaches the
 * last target.
 */
package app.dispatch

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.ui.node.TraversableNode
import com.yy.myuko.shared.data.membership.MembershipRepositoryImpl
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallback
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

// Passes its argument together with the captured flag to the call selected by [branch].
class BooleanRefFunction1(
    val flag: Ref.BooleanRef,
    val branch: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "NONE_APPLICABLE", "CANNOT_CHECK_FOR_ERASED", "RedundantVisibilityModifier")
    override fun invoke(p1: Any?): Any? = when (branch) {
        0 -> androidx.compose.foundation.b(
            flag,
            p1 as TraversableNode,
        )
        // Branches 1 and 2 cast to a nullable type, so a null argument is passed on here, while
        // branches 0 and the else case reject null at the cast.
        1 -> MembershipRepositoryImpl.reportVipInfoTierFallback(
            flag,
            p1 as MembershipTierFallback?,
        )
        2 -> MembershipRepositoryImpl.reportSnapshotTierFallback(
            flag,
            p1 as MembershipTierFallback?,
        )
        else -> androidx.compose.foundation.text.selection.a(
            flag,
            p1 as SelectableInfo,
        )
    }
}
