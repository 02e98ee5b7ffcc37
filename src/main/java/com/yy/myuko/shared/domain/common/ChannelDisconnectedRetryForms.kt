/*
 * Call forms of the channel-disconnect retry that callers use: the disconnect checks as plain functions.
 */
package com.yy.myuko.shared.domain.common

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError

fun isChannelDisconnected(error: GenericError): Boolean = error.isChannelDisconnected()

fun isChannelDisconnected(error: DomainError): Boolean = error.isChannelDisconnected()
