/*
 * Checks toPcScanError against a table of DomainError values, each of which must map to the
 * PcScanError paired with it.
 */
package com.yy.myuko.shared.domain.pcscan.error

import com.yy.myuko.business.base.error.DomainError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** How a failed PC scan-login call is told to the user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PcScanErrorMappingTest {
    @Test
    fun anUnservedOpAnExpiredCodeAServerFaultAndARefusalAreToldApart() {
        // fromServer separates a code sent by the server from a transport status: 404 without it
        // is NotAvailable and with it Rejected, 4841 from the server is Expired, and a plain 503
        // and a timeout are both Network.
        val cases = mapOf(
            DomainError.Network.Http(404) to PcScanError.NotAvailable,
            DomainError.Unknown(message = "RDIC-only: invoker unavailable") to PcScanError.NotAvailable,
            DomainError.Network.Http(4841, fromServer = true) to PcScanError.Expired,
            DomainError.Network.Http(503) to PcScanError.Network,
            DomainError.Network.Http(404, fromServer = true) to PcScanError.Rejected,
            DomainError.Network.Unauthorized to PcScanError.Rejected,
            DomainError.Network.Timeout to PcScanError.Network,
            DomainError.Serialization to PcScanError.Rejected,
        )
        // The error's toString is the assertion message, so a failure names the case that broke.
        cases.forEach { (error, expected) -> assertEquals(error.toString(), expected, error.toPcScanError()) }
    }
}
