package com.yy.myuko.shared.domain.bubbleskin.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** Wraps a data-layer failure as a bubble skin error. */
fun DomainError.toBubbleSkinError(): BubbleSkinError = BubbleSkinError.Generic(toGenericError())
