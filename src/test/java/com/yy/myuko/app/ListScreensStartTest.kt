package com.yy.myuko.app

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn
import standin.backend.PlanRecord
import standin.backend.VipGroupRecord
import standin.backend.holdMedia
import standin.backend.mediaWaiting
import standin.backend.releaseMedia

/**
 * The list screens of the app from its start (README, "Start"), opened as a user opens them, each
 * with the backend stand-in's data: the search (hot searches, suggestions, results, the kept
 * history) and all films with its filters as a guest; then, logged in as the stand-in's user, the
 * release calendar (subscribing), a favourite toggled on a film and read back in the favourites
 * list, the watch history, a download (episode and quality chosen, the file fetched from the
 * stand-in on this machine, which holds the file halfway until the test lets it go) seen in
 * progress, then done in the cache list, and the message centre with its subscriptions feed,
 * likes, replies (and from a reply my comments) and system notices; as a second user, the download
 * page's play-source picker, its episode ranges and its count of caching tasks; as a third user, a
 * VIP, the calendar's day pulled down, refreshed from its stale bar and retried, and the member
 * centre's 升级 opening the exchange sheet on the level it names.
 * What shows is saved under target/screens/ (l01-... onwards).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class ListScreensStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        @JvmStatic
        @BeforeClass
        fun host() {
            // The settings that point the runner at the stand-in (application/HostPropertyOverrides.kt).
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
            // Security (bootstrap, encrypted transport, signing) off by the code's own setting: no bootstrap here.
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

    @After
    fun tearDown() {
        stopKoin()
        backend.dropped.clear()
        listOf("v101-e1", "v105-e51").forEach(backend::releaseMedia)
        backend.removeAddedVipGroups()
    }

    @Test
    fun searchAndAllFilmsAsAGuest() {
        val start = home()

        // The search bar opens the search page with the stand-in's hot searches.
        start.click(found("the search bar", start.clickable("搜索你感兴趣的内容…")))
        shows(start, "the hot searches") { it.containsAll(listOf("Hot searches", "The Ninth Witness", "Second Spring")) }
        start.settle(2_000)
        start.save("l01-search-hot")
        // Typing asks search.suggest: the titles that hold the word.
        val field = found("the search field", start.textFields().firstOrNull())
        start.type(field, "moon")
        shows(start, "the suggestions") { it.containsAll(listOf("Moonlit Vows", "Moonlit Vows II")) && "Hot searches" !in it }
        assertTrue(backend.received().contains("search.suggest"))
        start.settle(2_000)
        start.save("l02-search-suggestions")
        // The keyboard's search key: the results of search.videos, both seasons of Moonlit Vows.
        start.pressImeAction(field)
        shows(start, "the results") { texts -> texts.count { it == "导演：Lin Qiao" } == 2 && "导演：Sun Wei" !in texts }
        start.settle(2_000)
        start.save("l03-search-results")
        // Back on the search page, the keyword is kept in the search history.
        start.back()
        shows(start, "the search history") { it.containsAll(listOf("搜索历史", "moon")) }
        start.settle(2_000)
        start.save("l04-search-history")
        start.back()
        shows(start, "the home") { "Trending now" in it }

        // The channel row's "more" icon opens all films, with the filter rows of video.filterDimensions.
        val channels = found("the channel row", start.clickable("Suspense")).boundsInRoot
        val more = start.nodes().filter { node ->
            val b = node.boundsInRoot
            node.config.getOrNull(SemanticsActions.OnClick) != null && node.said().isEmpty() && b.top < channels.bottom && b.bottom > channels.top
        }.maxByOrNull { it.boundsInRoot.left }
        start.click(found("the channels' more icon", more))
        shows(start, "all films") { it.containsAll(listOf("全部影片", "Hong Kong", "Taiwan", "The Ninth Witness", "Silent Harbour", "Grandma's Kitchen")) }
        assertTrue(backend.received().contains("video.categoryList"))
        start.settle(2_000)
        start.save("l05-all-films")
        // The area filter Taiwan leaves Grandma's Kitchen alone.
        start.click(found("the Taiwan filter", start.clickable("Taiwan")))
        shows(start, "the filtered films") { "Grandma's Kitchen" in it && "Silent Harbour" !in it && "The Ninth Witness" !in it }
        start.settle(2_000)
        start.save("l06-all-films-taiwan")
    }

    @Test
    fun theUsersListsAfterLogin() {
        // What happened before this start, on the backend: the user bought a day of VIP with coins
        // (downloads are a VIP benefit), watched Silent Harbour on another device and commented on
        // Moonlit Vows; a second viewer replied to that comment and liked it.
        val demo = StandInViewer(backend.url, "demo@myuko.test", "Demo1234")
        demo.call("vip.subscribe", "planId" to "p-day", "payMethod" to 3)
        demo.call("resume.upload", "videoId" to "104", "episodeNum" to 3, "playPositionMs" to 40_000, "durationMs" to 92_000, "playTime" to System.currentTimeMillis())
        val comment = (demo.call("comment.create", "targetId" to "101", "content" to "The contract scene is the best", "type" to 1) as JsonObject)["id"]!!.jsonPrimitive.content
        val second = StandInViewer(backend.url, "second@example.com", "Second123")
        second.call("comment.create", "quoteId" to comment, "content" to "Agreed, I watched it twice")
        second.call("interaction.operate", "objectId" to comment, "objectKind" to 2, "operation" to 1)

        val start = home()
        logIn(start, "demo@myuko.test", "Demo1234", "Demo Viewer")

        // The calendar tab: today's releases, then, unless it is today, Thursday's in the week's tabs
        // (Moonlit Vows II airs on Mondays and Thursdays); 追剧 on Moonlit Vows II follows it
        // (subscription.toggle) and keeps it among the favourites.
        start.toTab("新剧")
        shows(start, "the calendar") { it.containsAll(listOf("播出时间表", "Second Spring")) }
        if ("Moonlit Vows II" !in start.texts()) start.click(found("周四", start.clickable("周四")))
        shows(start, "the calendar's day of Moonlit Vows II") { it.containsAll(listOf("Moonlit Vows II", "Second Spring")) }
        start.click(found("追剧 of Moonlit Vows II", start.clickableInCard("Moonlit Vows II", "追剧")))
        assertTrue("subscribed", start.settleUntil(10_000) {
            backend.received().containsAll(listOf("subscription.toggle", "favorite.create")) && start.clickableInCard("Moonlit Vows II", "取消追剧") != null
        })
        start.settle(2_000)
        start.save("l07-calendar-subscribed")

        // A film of the home: its favourite button, then the favourites list from the me page.
        start.toTab("首页")
        start.click(found("Moonlit Vows", start.cardAbove("Moonlit Vows")))
        val favourite = start.waitFor { start.clickable("5.2万") }
        start.click(found("the favourite button", favourite))
        assertTrue("favourited", start.settleUntil(10_000) { start.clickable("5.2万")?.said()?.contains("已收藏，5.2万") == true })
        start.save("l08-episode-favourited")
        start.back()
        shows(start, "the home again") { "Trending now" in it && "简介" !in it }
        start.toTab("我的")
        shows(start, "the me page's records") { "收藏" in it }
        start.click(found("the favourites tab", start.clickable("收藏")))
        start.settle(1_000)
        start.click(found("全部", start.clickable("全部")))
        // Both seasons (the film and the calendar's 追剧), each under its series' title.
        shows(start, "the favourites list") { texts -> texts.containsAll(listOf("我的收藏", "共 2 部影片")) && texts.count { it == "Moonlit Vows" } == 2 }
        start.settle(2_000)
        start.save("l09-favourites")

        // The home's history shortcut: what the user watched on the other device.
        start.toTab("首页")
        start.click(found("the history shortcut", start.clickableDescribed("历史")))
        shows(start, "the watch history") { it.containsAll(listOf("历史记录", "Silent Harbour", "观看至 Episode 3 00:40")) }
        start.settle(2_000)
        start.save("l10-history")

        // A download from the search results: the episode list of download.episodes, an episode and
        // its quality chosen, the file fetched from the stand-in, then the cache list.
        downloadPage(start, "moon")
        shows(start, "the download page") { it.containsAll(listOf("下载剧集", "Standard line", "9")) }
        start.settle(2_000)
        start.save("l11-download-select")
        start.click(found("episode 1", start.clickable("1")))
        assertTrue("the quality sheet", start.settleUntil(10_000) { start.windowTexts().containsAll(listOf("选择清晰度", "720P")) })
        // The stand-in's line is slow for this file: it sends half, then waits until the test lets it go.
        backend.holdMedia("v101-e1")
        start.click(found("720P", start.windowClickable("720P")))
        assertTrue("episode 1 downloading", start.settleUntil(20_000) { backend.mediaWaiting("v101-e1") })
        start.click(found("查看缓存列表", start.clickable("查看缓存列表")))
        shows(start, "the caching task") { it.containsAll(listOf("缓存列表", "正在缓存", "1个任务", "1个下载中")) }
        start.settle(1_000)
        start.save("l12-cache-list-caching")
        start.click(found("the caching card", start.clickable("1个下载中")))
        shows(start, "the downloads in progress") { texts -> "正在缓存" in texts && texts.any { it.startsWith("Episode 1") } }
        start.settle(1_000)
        start.save("l12b-caching-episodes")
        // The line lets the rest through: the episode leaves the list in progress and is cached.
        backend.releaseMedia("v101-e1")
        shows(start, "no download in progress") { "暂无正在缓存的视频" in it }
        start.back()
        shows(start, "the cache list") { it.containsAll(listOf("缓存列表", "已缓存", "Moonlit Vows", "750 KB")) && "正在缓存" !in it }
        start.settle(2_000)
        start.save("l13-cache-list")
        start.click(found("the cached film", start.clickable("Moonlit Vows")))
        shows(start, "the cached episodes") { it.containsAll(listOf("Episode 1", "720P", "缓存更多集数")) }
        start.settle(2_000)
        start.save("l14-cache-episodes")

        // The message centre from the me page, and its lists.
        start.toTab("我的")
        start.click(found("the message icon", start.clickableBeside("深色模式")))
        shows(start, "the message centre") { it.containsAll(listOf("Subscriptions", "Likes", "Replies", "System notices")) }
        start.settle(2_000)
        start.save("l15-messages")
        start.click(found("Subscriptions", start.clickable("Subscriptions")))
        shows(start, "the subscriptions feed") { it.containsAll(listOf("Moonlit Vows II", "更新至第8集")) }
        start.settle(2_000)
        start.save("l16-subscriptions")
        backTo(start, "the message centre", "System notices", "订阅提醒")
        start.click(found("Likes", start.waitFor { start.clickable("Likes") }))
        shows(start, "the likes") { it.containsAll(listOf("Second Viewer", "The contract scene is the best")) }
        start.settle(2_000)
        start.save("l17-likes")
        backTo(start, "the message centre", "System notices", "收到的赞")
        start.click(found("Replies", start.waitFor { start.clickable("Replies") }))
        shows(start, "the replies") { it.containsAll(listOf("Second Viewer", "Agreed, I watched it twice")) }
        start.settle(2_000)
        start.save("l18-replies")
        // A reply opens the user's own comments.
        start.click(found("the reply", start.clickable("Agreed, I watched it twice")))
        shows(start, "my comments") { it.containsAll(listOf("我的评论", "The contract scene is the best")) }
        start.settle(2_000)
        start.save("l19-my-comments")
        backTo(start, "the replies", "回复我的", "我的评论")
        backTo(start, "the message centre", "System notices", "回复我的")
        start.click(found("System notices", start.waitFor { start.clickable("System notices") }))
        shows(start, "the system notices") { it.containsAll(listOf("Welcome to the community", "Sign-in rewards")) }
        start.settle(2_000)
        start.save("l20-notifications")
    }

    @Test
    fun theDownloadPagesLinesRangesAndCachingCount() {
        // Before this start, the second viewer redeemed a week of VIP (downloads are a VIP benefit).
        StandInViewer(backend.url, "second@example.com", "Second123").call("cardRedeem.submit", "cardKey" to "CARD-VIP7-0001", "vkKeyword" to "moon")
        val start = home()
        logIn(start, "second@example.com", "Second123", "Second Viewer")

        // Grandma's Kitchen: two lines (the stand-in's Backup line serves it) and 60 episodes, 50 a range.
        downloadPage(start, "kitchen")
        shows(start, "the download page") { it.containsAll(listOf("下载剧集", "Standard line", "1-50", "51-60", "1")) && "51" !in it }
        // The line's arrow opens the picker; the Backup line picked closes it and loads its episodes.
        start.click(found("the line", start.clickable("Standard line")))
        assertTrue("the picker", start.settleUntil(10_000) { "Backup line（更新至第60集）" in start.windowTexts() })
        val asked = backend.received().count { it == "download.episodes" }
        start.click(found("the Backup line", start.windowClickable("Backup line（更新至第60集）")))
        shows(start, "the Backup line's episodes") { it.containsAll(listOf("Backup line", "1-50", "1")) && "Standard line" !in it }
        start.settle(2_000)
        assertTrue("the picker closed", start.windowTexts().none { it.startsWith("Backup line（") })
        assertTrue("the Backup line's episodes asked", backend.received().count { it == "download.episodes" } > asked)
        start.save("l21-download-backup-line")
        // The second range's tab shows its episodes.
        start.click(found("51-60", start.clickable("51-60")))
        shows(start, "the second range") { it.containsAll(listOf("51", "52")) && "1" !in it }
        start.settle(1_000)
        start.save("l22-download-second-range")

        // Episode 51 queued (the line holds its file halfway), then on the page opened again the
        // count of caching tasks beside 查看缓存列表.
        start.click(found("episode 51", start.clickable("51")))
        assertTrue("the quality sheet", start.settleUntil(10_000) { start.windowTexts().containsAll(listOf("选择清晰度", "720P")) })
        backend.holdMedia("v105-e51")
        start.click(found("720P", start.windowClickable("720P")))
        assertTrue("episode 51 downloading", start.settleUntil(20_000) { backend.mediaWaiting("v105-e51") })
        start.back()
        start.click(found("下载", start.waitFor { start.clickable("下载") }))
        assertTrue("the caching count", start.settleUntil(15_000) { start.clickable("查看缓存列表")?.said()?.contains("1") == true })
        start.settle(1_000)
        start.save("l23-download-caching-count")
        // The line lets the rest through; the count leads to the cache list, where it is cached.
        backend.releaseMedia("v105-e51")
        start.click(found("查看缓存列表", start.clickable("查看缓存列表")))
        shows(start, "the cache list") { it.containsAll(listOf("缓存列表", "已缓存", "Grandma's Kitchen")) && "正在缓存" !in it }
    }

    @Test
    fun theCalendarAskedAgainAndTheExchangeSheetOnTheLevelNamed() {
        // Before this start, the third viewer bought a day of VIP with coins, and the backend added
        // a second paid level above VIP: SVIP, a week for 900 coins.
        StandInViewer(backend.url, "third@example.com", "Third1234").call("vip.subscribe", "planId" to "p-day", "payMethod" to 3)
        backend.addVipGroup(VipGroupRecord("SVIP", "svip", plans = listOf(PlanRecord("p-svip-week", "7 days", 168f, 900, badgeText = "Top level"))))
        val start = home()
        logIn(start, "third@example.com", "Third1234", "Third Viewer")
        fun asked() = backend.received().count { it == "calendar.videos" }

        // Today's list pulled down: the day is asked for again and the spinner ends.
        start.toTab("新剧")
        shows(start, "the calendar") { it.containsAll(listOf("播出时间表", "Second Spring")) }
        var before = asked()
        start.swipeDown(found("today's list", start.clickable("Second Spring")))
        assertTrue("asked again, no spinner", start.settleUntil(15_000) { asked() > before && "正在加载..." !in start.texts() })
        start.settle(1_000)
        start.save("l24-calendar-pulled")
        // Pulled while the line drops the day: the stale bar; the line back, the bar's tap asks again.
        backend.dropped += "calendar.videos"
        start.swipeDown(found("today's list", start.clickable("Second Spring")))
        shows(start, "the stale bar") { "内容可能不是最新 · 点击刷新" in it && "正在加载..." !in it }
        start.save("l25-calendar-stale")
        backend.dropped -= "calendar.videos"
        before = asked()
        start.click(found("the stale bar", start.clickable("内容可能不是最新 · 点击刷新")))
        assertTrue("asked again", start.settleUntil(15_000) { asked() > before && "正在加载..." !in start.texts() })
        start.settle(2_000)
        assertTrue("refreshed: ${start.texts()}", "内容可能不是最新 · 点击刷新" !in start.texts())
        // Tomorrow asked while the line drops it fails; the line back, 重试 shows the day.
        val tomorrow = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")[java.time.LocalDate.now().dayOfWeek.value % 7]
        backend.dropped += "calendar.videos"
        start.click(found(tomorrow, start.clickable(tomorrow)))
        shows(start, "tomorrow failed") { "重试" in it }
        start.settle(1_000)
        start.save("l26-calendar-day-failed")
        backend.dropped -= "calendar.videos"
        start.click(found("重试", start.clickable("重试")))
        shows(start, "tomorrow's list") { "Second Spring" in it && "重试" !in it }
        start.settle(1_000)
        start.save("l27-calendar-day-retried")

        // The member centre offers the VIP member 升级SVIP; the sheet opens on SVIP's plan, not VIP's.
        start.toTab("福利")
        start.click(found("查看权益", start.waitFor { start.clickable("查看权益") }))
        start.click(found("升级SVIP", start.waitFor { start.clickable("升级SVIP") }))
        assertTrue("the sheet on SVIP: ${start.windowTexts()}", start.settleUntil(10_000) {
            start.windowTexts().let { it.containsAll(listOf("金币兑换会员", "Top level")) && "Save 28%" !in it }
        })
        start.settle(1_000)
        start.saveTopWindow("l28-exchange-sheet-svip")
    }

    /** From the me page's 去登录: the login page filled in; waits for the me page to show [name]. */
    private fun logIn(start: MyukoStart, email: String, password: String, name: String) {
        start.click(found("我的", start.clickable("我的")))
        start.click(found("去登录", start.waitFor { start.clickable("去登录") }))
        assertTrue("the login page", start.settleUntil(10_000) { start.textFields().size == 2 })
        val (emailField, passwordField) = start.textFields()
        start.type(emailField, email)
        start.type(passwordField, password)
        start.click(found("the login button", start.clickable("登录")))
        shows(start, "the me page of the user") { name in it }
    }

    /** The search's results for [keyword] from the home, then the first result's 下载. */
    private fun downloadPage(start: MyukoStart, keyword: String) {
        start.toTab("首页")
        start.click(found("the search bar", start.clickable("搜索你感兴趣的内容…")))
        val field = found("the search field", start.waitFor { start.textFields().firstOrNull() })
        start.type(field, keyword)
        start.pressImeAction(field)
        start.click(found("下载", start.waitFor { start.clickable("下载") }))
    }

    /** Launches the app, passes the first launch's guide and waits for the home's modules. */
    private fun home(): MyukoStart {
        val start = MyukoStart.launch()
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        shows(start, "the home") { "Trending now" in it }
        start.settle(3_000)
        return start
    }

    /** Goes back until [shown] shows and [left] (the page left) is gone, then lets it settle. */
    private fun backTo(start: MyukoStart, what: String, shown: String, left: String) {
        start.back()
        shows(start, what) { shown in it && left !in it }
        start.settle(1_000)
    }

    /** Settles until the screen's texts satisfy [condition]; fails with what it shows. */
    private fun shows(start: MyukoStart, what: String, condition: (List<String>) -> Boolean) {
        if (!start.settleUntil(15_000) { condition(start.texts()) }) {
            start.save("l-failed-${what.replace(' ', '-')}")
            throw AssertionError("$what: the screen shows ${start.texts()}")
        }
    }

    private fun <T : Any> MyukoStart.waitFor(find: () -> T?): T? {
        settleUntil(10_000) { find() != null }
        return find()
    }

    private fun <T : Any> found(what: String, node: T?): T = node ?: throw AssertionError("$what is not on the screen")
}

