/*
 * Tests DeviceRepositoryImpl over DeviceApi with an in-test SemanticInvoker that keeps a device
 * map, answers list, rename and heartbeat from it, and logs each op name. Each test builds the
 * repository with a DeviceProvider object that returns a chosen device id. The repository uses
 * that id to mark the listed current device, or to append this device when the list lacks it.
 * Unknown ops get code 404 inside an HTTP 200 response, which the repository must turn into Left.
 */
package com.yy.myuko.shared.data.device

import arrow.core.Either
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.device.api.DeviceApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** DeviceRepositoryImpl over DeviceApi, with a backend stand-in that answers from the request. */
class DeviceRepositoryImplTest {
    /** The account's devices as the stand-in keeps them. */
    private val names = linkedMapOf("d-1" to "Phone", "d-2" to "Tablet")
    /**
     * Op names in call order, so a test can check that each repository call makes exactly the
     * requests expected.
     */
    private val ops = mutableListOf<String>()

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            ops += op
            val p = Json.parseToJsonElement(params).jsonObject
            // A list reports onlineCount as the map's size, maxDevices 3 and row ids "row-" plus
            // the device id. A heartbeat answers serverTime as the devId's length times 1000.
            val data = when (op) {
                "device.list" -> names.entries.joinToString(",", """{"onlineCount":${names.size},"maxDevices":3,"maxConcurrent":2,"devices":[""", "]}") { (id, name) ->
                    """{"id":"row-$id","deviceId":"$id","deviceName":"$name","lastLogin":100}"""
                }
                "device.rename" -> {
                    // Stores nickName under devId, so the next list shows the new name; the op's
                    // data is null.
                    names[p.getValue("devId").jsonPrimitive.content] = p.getValue("nickName").jsonPrimitive.content
                    "null"
                }
                "device.heartbeat" -> """{"serverTime":${p.getValue("devId").jsonPrimitive.content.length * 1000},"onlineCount":${names.size}}"""
                else -> return RdicResponse(200, """{"code":404,"msg":"no such op"}""")
            }
            // Wraps each answer in an envelope with code 0, which the API reads as success.
            return RdicResponse(200, """{"code":0,"msg":"ok","data":$data}""")
        }
    }

    /**
     * Only the device id varies between tests; the fixed name "This phone" is what an appended
     * current device shows.
     */
    private fun provider(id: String) = object : DeviceProvider() {
        override fun getDeviceId() = id
        override fun getDeviceName() = "This phone"
        override fun getDeviceModel() = "m"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = "0"
        override suspend fun awaitDeviceId() = id
    }

    private fun repo(id: String) = DeviceRepositoryImpl(DeviceApi(invoker), provider(id))

    @Test
    fun theListedEntryWithThisDeviceIdIsCurrent() = runBlocking {
        // The cast throws if the result is Left, failing the test.
        val info = (repo("d-2").getDeviceList() as Either.Right).value
        // With id d-2, the second of the two listed entries is current.
        assertEquals(listOf(false, true), info.devices.map { it.isCurrent })
        assertEquals(3, info.maxDevices)
    }

    @Test
    fun thisDeviceIsAddedLastWhenTheServerDoesNotListIt() = runBlocking {
        val info = (repo("d-9").getDeviceList() as Either.Right).value
        // d-9 is not in the server list, so it is added at the end, named by the provider.
        assertEquals(listOf("d-1", "d-2", "d-9"), info.devices.map { it.deviceId })
        assertTrue(info.devices.last().isCurrent)
        assertEquals("This phone", info.devices.last().deviceName)
    }

    @Test
    fun aRenameIsSentAndShowsInTheNextList() = runBlocking {
        val r = repo("d-1")
        assertTrue(r.renameDevice("d-2", "Kitchen").isRight())
        assertEquals("Kitchen", (r.getDeviceList() as Either.Right).value.devices[1].deviceName)
        // The rename makes one request, and the list that follows makes one more, with nothing in
        // between.
        assertEquals(listOf("device.rename", "device.list"), ops)
    }

    @Test
    fun heartbeatCarriesTheServerAnswer() = runBlocking {
        val result = (repo("d-1").heartbeat("dev-42", "1.0", "15", "", "", "") as Either.Right).value
        // "dev-42" has 6 characters, so serverTime is 6 × 1000 = 6,000; onlineCount is the map's 2
        // entries.
        assertEquals(com.yy.myuko.shared.domain.device.model.HeartbeatResult(6_000L, 2), result)
    }

    @Test
    fun anUnknownOpFailsAsAServerError() = runBlocking {
        // The invoker answers any op other than list, rename and heartbeat with code 404, and the
        // repository must return that as Left.
        assertTrue(repo("d-1").deleteDevice("d-1").isLeft())
    }
}
