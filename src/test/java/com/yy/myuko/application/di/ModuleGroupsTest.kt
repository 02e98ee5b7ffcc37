/*
 * Boots single module groups the way the runner does, each on top of a shared base module. That
 * module holds the context, a settings factory, AppSettings, a fake RDIC transport and an auth
 * session manager. The transport records every op with its params and answers code 0 with empty
 * data. The tests check that the setting group persists dark mode, that PC-scan confirm goes out
 * as one claim op, and that the splash, card-redeem and profile groups resolve. They also check
 * which fingerprint properties each honeypot outcome sets.
 */
package com.yy.myuko.application.di

import android.content.Context
import com.russhwolf.settings.SharedPreferencesSettings
import com.russhwolf.settings.Settings
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import com.yy.myuko.shared.domain.pcscan.usecase.PcScanLoginUseCase
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.setting.SettingRepository
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The runner's module groups, booted through KoinBoot as runMyukoApp does, over a fake RDIC transport. */
@RunWith(RobolectricTestRunner::class)
class ModuleGroupsTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Kept per test instance, and JUnit makes a new instance for each test, so every test starts
     * with an empty list.
     */
    private val ops = mutableListOf<Pair<String, String>>()
    private val transport = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            ops += op to params
            return RdicResponse(200, """{"code":0,"data":{}}""")
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Applies each group as an extension on the same DSL, in the order given, after the base
     * module.
     */
    private fun boot(vararg groups: KoinBootDSL.() -> Unit): Koin {
        val boot = KoinBoot()
        val dsl = KoinBootDSL(boot)
        dsl.module {
            single<Context> { context }
            single<Settings.Factory> { SharedPreferencesSettings.Factory(context) }
            single { AppSettings(get()) }
            single<SemanticInvoker> { transport }
            single { AuthSessionManager(AuthSettings(get())) }
        }
        groups.forEach { it(dsl) }
        return boot.run(dsl.appDeclaration).koin
    }

    @Test
    fun settingGroupKeepsTheChosenDarkModeAndStartsFromSystem() {
        val repository = boot(SettingModules).get<SettingRepository>()
        // With nothing stored, the repository reads System.
        assertEquals(DarkMode.System, repository.readDarkMode())
        repository.saveDarkMode(DarkMode.Dark)
        assertEquals(DarkMode.Dark, repository.readDarkMode())
        // A fresh AppSettings over a new factory reads the same shared preferences, so the choice
        // was persisted, stored under its enum name.
        assertEquals("Dark", AppSettings(SharedPreferencesSettings.Factory(context)).darkModeName)
    }

    @Test
    fun pcScanGroupSendsTheConfirmAsAClaimOp() {
        val useCase = boot(PcScanModules).get<PcScanLoginUseCase>()
        // Right means the confirm succeeded against the code-0 reply.
        assertTrue(runBlocking { useCase.confirm("PC-123") }.isRight())
        // single() also asserts that the confirm made exactly one transport call.
        assertEquals("pc.unlock.claim", ops.single().first)
        assertTrue(ops.single().second.contains("PC-123"))
    }

    @Test
    fun splashCardRedeemAndProfileGroupsResolveTheirUseCases() {
        val koin = boot(SplashModules, CardRedeemModules, ProfileModules)
        assertNotNull(koin.get<SplashImagePreloader>())
        assertNotNull(koin.get<CardRedeemUseCase>())
        assertNotNull(koin.get<GetUserProfileUseCase>())
    }

    @Test
    fun honeyEnvironmentSetsSpecialEditionAndAFailedDetectionTurnsFingerprintOff() {
        // Applies only the honeypot environment properties, with no modules, then boots.
        fun bootWith(status: HoneypotEnvironmentStatus): Koin {
            val boot = KoinBoot()
            val dsl = KoinBootDSL(boot)
            dsl.honeyAdEnvironmentProperties(status)
            return boot.run(dsl.appDeclaration).koin
        }
        val honeypot = bootWith(HoneypotEnvironmentStatus.Honeypot)
        // Honeypot sets specialEdition to true and leaves enabled unset.
        assertEquals(true, honeypot.getProperty<Boolean>("api.deviceFingerprint.specialEdition"))
        assertNull(honeypot.getProperty<Boolean>("api.deviceFingerprint.enabled"))
        // Stops the first context so the second boot can start a global one.
        stopKoin()
        val failed = bootWith(HoneypotEnvironmentStatus.DetectionFailed("unreadable"))
        // A failed detection sets enabled to false and leaves specialEdition unset.
        assertEquals(false, failed.getProperty<Boolean>("api.deviceFingerprint.enabled"))
        assertNull(failed.getProperty<Boolean>("api.deviceFingerprint.specialEdition"))
    }
}