// Helpers beside MyukoStart's own: nodes by an icon's description, the bottom tabs, the windows
// over the activity (a bottom sheet), and a viewer on another device who talks to the backend
// stand-in as the app does.

/** What a node and its descendants say: their texts and content descriptions. */
private fun SemanticsNode.said(): List<String> {
    val out = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        out += node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        out += node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        node.children.forEach(::walk)
    }
    walk(this)
    return out
}

/** The nearest clickable node described as [description] (an icon's content description), itself or an ancestor. */
private fun MyukoStart.clickableDescribed(description: String): SemanticsNode? =
    nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == description } }
        ?.let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }

/**
 * The clickable beside the one described as [description], left of it on its row and under the
 * same parent (the me page's message icon, whose icon has no description of its own).
 */
private fun MyukoStart.clickableBeside(description: String): SemanticsNode? {
    val anchor = clickableDescribed(description) ?: return null
    val a = anchor.boundsInRoot
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    return generateSequence(anchor.parent) { it.parent }.take(4).firstNotNullOfOrNull { parent ->
        parent.all().filter { node ->
            val b = node.boundsInRoot
            node.config.getOrNull(SemanticsActions.OnClick) != null && node.id != anchor.id && !b.isEmpty &&
                b.right <= a.left && b.bottom > a.top && b.top < a.bottom
        }.maxByOrNull { it.boundsInRoot.right }
    }
}

