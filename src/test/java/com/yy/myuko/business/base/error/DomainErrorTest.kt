/*
 * Pins how the detailed DomainError cases project to the coarser GenericError and which
 * user-facing text comes from a GenericError. Several DomainError cases collapse into one
 * GenericError, and causes stay only on the DomainError side. Http keeps just its code and
 * description. The friendly message is checked both as a top-level function and as an extension,
 * and Either results are mapped on their Left side only.
 */
package com.yy.myuko.business.base.error

import arrow.core.left
import arrow.core.right
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** DomainError's projection to GenericError and the text users see for it. */
class DomainErrorTest {
    @Test
    fun eachDomainErrorMapsToItsGenericError() {
        val cause = IOException("reset")
        assertEquals(GenericError.Network.NoConnection, DomainError.Network.NoConnection(cause).toGenericError())
        // ResultUncertain is a sub-case of NoConnection and projects to the same GenericError.
        assertEquals(GenericError.Network.NoConnection, DomainError.Network.NoConnection.ResultUncertain(cause).toGenericError())
        assertEquals(GenericError.Network.DNS, DomainError.Network.DNS(cause).toGenericError())
        assertEquals(GenericError.Network.SSL, DomainError.Network.SSL().toGenericError())
        assertEquals(GenericError.Network.Timeout, DomainError.Network.Timeout(cause).toGenericError())
        // Timeout can be built with a cause or used by its bare name, and both give the same
        // GenericError.
        assertEquals(GenericError.Network.Timeout, DomainError.Network.Timeout.toGenericError())
        assertEquals(GenericError.Network.Unauthorized, DomainError.Network.Unauthorized.toGenericError())
        assertEquals(GenericError.Security.Encryption, DomainError.Security.Encryption(cause).toGenericError())
        assertEquals(GenericError.Persistence, DomainError.Persistence(cause).toGenericError())
        assertEquals(GenericError.Serialization, DomainError.Serialization.toGenericError())
        assertEquals(GenericError.Unknown, DomainError.Unknown(cause).toGenericError())
    }

    @Test
    fun httpKeepsCodeAndDescriptionOnly() {
        // The projection drops the cause and the fromServer flag, so only the code and the
        // description survive.
        val error = DomainError.Network.Http(4203, "档位超出范围", IOException(), fromServer = true)
        assertEquals(GenericError.Network.Http(4203, "档位超出范围"), error.toGenericError())
        // The message parameter works as another name for description, so both constructions
        // compare equal.
        assertEquals(DomainError.Network.Http(4203, description = "x"), DomainError.Network.Http(code = 4203, message = "x"))
    }

    @Test
    fun httpTellsAServerReplyCodeFromATransportStatus() {
        assertTrue(DomainError.Network.Http(404, "", fromServer = true).fromServer)
        assertFalse(DomainError.Network.Http(404, "").fromServer)
        // fromServer takes part in equality, so the same code is a different error depending on
        // whether the server or the transport reported it.
        assertFalse(DomainError.Network.Http(404, "") == DomainError.Network.Http(404, "", fromServer = true))
    }

    @Test
    fun causesAndUnknownMessageAreKept() {
        val cause = IllegalStateException("boom")
        assertSame(cause, DomainError.Network.Timeout(cause).cause)
        assertSame(cause, DomainError.Persistence(cause).cause)
        assertSame(cause, DomainError.Security.Validation(cause).cause)
        // Without an explicit message, Unknown takes the message of its cause.
        assertEquals("boom", DomainError.Unknown(cause).message)
        assertEquals("no invoker", DomainError.Unknown(message = "no invoker").message)
    }

    @Test
    fun eitherLeftIsProjectedAndRightPassesThrough() {
        // Only a Left value is projected; a Right value comes back unchanged.
        assertEquals(GenericError.Persistence.left(), DomainError.Persistence().left().mapLeftGenericError())
        assertEquals(5.right(), 5.right().mapLeftGenericError())
    }

    @Test
    fun friendlyMessageGroupsConnectionFailuresAndPrefersServerText() {
        val offline = friendlyLoadErrorMessage(GenericError.Network.NoConnection)
        // NoConnection, Timeout and DNS all give the same offline message.
        assertEquals(offline, friendlyLoadErrorMessage(GenericError.Network.Timeout))
        assertEquals(offline, GenericError.Network.DNS.friendlyLoadErrorMessage())
        assertEquals("余额不足", friendlyLoadErrorMessage(GenericError.Network.Http(4001, "余额不足")))
        // When an Http error has blank server text, the fallback message contains the status code,
        // 502 here.
        assertTrue(friendlyLoadErrorMessage(GenericError.Network.Http(502, "")).contains("502"))
    }

    @Test
    fun genericMessageIsServerTextForHttpAndFriendlyTextOtherwise() {
        // For Http, message is the server's own text; for the other cases it is the friendly
        // load-error text.
        assertEquals("余额不足", GenericError.Network.Http(4001, "余额不足").message)
        assertEquals(friendlyLoadErrorMessage(GenericError.Unknown), GenericError.Unknown.message)
    }
}
