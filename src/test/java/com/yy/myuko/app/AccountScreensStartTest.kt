package com.yy.myuko.app

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.shared.domain.setting.SettingRepository
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ErrorCollector
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import standin.backend.BackendStandIn
import standin.backend.pcAskPhoneConfirm
import standin.backend.pcCodeStatus

/**
 * The account screens from the start, as a user opens them: the app starts as in [MyukoStartTest]
 * (splash, guide, home). Started as an update over an older version, the user whom that version kept
 * logged in (no email) is logged in by its token, puts off the bind-email prompt and the form the
 * me page's link opens, binds an email in the form its 邮箱绑定 icon opens with the code the
 * stand-in mailed and finds it in the settings, then logs out. From the me tab a guest is refused
 * with a wrong password, resets a password by the code the stand-in mailed, logs in, logs out and
 * registers with a mailed code. A logged-in
 * user edits the profile, opens the settings (dark mode, about), gives feedback and finds it in the
 * message centre, signs in on the welfare tab (its reward ad has no fill), opens coin detail and the
 * member centre's plans, confirms a PC login on the phone, lists the devices, redeems a card and
 * opens the skin store. Each screen shows the stand-in's data; what shows is saved under
 * target/screens/ (a dialog is a window of its own, which the saved window leaves out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class AccountScreensStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        @JvmStatic
        @BeforeClass
        fun host() {
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
            System.setProperty("api.security.enabled", "false")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("ktor.client.request.url")
            System.clearProperty("hotplug.baseUrl")
            System.clearProperty("api.security.enabled")
            backend.stop()
        }
    }

    /** Each screen's failure is told, and the walk goes on to the next screen from the tabs. */
    @get:Rule
    val errors = ErrorCollector()

    /** The toasts this test's start shows. */
    private val toasts = ToastLog()

    @After
    fun tearDown() {
        toasts.job.cancel()
        stopKoin()
        backend.unpublishApks()
        backend.dropped.clear()
    }

    @Test
    @Config(application = UpdatedMyukoApplication::class)
    fun anEarlierUserBindsAnEmailThenAGuestIsRefusedResetsAPasswordAndRegisters() {
        val start = launchToHome()
        // The user of an older version, who signed up there without an email: the start trades the kept
        // token for a session, and the me page asks for an email to bind (the dialog of the bind-email form).
        assertTrue(start.tap("我的"))
        assertTrue("the earlier user: ${start.describe()}", start.settleUntil(15_000) { "auth.legacyExchange" in backend.received() && "Early Viewer" in start.allTexts() })
        assertTrue("asked to bind an email: ${start.describe()}", start.settleUntilShown(10_000, "绑定邮箱", "未绑定邮箱，去绑定", "暂不绑定"))
        // Put off; the page's link brings the form back, and put off again it stays closed.
        assertTrue(start.tap("暂不绑定"))
        assertTrue("the prompt closed: ${start.describe()}", start.settleUntil(5_000) { "暂不绑定" !in start.allTexts() })
        assertTrue(start.tap("未绑定邮箱，去绑定"))
        assertTrue("the link opens the form: ${start.describe()}", start.settleUntilShown(5_000, "绑定邮箱", "暂不绑定"))
        assertTrue(start.tap("暂不绑定"))
        assertTrue("the form closed: ${start.describe()}", start.settleUntil(5_000) { "暂不绑定" !in start.allTexts() })
        assertFalse("the form stays closed: ${start.describe()}", start.settleUntil(3_000) { "暂不绑定" in start.allTexts() })
        start.save("a00-bind-email-put-off")
        // The nav bar's 邮箱绑定 icon opens the form again.
        assertTrue(start.tap("邮箱绑定"))
        assertTrue("the icon opens the form: ${start.describe()}", start.settleUntilShown(5_000, "绑定邮箱", "暂不绑定"))
        val (emailPrefix, bindCode) = start.fieldsOnTop()
        // The first suffix offered is chosen.
        start.type(emailPrefix, "early")
        assertTrue(start.tap("发送验证码"))
        assertTrue("the code is mailed: ${start.describe()}", start.settleUntil(10_000) { backend.lastVerifyCode("early@gmail.com") != null })
        start.type(bindCode, backend.lastVerifyCode("early@gmail.com")!!)
        assertTrue(start.tap("绑定"))
        assertTrue("bound: ${start.describe()} ${toasts.texts}", start.settleUntil(10_000) { "user.bindEmail" in backend.received() && "暂不绑定" !in start.allTexts() })
        // Read back: the binding reloads the profile (user.info), which has the email now, so the link
        // and the icon are gone; the settings show it.
        assertTrue("the profile reloaded: ${start.describe()}", start.settleUntil(10_000) { start.clickableAnywhere("未绑定邮箱，去绑定") == null && start.clickableAnywhere("邮箱绑定") == null })
        assertTrue(start.tap("设置中心"))
        assertTrue("the bound email: ${start.describe()}", start.settleUntilShown(10_000, "设置", "early@gmail.com"))
        start.settle(1_000)
        start.save("a00-email-bound")
        // Log out: the login page, where a guest goes on.
        assertTrue(start.tap("退出登录"))
        start.settle(1_000)
        assertTrue("asked to confirm: ${start.describe()}", start.tap("确认"))
        assertTrue("logged out: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 2 })
        start.save("a01-login")

        // A wrong password: the stand-in refuses it, the page says so and stays.
        val tries = backend.received().count { it == "auth.login" }
        logIn(start, "demo@myuko.test", "Wrong1234")
        assertTrue("the login reached the stand-in", start.settleUntil(10_000) { backend.received().count { it == "auth.login" } > tries })
        assertTrue("the refusal is told: ${start.describe()} ${toasts.texts}", start.settleUntil(5_000) { "账号或密码错误" in start.allTexts() })
        start.save("a02-login-refused")
        assertTrue("still on the login page", start.textFields().size == 2 && "Demo Viewer" !in start.allTexts())

        // Forgotten password: the code the stand-in mailed resets it.
        assertTrue(start.tap("忘记密码？"))
        assertTrue("the reset page: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 4 })
        val (email, code, password, confirm) = start.textFields()
        start.type(email, "second@example.com")
        assertTrue(start.tap("发送验证码"))
        assertTrue("the code is mailed", start.settleUntil(10_000) { backend.lastVerifyCode("second@example.com") != null })
        start.type(code, backend.lastVerifyCode("second@example.com")!!)
        start.type(password, "Second456")
        start.type(confirm, "Second456")
        start.save("a03-reset-password")
        assertTrue(start.tap("确认"))
        assertTrue("the password is reset: ${start.describe()}", start.settleUntil(10_000) { "auth.resetPassword" in backend.received() })
        assertTrue("back on the login page: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 2 })

        // The new password logs in.
        logIn(start, "second@example.com", "Second456")
        assertTrue("logged in with the new password: ${start.describe()}", start.settleUntil(15_000) { "Second Viewer" in start.texts() })
        start.save("a04-logged-in")

        // Log out from the settings, then register a new account with the code the stand-in mailed.
        assertTrue(start.tap("设置中心"))
        assertTrue(start.settleUntilShown(10_000, "退出登录"))
        assertTrue(start.tap("退出登录"))
        start.settle(1_000)
        assertTrue("asked to confirm: ${start.describe()}", start.tap("确认"))
        // Logged out, the app opens the login page.
        assertTrue("logged out: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 2 && "立即注册" in start.texts() })
        assertTrue(start.tap("立即注册"))
        assertTrue("the register page: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 5 })
        val (newEmail, newCode, newPassword, newConfirm) = start.textFields()
        start.type(newEmail, "newviewer")
        assertTrue(start.tap("发送验证码"))
        assertTrue("the code is mailed: ${start.describe()}", start.settleUntil(10_000) { backend.lastVerifyCode("newviewer@myuko.test") != null })
        start.type(newCode, backend.lastVerifyCode("newviewer@myuko.test")!!)
        start.type(newPassword, "Newview123")
        start.type(newConfirm, "Newview123")
        assertTrue(start.tap("同意用户协议和隐私政策"))
        start.save("a05-register")
        assertTrue(start.tap("注册"))
        assertTrue("registered: ${start.describe()}", start.settleUntil(15_000) { "auth.register" in backend.received() })
        assertTrue("the me page shows the new user: ${start.describe()}", start.settleUntil(15_000) { "newviewer" in start.texts() && start.textFields().isEmpty() })
        start.save("a06-registered")

        // The new user changes the password in the settings: the change logs out, and the new password logs in.
        assertTrue(start.tap("设置中心"))
        assertTrue(start.settleUntilShown(10_000, "修改密码"))
        assertTrue(start.tap("修改密码"))
        assertTrue("the change-password page: ${start.describe()}", start.settleUntil(10_000) { start.textFields().size == 3 })
        val (oldPassword, changed, changedAgain) = start.textFields()
        start.type(oldPassword, "Newview123")
        start.type(changed, "Newview456")
        start.type(changedAgain, "Newview456")
        start.save("a07-change-password")
        assertTrue(start.tap("确认修改"))
        assertTrue("asked to confirm: ${start.describe()}", start.settleUntilShown(5_000, "修改密码后需重新登录，是否继续？"))
        assertTrue(start.tap("确定"))
        assertTrue("changed: ${start.describe()} ${toasts.texts}", start.settleUntil(10_000) { "user.changePassword" in backend.received() })
        assertTrue("logged out: ${toasts.texts}", start.settleUntil(10_000) { "密码修改成功，请重新登录" in toasts.texts })
        backToTabs(start)
        openLogin(start)
        logIn(start, "newviewer@myuko.test", "Newview456")
        assertTrue("logged in with the changed password: ${start.describe()}", start.settleUntil(15_000) { "newviewer" in start.texts() })
    }

    @Test
    fun aUserOpensTheAccountPlaces() {
        // The skin store's entry shows only with the app's debug switch on (SkinStoreEntry.kt reads it
        // from the system properties).
        ShadowSystemProperties.override("", "1")
        val start = launchToHome()
        openLogin(start)
        val beatsBeforeLogin = backend.received().count { it == "device.heartbeat" }
        logIn(start, "demo@myuko.test", "Demo1234")
        assertTrue("logged in", start.settleUntil(15_000) { "Demo Viewer" in start.texts() })

        screen(start, "profile edit") {
            assertTrue(start.tap("修改资料"))
            assertTrue(start.settleUntilShown(10_000, "昵称", "Demo Viewer", "性别"))
            start.settle(1_000)
            start.save("b01-profile-edit")
            assertTrue(start.tap("Demo Viewer"))
            assertTrue("the nickname sheet", start.settleUntilShown(5_000, "编辑昵称"))
            start.type(start.fieldsOnTop().first(), "DemoFan")
            assertTrue(start.tap("确定"))
            assertTrue(start.settleUntilShown(5_000, "DemoFan"))
            start.settle(1_000)
            assertTrue(start.tap("保存"))
            assertTrue("saved: $toasts", start.settleUntil(10_000) { "user.updateProfile" in backend.received() })
            assertTrue("the me page shows the new name", start.settleUntil(10_000) { "DemoFan" in start.texts() && "昵称" !in start.texts() })
            // Read back: the form opened again loads the saved name.
            assertTrue(start.tap("修改资料"))
            assertTrue("read back: ${start.describe()}", start.settleUntilShown(10_000, "昵称", "DemoFan"))
            start.back()
            assertTrue("back on the me page", start.settleUntil(5_000) { "昵称" !in start.texts() })
            start.settle(1_000)
        }

        screen(start, "settings") {
            assertTrue(start.tap("设置中心"))
            assertTrue(start.settleUntilShown(10_000, "设置", "demo@myuko.test", "登录设备管理", "关于我们"))
            start.settle(1_000)
            start.save("b02-settings")
            // Dark mode: the switch sets the app's mode to dark (kept in the settings), and back.
            val settings = KoinPlatform.getKoin().get<SettingRepository>()
            assertTrue(start.tap("深色模式"))
            assertTrue(start.settleUntilShown(10_000, "跟随系统设置"))
            start.settle(1_500)
            start.save("b04-dark-mode")
            start.click(found("the dark mode switch", start.switchBeside("深色模式")))
            assertTrue("the app is dark", start.settleUntil(5_000) { settings.readDarkMode() == DarkMode.Dark })
            start.settle(1_000)
            // The theme follows: the page's background below the switches is drawn dark, then light again.
            assertTrue("drawn dark", lightnessAt(start.save("b05-dark-mode-on"), 0.5f, 0.8f) < 80)
            start.click(found("the dark mode switch", start.switchBeside("深色模式")))
            assertTrue("the app is light again", start.settleUntil(5_000) { settings.readDarkMode() == DarkMode.Light })
            start.settle(1_000)
            assertTrue("drawn light", lightnessAt(start.save("b05b-dark-mode-off"), 0.5f, 0.8f) > 170)
            start.back()
            assertTrue(start.settleUntilShown(10_000, "关于我们"))
            assertTrue(start.tap("关于我们"))
            assertTrue(start.settleUntil(10_000) { start.allTexts().any { it.startsWith("版本") } })
            start.save("b06-about")
            start.back()
            assertTrue(start.settleUntilShown(10_000, "关于我们"))
            start.back()
        }

        screen(start, "feedback") {
            assertTrue(start.tap("帮助反馈"))
            assertTrue(start.settleUntilShown(10_000, "意见反馈", "Playback problem", "Other"))
            assertTrue(start.tap("Other"))
            start.type(start.textFields().first(), "The dark mode switch could sit on the me page too.")
            start.save("b07-feedback")
            assertTrue(start.tap("提交"))
            assertTrue("submitted: ${toasts.texts}", start.settleUntil(10_000) { "feedback.submit" in backend.received() })
            start.settle(2_000)
            // The feedback given is listed in the message centre's feedback session (the bell left of the
            // dark mode icon on the me page).
            backToTabs(start)
            assertTrue(start.tap("我的"))
            start.click(found("the message centre's bell", start.clickableLeftOf("深色模式")))
            assertTrue("the feedback session", start.settleUntilShown(10_000, "Feedback"))
            assertTrue(start.tap("Feedback"))
            assertTrue("the feedback list", start.settleUntil(10_000) { "feedback.list" in backend.received() && start.allTexts().any { it.contains("could sit on the me page") } })
            start.settle(1_000)
            start.save("b08-feedback-list")
        }

        screen(start, "welfare") {
            assertTrue(start.tap("福利"))
            assertTrue(start.settleUntilShown(10_000, "每日签到", "Daily sign-in", "Watch 10 minutes", "120"))
            start.save("b09-welfare")
            assertTrue(start.tap("签到"))
            assertTrue(start.settleUntilShown(10_000, "立即签到"))
            assertTrue(start.tap("立即签到"))
            assertTrue("signed in", start.settleUntil(10_000) { "vip.signIn" in backend.received() })
            assertTrue("the reward", start.settleUntilShown(10_000, "签到成功", "已连续签到 1 天，今日获得 10 金币"))
            start.save("b10-signed-in")
            // The reward ad that would double it: the ad SDK stand-ins have no fill.
            toasts.texts.clear()
            assertTrue(start.tap("看视频再领10金币"))
            assertTrue("no fill: ${toasts.texts}", start.settleUntil(20_000) { "广告加载失败，请稍后再试" in toasts.texts })
            start.save("b11-no-fill")
            start.tap("关闭签到结果")
            start.settle(1_000)
            assertTrue("today is marked", start.settleUntil(10_000) { start.allTexts().any { it.startsWith("今日已签到") } })
            start.save("b12-welfare-signed")
            // A daily task: sharing is reported and rewarded (the reward card shows the server's word); its
            // 15 coins show in the coin detail below.
            assertTrue(start.tap("去分享"))
            assertTrue("shared: ${toasts.texts}", start.settleUntil(10_000) { "vip.reportShare" in backend.received() })
            assertTrue("the share's reward: ${start.describe()}", start.settleUntilShown(10_000, "shared, +15 coins"))
            start.save("b12b-task-shared")
            // The reward card leaves by itself.
            start.settle(4_000)
        }

        screen(start, "coin detail") {
            assertTrue(start.tap("明细"))
            assertTrue(start.settleUntilShown(10_000, "金币明细", "145", "Day 1 sign-in", "Share a drama"))
            start.save("b13-coin-detail")
            start.back()
        }

        screen(start, "member centre") {
            assertTrue(start.tap("查看权益"))
            assertTrue(start.settleUntilShown(10_000, "会员中心", "多级会员权益对比"))
            start.save("b14-member-centre")
            assertTrue(start.tap("兑换VIP 解锁专属权益"))
            assertTrue("the plans: ${start.describe()}", start.settleUntilShown(10_000, "金币兑换会员", "100", "600", "Save 28%"))
            start.save("b15-member-plans")
            start.back()
            start.settle(1_000)
            start.back()
        }

        screen(start, "PC login") {
            // The PC asks this phone to confirm its login; the phone shows the request and the user
            // picks the number the PC shows.
            val ask = backend.pcAskPhoneConfirm("demo@myuko.test", unlock = false, pcDeviceName = "Office PC", platform = "Windows", ipRegion = "Local")
            assertTrue("the phone asks: ${start.describe()}", start.settleUntilShown(20_000, "电脑端登录确认"))
            start.save("b16-pc-login-confirm")
            assertTrue(start.tap(ask.shownNumber.toString()))
            assertTrue("the PC is logged in: ${start.describe()}", start.settleUntil(10_000) { backend.pcCodeStatus(ask.requestId) == "confirmed" })
        }

        screen(start, "devices") {
            // The devices of the account: this one, which the app's heartbeat (every 30 s) registered
            // once the user was logged in.
            assertTrue("a heartbeat of the logged-in device", start.settleUntil(35_000) { backend.received().count { it == "device.heartbeat" } > beatsBeforeLogin })
            assertTrue(start.tap("我的"))
            assertTrue(start.tap("设置中心"))
            assertTrue(start.settleUntilShown(10_000, "登录设备管理"))
            assertTrue(start.tap("登录设备管理"))
            assertTrue("the device list", start.settleUntil(10_000) { "device.list" in backend.received() && "Device 1" in start.allTexts() })
            start.settle(1_000)
            start.save("b17-devices")
        }

        screen(start, "card redeem") {
            backToTabs(start)
            assertTrue(start.tap("我的"))
            assertTrue("not a member yet", start.allTexts().none { it.endsWith("到期") })
            assertTrue(start.tap("卡密兑换"))
            assertTrue(start.settleUntil(10_000) { start.textFields().size == 2 })
            val (number, password) = start.textFields()
            start.type(number, "CARD-DUO-0003")
            start.type(password, "harbour")
            start.save("b18-card-redeem")
            assertTrue(start.tap("立即兑换"))
            assertTrue("asked to confirm", start.settleUntil(10_000) { start.allTexts().any { it.startsWith("确认兑换「VIP and coins」？") } })
            assertTrue(start.tap("确认兑换"))
            assertTrue("redeemed: ${start.describe()} $toasts", start.settleUntil(10_000) { "cardRedeem.submit" in backend.received() })
            // The card's day of VIP: back on the me page, which shows the membership's end.
            assertTrue("a member now: ${start.describe()}", start.settleUntil(15_000) { start.allTexts().any { it.endsWith("到期") } })
            start.settle(1_000)
            start.save("b19-card-redeemed")
        }

        screen(start, "skin store") {
            assertTrue(start.tap("我的"))
            assertTrue("the skin store entry", start.settleUntilShown(5_000, "皮肤商城"))
            assertTrue(start.tap("前往换肤"))
            assertTrue("the skin store", start.settleUntilShown(10_000, "皮肤中心"))
            start.settle(2_000)
            start.save("b20-skin-store")
            // The stand-in's skins (ui.config), each with its page; one applied becomes the app's skin.
            assertTrue("the stand-in's skins", start.settleUntilShown(10_000, "Rose", "Teal"))
            assertTrue(start.tap("Teal"))
            assertTrue("the skin's page", start.settleUntilShown(10_000, "浅色", "免费", "v1", "应用"))
            start.settle(1_000)
            start.save("b21-skin-detail")
            assertTrue(start.tap("应用"))
            val skins = KoinPlatform.getKoin().get<SkinsManager>()
            assertTrue("applied: ${toasts.texts}", start.settleUntil(15_000) { skins.currentSkins.value?.skinsId == "sk-teal" })
            assertTrue("shown as in use", start.settleUntilShown(5_000, "使用中"))
            start.settle(1_500)
            start.save("b22-skin-applied")
        }
    }

    @Test
    fun theLoginPageTellsAWrongPasswordUnderItsFieldAndRemembersTheAccount() {
        val start = launchToHome()
        openLogin(start)
        val before = backend.received().count { it == "auth.login" }
        fun logins() = backend.received().count { it == "auth.login" } - before
        // The me page of a logged-in user (its edit icon); the nickname may be another method's edit.
        fun loggedIn() = start.textFields().isEmpty() && start.clickableAnywhere("修改资料") != null

        // No password: the page's check keeps its button off, and a tap sends nothing.
        start.type(start.textFields()[0], "demo@myuko.test")
        val button = found("the login button", start.clickable("登录"))
        assertTrue("the button is off", button.config.contains(SemanticsProperties.Disabled))
        start.tap(button)
        start.settle(1_000)
        assertTrue("no login sent", logins() == 0)

        // A wrong password: the toast, and the error under the password field.
        logIn(start, "demo@myuko.test", "Wrong1234")
        assertTrue("the refusal is told: ${toasts.texts}", start.settleUntil(10_000) { logins() == 1 && "账号或密码错误" in toasts.texts })
        assertTrue("under the field: ${start.describe()}", start.settleUntil(5_000) { textUnderPassword(start) == "账号或密码错误" })
        start.save("a2x-login-wrong-password")
        // Typed again, the error leaves; the right password logs in.
        start.type(start.textFields()[1], "Demo1234")
        assertTrue("the error leaves: ${start.describe()}", textUnderPassword(start) != "账号或密码错误")
        start.click(found("the login button", start.clickable("登录")))
        assertTrue("logged in: ${start.describe()}", start.settleUntil(15_000) { logins() == 2 && loggedIn() })

        // Logged out, the login page has the account filled in and the password remembered; it logs in.
        assertTrue(start.tap("设置中心"))
        assertTrue(start.settleUntilShown(10_000, "退出登录"))
        assertTrue(start.tap("退出登录"))
        start.settle(1_000)
        assertTrue("asked to confirm: ${start.describe()}", start.tap("确认"))
        assertTrue("the account filled in: ${start.describe()}", start.settleUntil(10_000) {
            start.textFields().size == 2 && "demo@myuko.test" in start.texts() && "••••••••" in start.texts()
        })
        start.save("a2x-login-remembered")
        start.click(found("the login button", start.clickable("登录")))
        assertTrue("logged in by the remembered password: ${start.describe()}", start.settleUntil(15_000) { logins() == 3 && loggedIn() })
    }

    /** The text right under the login page's password field: its error, when one shows. */
    private fun textUnderPassword(start: MyukoStart): String? {
        val below = start.textFields()[1].boundsInRoot.bottom
        return start.nodes().filter { it.boundsInRoot.top >= below && it.config.getOrNull(SemanticsProperties.Text) != null }
            .minByOrNull { it.boundsInRoot.top }?.config?.get(SemanticsProperties.Text)?.joinToString { it.text }
    }

    /** One screen's walk; a failure is told with what shows, and the walk goes back to the tabs. */
    private fun screen(start: MyukoStart, name: String, walk: () -> Unit) {
        try {
            walk()
        } catch (e: Throwable) {
            errors.addError(AssertionError("$name: ${e.message}\n  shows: ${start.describe()}", e))
        }
        backToTabs(start)
    }

    private fun backToTabs(start: MyukoStart) {
        repeat(5) {
            if (start.clickable("我的") != null && start.clickable("福利") != null && windowComposeRoots().size == 1) return
            start.back()
            start.settle(800)
        }
    }

    private fun launchToHome(): MyukoStart {
        val start = MyukoStart.launch()
        assertTrue("the home asks the stand-in", start.settleUntil(15_000) { backend.received().any { it.startsWith("home.") } })
        start.passFirstLaunchGuide()
        assertTrue("the home: ${start.describe()}", start.settleUntil(15_000) { "Trending now" in start.texts() })
        return start
    }

    private fun openLogin(start: MyukoStart) {
        start.click(found("我的", start.clickable("我的")))
        assertTrue("the guest's page", start.settleUntil(10_000) { "去登录" in start.texts() })
        start.click(found("去登录", start.clickable("去登录")))
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
    }

    private fun logIn(start: MyukoStart, email: String, password: String) {
        // The page that brought the login page up may still be leaving.
        start.settle(1_000)
        val (emailField, passwordField) = start.textFields()
        start.type(emailField, email)
        start.type(passwordField, password)
        start.click(found("the login button", start.clickable("登录")))
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")

    /**
     * The welfare page's controls as a user meets them, with a user of its own who has coins to spend
     * (the demo user's balance is the other walks'). The sign-in calendar's connection drops: the page
     * and the sign-in dialog that the task's 签到 opens tell it, and the dialog's 重新加载 brings the
     * calendar once the connection is back; then 签到日历 opens the dialog. A day of VIP exchanged with
     * coins in the page's sheet (whose task-center link closes it) closes the sheet, and the page shows
     * the new balance and membership. The tab's header arrow goes to the home tab; the member centre's
     * sheet's task-center link opens the task page; in the settings, 清除缓存 on a small cache stays.
     * 检查更新 finds no update; a version the stand-in publishes is offered, downloaded and handed to
     * the installer; one whose stated MD5 its bytes don't match fails to download.
     */
    @Test
    fun aUserOnTheWelfarePageReloadsTheCalendarAndExchangesCoinsForVip() {
        val start = launchToHome()
        openLogin(start)
        logIn(start, "welfare@myuko.test", "Welfare123")
        assertTrue("logged in", start.settleUntil(15_000) { "Welfare Viewer" in start.texts() })

        backend.dropped += "vip.signInRewardPreview"
        assertTrue(start.tap("福利"))
        assertTrue("the calendar failed: ${start.describe()}", start.settleUntilShown(15_000, "签到信息加载失败，请重试", "150"))
        assertTrue(start.tap("签到"))
        assertTrue("the dialog offers a reload: ${start.describe()}", start.settleUntilShown(10_000, "重新加载"))
        start.save("a3x-01-calendar-failed")
        backend.dropped -= "vip.signInRewardPreview"
        val asked = backend.received().count { it == "vip.signInRewardPreview" }
        assertTrue(start.tap("重新加载"))
        assertTrue("the calendar: ${start.describe()}", start.settleUntilShown(10_000, "已连续签到 0 天，今日签到可得 10 金币", "立即签到"))
        assertTrue("asked again", backend.received().count { it == "vip.signInRewardPreview" } > asked)
        start.save("a3x-02-calendar-reloaded")
        closeSignInDialog(start)
        assertTrue(start.tap("签到日历"))
        assertTrue("the sign-in dialog: ${start.describe()}", start.settleUntilShown(10_000, "立即签到"))
        start.save("a3x-03-sign-in-dialog")
        closeSignInDialog(start)

        assertTrue(start.tap("商城"))
        assertTrue("the sheet: ${start.describe()}", start.settleUntilShown(10_000, "金币兑换会员", "100"))
        start.save("a3x-04-exchange-sheet")
        // Its task-center link: the tasks lie under the sheet, which closes.
        assertTrue(start.tap("金币不足？前往任务中心赚取"))
        assertTrue("the sheet closed: ${start.describe()}", start.settleUntil(5_000) { "金币兑换会员" !in start.allTexts() })
        assertTrue(start.tap("商城"))
        assertTrue(start.settleUntil(10_000) { start.tap("立即兑换") })
        assertTrue("asked to confirm: ${start.describe()}", start.settleUntil(10_000) { start.allTexts().any { it.startsWith("确认花费 100 金币") } })
        assertTrue(start.tap("确定"))
        assertTrue("exchanged: $toasts", start.settleUntil(10_000) { "兑换成功" in toasts.texts })
        assertTrue("the sheet closed, the new balance and membership: ${start.describe()}", start.settleUntil(10_000) {
            "金币兑换会员" !in start.allTexts() && start.texts().containsAll(listOf("50", "VIP 尊享全部权益"))
        })
        start.save("a3x-05-exchanged")

        assertTrue(start.tap("返回"))
        assertTrue("the home tab: ${start.describe()}", start.settleUntil(10_000) { "Trending now" in start.texts() })
        start.save("a3x-06-arrow-home")
        assertTrue(start.tap("福利"))
        assertTrue(start.settleUntil(10_000) { start.tap("查看权益") })
        assertTrue(start.settleUntil(10_000) { start.tap("续费VIP") })
        assertTrue("the member centre's sheet: ${start.describe()}", start.settleUntilShown(10_000, "金币兑换会员"))
        assertTrue(start.tap("金币不足？前往任务中心赚取"))
        assertTrue("the task page: ${start.describe()}", start.settleUntil(10_000) {
            "任务中心" in start.texts() && "金币兑换会员" !in start.allTexts() && "多级会员权益对比" !in start.allTexts() && start.clickable("我的") == null
        })
        start.save("a3x-07-task-page")
        backToTabs(start)

        assertTrue(start.tap("我的"))
        assertTrue(start.tap("设置中心"))
        assertTrue("the cache measured: ${start.describe()}", start.settleUntil(10_000) { "清除缓存" in start.texts() && "计算中…" !in start.texts() })
        assertTrue(start.tap("清除缓存"))
        start.settle(1_000)
        assertTrue("the page stays: ${start.describe()}", windowComposeRoots().size == 1 && start.textFields().isEmpty() && "退出登录" in start.texts())
        start.save("a3x-08-cache-small")

        assertTrue(start.tap("检查更新"))
        assertTrue("up to date: ${toasts.texts}", start.settleUntil(10_000) { "已更新至最新版本" in toasts.texts })
        start.save("a4x-01-up-to-date")
        // The app's own version (baseVersion) is its package's versionName: none in the manifest, so "".
        val apk = ByteArray(3_000) { it.toByte() }
        backend.publishApk("1.0.15", "Faster start, fewer stalls.", apk)
        assertTrue(start.tap("检查更新"))
        assertTrue("the update dialog: ${start.describe()}", start.settleUntilShown(10_000, "发现新版本 1.0.15", "Faster start, fewer stalls.") && start.allTexts().any { it.endsWith("2.9 KB") })
        var install: Intent? = null
        assertTrue(start.tap("立即更新"))
        // The installer's intent: the downloaded APK (its MD5 checked) through the app's file provider.
        assertTrue("installed: ${toasts.texts}", start.settleUntil(15_000) { install = shadowOf(start.activity.application).nextStartedActivity; install?.action == Intent.ACTION_VIEW })
        assertTrue("the APK: ${install!!.data}", install!!.type == "application/vnd.android.package-archive" && install!!.data.toString() == "content://com.yy.myuko.hotplug.fileprovider/hotplug/base_1.0.15.apk")
        assertTrue("downloaded from the stand-in", "/apk/1.0.15.apk" in backend.received())
        assertTrue("the dialog closed", start.settleUntil(5_000) { "发现新版本 1.0.15" !in start.allTexts() })
        backend.publishApk("1.0.16", "A broken upload.", apk, statedMd5 = "0".repeat(32))
        assertTrue(start.tap("检查更新"))
        assertTrue(start.settleUntilShown(10_000, "发现新版本 1.0.16"))
        assertTrue(start.tap("立即更新"))
        assertTrue("the download failed: ${toasts.texts}", start.settleUntil(15_000) { toasts.texts.any { it.startsWith("下载更新失败：") } && "发现新版本 1.0.16" !in start.allTexts() })
        start.save("a4x-02-update-failed")
    }

    private fun closeSignInDialog(start: MyukoStart) {
        assertTrue(start.tap("关闭"))
        assertTrue("the dialog closed", start.settleUntil(5_000) { windowComposeRoots().size == 1 })
    }
}
