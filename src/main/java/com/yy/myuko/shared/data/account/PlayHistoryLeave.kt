package com.yy.myuko.shared.data.account

import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository

/**
 * The local play history belongs to the account that watched it: when [ownerKey] is left, it is
 * cleared, so the next account does not see it. [repository] is resolved only at that moment;
 * without one nothing is cleared.
 */
suspend fun clearLocalPlayHistoryOnLeave(ownerKey: String, repository: () -> PlayHistoryRepository?) {
    // Only this device's store: clearAllHistories would also delete the cloud history of the account
    // signed in by now (a login leaves the guest owner after the new session is set).
    repository()?.clearLocalDeviceHistory()
}
