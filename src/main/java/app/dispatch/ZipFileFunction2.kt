package app.dispatch

import kotlin.jvm.internal.Ref
import okio.BufferedSource
import okio.internal.a
import okio.internal.c

/**
 * Synthetic lambda Function2 whose captured variables (the enclosing
 * scope's variables) are stored as fields. invoke(p1, p2) delegates back
 * to the target member, passing p1 and p2 as the trailing parameters.
 * Dispatch is on `arity`.
 */
class ZipFileFunction2 private constructor(
    @JvmField val arity: Int,
    @JvmField val f0: BufferedSource,
    @JvmField val f1: Ref.ObjectRef<*>,
    @JvmField val f2: Ref.ObjectRef<*>,
    @JvmField val f3: Ref.ObjectRef<*>,
) : Function2<Any?, Any?, Any?> {
    /**
     * Arity 0. firstRef is the first parameter but is stored in f1, and source goes to f0. The two
     * overloads are told apart only by the type of the first parameter.
     */
    constructor(
        firstRef: Ref.ObjectRef<*>,
        source: BufferedSource,
        secondRef: Ref.ObjectRef<*>,
        thirdRef: Ref.ObjectRef<*>,
    ) : this(0, source, firstRef, secondRef, thirdRef)

    /**
     * Arity 1 uses the same field layout as arity 0, so both branches of invoke read identical
     * slots.
     */
    constructor(
        source: BufferedSource,
        firstRef: Ref.ObjectRef<*>,
        secondRef: Ref.ObjectRef<*>,
        thirdRef: Ref.ObjectRef<*>,
    ) : this(1, source, firstRef, secondRef, thirdRef)

    /**
     * p1 must be a boxed Int and p2 a boxed Long. A boxed Integer in p2 throws ClassCastException,
     * because the cast does no numeric widening.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (arity) {
        // Both branches pass the same arguments in the same order. Only the target differs: c for
        // arity 0, a for every other value.
        0 -> c(
            f1 as Ref.ObjectRef<*>,
            f0,
            f2 as Ref.ObjectRef<*>,
            f3 as Ref.ObjectRef<*>,
            p1 as Int,
            p2 as Long,
        )
        else -> a(
            f1 as Ref.ObjectRef<*>,
            f0,
            f2 as Ref.ObjectRef<*>,
            f3 as Ref.ObjectRef<*>,
            p1 as Int,
            p2 as Long,
        )
    }
}
