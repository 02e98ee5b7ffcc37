/*
 * Declares the paged read of coin records, filtered by CoinRecordFilter, which fails with a
 * CoinError.
 */
package com.yy.myuko.shared.domain.coin

import arrow.core.Either
import com.yy.myuko.shared.domain.coin.error.CoinError
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.domain.coin.model.CoinRecordPage

/** 金币明细仓库。 */
interface CoinRepository {
    suspend fun getCoinRecords(pageIndex: Int, pageSize: Int, type: CoinRecordFilter): Either<CoinError, CoinRecordPage>
}