/** A finger's pull down from the middle of [node] (in a list), as a swipe to refresh. */
private fun MyukoStart.swipeDown(node: SemanticsNode) {
    val at = node.boundsInWindow.center
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, dy: Float) =
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y + dy, 0))
    send(MotionEvent.ACTION_DOWN, 0f)
    for (step in 1..20) { settle(16); send(MotionEvent.ACTION_MOVE, step * 40f) }
    send(MotionEvent.ACTION_UP, 800f)
    settle(600)
}

/** Saves the topmost window (a bottom sheet over the activity), drawn in software, beside [MyukoStart.save]'s PNGs. */
private fun MyukoStart.saveTopWindow(name: String) {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    val view = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>).last() as android.view.View
    val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
    view.draw(android.graphics.Canvas(bitmap))
    val dir = java.io.File(System.getProperty("screens.dir") ?: "target/screens").apply { mkdirs() }
    java.io.File(dir, "$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}

/** Presses back until the bottom tabs show, then opens [tab]. */
private fun MyukoStart.toTab(tab: String) {
    val tabs = listOf("首页", "新剧", "福利", "我的")
    for (attempt in 1..5) {
        if (texts().containsAll(tabs)) break
        back()
        settle(1_500)
    }
    click(clickable(tab) ?: throw AssertionError("the tab $tab is not on the screen: ${texts()}"))
    settle(1_500)
}

/**
 * A viewer on another device, talking to the backend stand-in at [url] as the app does (POST
 * /rdic with op and params, the session's token as Bearer): what other viewers do (a reply to a
 * comment, a like) reaches the app's user through the backend.
 */
private class StandInViewer(private val url: String, email: String, password: String) {
    private var token: String? = null

    init {
        val key = (call("auth.encryptKey", JsonObject(emptyMap())) as JsonObject)["publicKey"]!!.jsonPrimitive.content
        val publicKey = java.security.KeyFactory.getInstance("RSA")
            .generatePublic(java.security.spec.X509EncodedKeySpec(java.util.Base64.getDecoder().decode(key)))
        val cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey) }
        val sealed = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(password.encodeToByteArray()))
        val session = call("auth.login", buildJsonObject { put("email", email); put("password", sealed) }) as JsonObject
        token = session["token"]!!.jsonPrimitive.content
    }

    /** Runs [op]; the reply's data, or an AssertionError with the backend's refusal. */
    fun call(op: String, params: JsonObject): JsonElement {
        val connection = java.net.URL("$url/rdic").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(buildJsonObject { put("op", op); put("params", params) }.toString().encodeToByteArray()) }
        val reply = Json.parseToJsonElement(connection.inputStream.use { it.readBytes().decodeToString() }).jsonObject
        if (reply["code"]?.jsonPrimitive?.content != "0") throw AssertionError("$op refused: $reply")
        return reply["data"] ?: JsonNull
    }

    fun call(op: String, vararg params: Pair<String, Any>): JsonElement = call(op, buildJsonObject {
        params.forEach { (name, value) -> if (value is Number) put(name, value) else put(name, value.toString()) }
    })
}

