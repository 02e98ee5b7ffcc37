/*
 * Reads one page of coin records through CoinRepository.
 */
package com.yy.myuko.shared.domain.coin.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.coin.CoinRepository
import com.yy.myuko.shared.domain.coin.error.CoinError
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.domain.coin.model.CoinRecordPage

/** 分页读取金币明细。 */
class GetCoinRecordsUseCase(private val repository: CoinRepository) {
    /**
     * Defaults to all records, 20 per page; pageSize comes after type here but before it in the
     * repository call.
     */
    suspend operator fun invoke(
        pageIndex: Int,
        type: CoinRecordFilter = CoinRecordFilter.ALL,
        pageSize: Int = 20,
    ): Either<CoinError, CoinRecordPage> = repository.getCoinRecords(pageIndex, pageSize, type)
}
