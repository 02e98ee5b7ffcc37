/*
 * Exercises launch popup notices end to end through a fake SemanticInvoker that serves canned JSON
 * for two ops. It also tests the selection rules on their own against SharedPreferences-backed
 * PopupNoticeSettings. The first test fetches, selects, remembers and reports notices, then
 * fetches again and expects only the newer one. The other tests call SelectPopupNoticesUseCase
 * directly with a date to check the daily and every-open frequencies and how the stored watermark
 * compares ids.
 */
package com.yy.myuko.shared.domain.notice

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.notice.NoticeRepositoryImpl
import com.yy.myuko.shared.data.notice.api.NoticeApi
import com.yy.myuko.shared.data.notice.local.PopupNoticeSettings
import com.yy.myuko.shared.domain.notice.model.NoticeContentType
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList
import com.yy.myuko.shared.domain.notice.model.PopupNoticePushFrequency
import com.yy.myuko.shared.domain.notice.model.PopupNoticeWatermark
import com.yy.myuko.shared.domain.notice.usecase.GetPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.RememberPopupNoticesUseCase
import com.yy.myuko.shared.domain.notice.usecase.ReportPopupNoticesReadUseCase
import com.yy.myuko.shared.domain.notice.usecase.SelectPopupNoticesUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Launch popup notices: fetched over `notice.popupList`, planned against what this device has stored. */
@RunWith(RobolectricTestRunner::class)
class PopupNoticePlanTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    private val store = PopupNoticeSettings(factory)
    /**
     * select and remember share one store, so what remember writes changes what select picks next.
     */
    private val select = SelectPopupNoticesUseCase(store)
    private val remember = RememberPopupNoticesUseCase(store)

    /** notices as the server sends them: id, time, isTop, pushFrequency code. */
    private var served = listOf<String>()
    /**
     * The params of each popupRead call, in order.
     */
    private val readCalls = mutableListOf<String>()

    /**
     * Answers by op name; any other op gets a 404 response.
     */
    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(
            op: String,
            params: String,
            adSignature: String?,
            authorization: String?,
            idempotent: Boolean,
        ): RdicResponse = when (op) {
            "notice.popupList" -> RdicResponse(200, """{"code":0,"msg":"ok","data":{"notices":[${served.joinToString(",")}]}}""")
            "notice.popupRead" -> {
                // Records the request body so the test can check which ids were reported as read.
                readCalls += params
                RdicResponse(200, """{"code":0,"msg":"ok","data":{}}""")
            }
            else -> RdicResponse(404, "no op")
        }
    }
    private val repository = NoticeRepositoryImpl(NoticeApi(invoker))
    /**
     * Fetches through the repository and then applies select to the result.
     */
    private val getPopupNotices = GetPopupNoticesUseCase(repository, select)

    /**
     * JSON for one served notice; only id, noticeTime, isTop and pushFrequency vary.
     */
    private fun notice(id: String, time: Long, isTop: Int = 0, frequency: Int = 1) =
        """{"id":"$id","title":"t$id","content":"c","noticeTime":$time,"isTop":$isTop,"version":1,"pushFrequency":$frequency}"""

    /**
     * Builds a notice directly: frequency code 2 is EveryOpen, 3 is DailyOnce and any other code
     * is OnChange.
     */
    private fun popup(id: String, time: Long, frequency: Int) = PopupNotice(
        id, "t", "c", NoticeContentType.Text, false, 0, 1, time, false,
        when (frequency) {
            2 -> PopupNoticePushFrequency.EveryOpen
            3 -> PopupNoticePushFrequency.DailyOnce
            else -> PopupNoticePushFrequency.OnChange
        },
    )

    @Test
    fun firstLaunchShowsTheTopNoticesAndALaterLaunchOnlyWhatIsNewer() = runBlocking {
        // Notice 1 is top at time 100, notice 2 is plain at 200, and notice 3 is top at 300.
        served = listOf(notice("1", 100, isTop = 1), notice("2", 200), notice("3", 300, isTop = 1))
        val first = getPopupNotices().getOrNull()!!
        // On the first launch only the top notices 1 and 3 are shown, in served order.
        assertEquals(listOf("1", "3"), first.noticesToShow.map { it.id })
        // remember returns true once it has stored the shown notices.
        assertTrue(remember(first.noticesToShow))
        ReportPopupNoticesReadUseCase(repository)(first.noticesToShow)
        // Reporting sends a single popupRead carrying both shown ids in one ids array.
        assertEquals(listOf("""{"ids":["1","3"]}"""), readCalls)

        // Notice 2 is older than the shown notice 3, so only the new notice 4 pops up.
        served = listOf(notice("1", 100, isTop = 1), notice("2", 200), notice("3", 300, isTop = 1), notice("4", 400))
        // This second fetch is planned against what remember stored after the first.
        assertEquals(listOf("4"), getPopupNotices().getOrNull()!!.noticesToShow.map { it.id })
    }

    @Test
    fun dailyNoticesShowOncePerDayAndEveryOpenNoticesAlways() {
        val daily = popup("d", 100, 3)
        val always = popup("e", 100, 2)
        // Not a first open, and both notices have the same time of 100.
        val list = PopupNoticeList(firstOpen = false, notices = listOf(daily, always))
        val day1 = LocalDate(2026, 1, 1)
        // Nothing is remembered yet, so both notices show on day 1.
        assertEquals(listOf("d", "e"), select(list, day1).noticesToShow.map { it.id })
        remember(listOf(daily, always), day1)
        // After both are remembered on day 1, the daily notice is held back for the rest of that
        // day while the every-open one still shows.
        assertEquals(listOf("e"), select(list, day1).noticesToShow.map { it.id })
        // On the next date the daily notice shows again.
        assertEquals(listOf("d", "e"), select(list, LocalDate(2026, 1, 2)).noticesToShow.map { it.id })
    }

    @Test
    fun theWatermarkOnlyMovesForwardComparingNumericIdsByValue() {
        // Same time: id 10 is after id 9 by value, though "10" < "9" as text.
        store.seedWatermark(PopupNoticeWatermark(500, "10"))
        // Seeding 9 after 10 at the same time must not move the watermark back.
        store.seedWatermark(PopupNoticeWatermark(500, "9"))
        // readHistory returns the stored watermark, which stays at (500, "10").
        assertEquals(PopupNoticeWatermark(500, "10"), store.readHistory(emptyList()).watermark)
        val list = PopupNoticeList(false, listOf(popup("9", 500, 1), popup("10", 500, 1), popup("11", 500, 1)))
        // At time 500, only id 11 lies past the watermark id 10, so 9 and 10 are skipped.
        assertEquals(listOf("11"), select(list, LocalDate(2026, 1, 1)).noticesToShow.map { it.id })
    }
}