/** The clickable described as [description] inside the card (a clickable) that shows [title]. */
private fun MyukoStart.clickableInCard(title: String, description: String): SemanticsNode? {
    val all = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.boundsInRoot.isEmpty }
    val card = all.filter { title in it.said() }.maxByOrNull { it.boundsInRoot.height } ?: return null
    return all.filter { it.id != card.id && description in it.said() && card.boundsInRoot.contains(it.boundsInRoot.center) }
        .minByOrNull { it.boundsInRoot.height }
}

/**
 * The semantics nodes of every window the app shows (the activity's and those over it: a
 * bottom sheet, a dialog), the topmost window's last.
 */
private fun MyukoStart.windowNodes(): List<SemanticsNode> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<android.view.View>
    fun roots(view: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> =
        (view as? androidx.compose.ui.platform.ViewRootForTest)?.let { listOf(it) }
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    return views.toList().flatMap(::roots).flatMap { root ->
        root.measureAndLayoutForTest()
        root.semanticsOwner.unmergedRootSemanticsNode.all()
    }
}

/** The texts of every window. */
private fun MyukoStart.windowTexts(): List<String> = windowNodes().flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}

/** The nearest clickable holding [text] in any window, the topmost window first. */
private fun MyukoStart.windowClickable(text: String): SemanticsNode? =
    windowNodes().lastOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        ?.let { generateSequence(it) { node -> node.parent }.firstOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }
