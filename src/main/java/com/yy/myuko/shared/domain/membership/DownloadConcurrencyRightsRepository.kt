package com.yy.myuko.shared.domain.membership

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError

/** The account's download-concurrency rights on the server. */
interface DownloadConcurrencyRightsRepository {
    /** Reads the rights, already capped to the client's range. */
    suspend fun fetch(): Either<DomainError, DownloadConcurrencyRights>

    /** Asks the server to adopt [value] as the account's concurrency. */
    suspend fun select(value: Int): Either<DomainError, DownloadConcurrencySelectResult>
}
