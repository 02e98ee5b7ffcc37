/*
 * Starts a forced catalog refresh from the membership repository in the caller's scope and returns
 * the Deferred. The caller can then await the Either, which holds a MembershipError or the
 * catalog.
 */
package com.yy.myuko.shared.presentation.component.exchange

import arrow.core.Either
import com.yy.myuko.shared.domain.membership.error.MembershipError
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ExchangeViewModelLoadExchangeDataCatalogDeferred(private val viewModel: ExchangeViewModel) {

    operator fun invoke(scope: CoroutineScope): Deferred<Either<MembershipError, MembershipCatalog>> {
        return scope.async {
            viewModel.membershipRepository.forceRefreshCatalog()
        }
    }

}
