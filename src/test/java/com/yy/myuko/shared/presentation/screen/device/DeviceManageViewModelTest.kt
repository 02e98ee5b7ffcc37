/*
 * Drives DeviceManageViewModel through real GetDeviceListUseCase and RenameDeviceUseCase instances
 * over an in-memory device repository. It checks that an accepted rename shows after the list
 * reloads, and that a refused rename leaves the names alone and sends the repository's message as
 * a side effect. Koin is started before each test and stopped after it, and every factory closes
 * over the same Devices instance, so renames persist across reloads within a test. awaitState
 * waits on the state flow for a predicate, for up to five seconds.
 */
package com.yy.myuko.shared.presentation.screen.device

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.device.error.DeviceError
import com.yy.myuko.shared.domain.device.model.DeviceManageInfo
import com.yy.myuko.shared.domain.device.model.HeartbeatResult
import com.yy.myuko.shared.domain.device.model.LoginDevice
import com.yy.myuko.shared.domain.device.usecase.GetDeviceListUseCase
import com.yy.myuko.shared.domain.device.usecase.RenameDeviceUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Rename rules of the device screen through DeviceManageViewModel and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class DeviceManageViewModelTest {
    /** Keeps device names; a name longer than 12 characters is refused as the server would. */
    private class Devices : DeviceRepository {
        /**
         * Mutable map shared by list, rename and delete, so a successful rename shows in the next
         * getDeviceList; insertion order keeps Phone before Tablet.
         */
        val names = mutableMapOf("d1" to "Phone", "d2" to "Tablet")
        override fun getDeviceId() = "d1"
        /**
         * Builds one LoginDevice per map entry; the two flags computed from id == "d1" are true
         * only for d1, and the trailing counts are fixed values the tests never check.
         */
        override suspend fun getDeviceList() = Either.Right(
            DeviceManageInfo(names.map { (id, name) -> LoginDevice(id, id, name, "m", "android", "14", id == "d1", id == "d1", true, 0L) }, 2, 5, 3),
        )
        override suspend fun setPrimaryDevice(devId: String, devIcon: String) = Either.Right(Unit)
        /**
         * The length check sets the outcome: "Living room" has 11 characters and is written, while
         * "A name that is far too long" has 27 and returns Left before the map is touched.
         */
        override suspend fun renameDevice(devId: String, nickName: String): Either<DeviceError, Unit> =
            if (nickName.length > 12) Either.Left(DeviceError.Generic("名称过长")) else Either.Right(Unit).also { names[devId] = nickName }
        /**
         * Deletion removes the entry, so the next list load no longer includes it.
         */
        override suspend fun deleteDevice(devId: String) = Either.Right(Unit).also { names.remove(devId) }
        override suspend fun heartbeat(devId: String, yyVersion: String, osVersion: String, dapId: String, imsi: String, imei: String): Either<DeviceError, HeartbeatResult> =
            Either.Left(DeviceError.Generic("unused"))
    }

    private val devices = Devices()

    /** The send-code machine is built with the screen; no test here sends a code. */
    private val unusedAuth = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        error("not used: ${m.name}")
    } as AuthRepository

    @Before
    fun setUp() {
        // Factories build fresh use cases on each injection, but all of them wrap the single
        // devices field.
        startKoin { modules(module { factory { GetDeviceListUseCase(devices) }; factory { RenameDeviceUseCase(devices) }; factory { SendVerifyCodeUseCase(unusedAuth) } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun DeviceManageViewModel.awaitState(predicate: (DeviceManageState) -> Boolean): DeviceManageState = runBlocking {
        // first(predicate) suspends until a state value matches; on timeout the last value is
        // printed in the failure.
        withTimeoutOrNull(5_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    @Test
    fun aRenamedDeviceShowsItsNewNameAfterTheReload() {
        val vm = DeviceManageViewModel()
        // The rename is sent only after the first load ends, so the later wait on isLoading refers
        // to the reload that follows the rename.
        vm.awaitState { !it.isLoading }
        vm(DeviceManageAction.Rename("d2", "Living room"))
        val state = vm.awaitState { s -> !s.isLoading && s.devices.any { it.deviceName == "Living room" } }
        // After success, the pending rename is cleared and the operating flag is off.
        assertEquals(null, state.pendingRename)
        assertEquals(false, state.isOperating)
    }

    @Test
    fun aRefusedRenameKeepsTheOldNameAndReportsTheServerMessage() {
        val vm = DeviceManageViewModel()
        vm.awaitState { !it.isLoading }
        vm(DeviceManageAction.Rename("d2", "A name that is far too long"))
        // Only the first side effect is read; the refused rename is expected to produce the
        // message before any other effect.
        val effect = runBlocking { withTimeoutOrNull(5_000) { vm.sideEffects.first() } }
        assertEquals(DeviceManageEffect.ShowMessage("名称过长"), effect)
        val state = vm.awaitState { it.pendingRename == null && !it.isOperating }
        // Names come back in map order and unchanged, because renameDevice returned Left before
        // writing.
        assertEquals(listOf("Phone", "Tablet"), state.devices.map { it.deviceName })
    }
}
