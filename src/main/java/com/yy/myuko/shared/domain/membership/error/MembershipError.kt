/*
 * Turns a domain failure into a membership error that wraps the converted generic error and reuses
 * its message.
 */
package com.yy.myuko.shared.domain.membership.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError

/** Failure of a membership request. */
sealed interface MembershipError {
    val message: String

    data class Generic(val error: GenericError) : MembershipError {
        override val message: String = error.message
    }
}

/**
 * No case analysis happens here: every DomainError becomes Generic through toGenericError.
 */
fun DomainError.toMembershipError(): MembershipError = MembershipError.Generic(toGenericError())
