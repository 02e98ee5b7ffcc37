package com.yy.myuko.shared.data.core

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import kotlin.coroutines.cancellation.CancellationException

/** Common supertype of the app's Room DAOs. */
interface BaseDao {
    /**
     * Runs [block] against this DAO and turns a database failure into [DomainError.Persistence];
     * cancellation passes through.
     */
    suspend fun <T> safeDbCall(block: suspend () -> T): Either<DomainError, T> = try {
        Either.Right(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Either.Left(DomainError.Persistence(e))
    }
}
