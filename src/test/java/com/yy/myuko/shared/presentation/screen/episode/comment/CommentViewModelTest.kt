/*
 * Drives the episode comment list end to end: each test builds CommentViewModel, sends it
 * CommentAction values and waits on its state flow until a condition holds. The fixture's Koin
 * modules wire the comment, interaction, profile and membership layers to the backend. Tests log
 * in through the fixture first. A second view model opened on the same video then reads what the
 * first one posted, so the assertions show that posts and deletes reach the server and do not only
 * change local state.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.comment.di.CommentDataModule
import com.yy.myuko.shared.data.interaction.di.InteractionDataModule
import com.yy.myuko.shared.data.membership.di.MembershipDataModule
import com.yy.myuko.shared.data.profile.di.ProfileDataModule
import com.yy.myuko.shared.data.report.local.BlockedAuthorSettingsStore
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.comment.di.CommentDomainModule
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.screen.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The episode comment list through CommentViewModel, the comment repository and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommentViewModelTest {
    /**
     * Besides the data and domain modules, the extra module binds the blocked-author store to the
     * fixture's Settings.Factory. It also builds a WelfareApi from whatever optional dependencies
     * are bound, so the view model's graph can resolve.
     */
    private val fixture = ScreenBackendFixture(
        CommentDataModule, CommentDomainModule, InteractionDataModule, ProfileDataModule, MembershipDataModule,
        module {
            single<BlockedAuthorStore> { BlockedAuthorSettingsStore(get<Settings.Factory>()) }
            single { WelfareApi(getOrNull(), getOrNull()) }
        },
    )

    @After
    fun tearDown() = fixture.stop()

    /**
     * Returns only after the state names VIDEO and the pull-to-refresh started by Init has ended,
     * so callers act on a settled first load.
     */
    private fun openEpisode(): CommentViewModel {
        val vm = CommentViewModel()
        vm(CommentAction.Init(VIDEO, 1))
        vm.state.await { it.videoId == VIDEO && !it.isPullToRefresh }
        return vm
    }

    /**
     * Waits for both an empty postingDraftKeys set and the text in the list; checking the text
     * alone could return while the draft is still marked as posting.
     */
    private fun CommentViewModel.post(text: String) {
        this(CommentAction.PostComment(text))
        state.await { s -> s.postingDraftKeys.isEmpty() && s.comments.any { it.comment == text } }
    }

    @Test
    fun postedCommentsComeBackPageByPage() {
        fixture.login()
        val writer = openEpisode()
        // Eleven posts are one more than the ten comments the reader's first page holds, so the
        // reader needs a second page to see them all.
        repeat(11) { writer.post("comment $it") }
        // Newest first: each post goes to the head of the list and adds one to the total.
        assertEquals("comment 10", writer.state.value.comments.first().comment)
        assertEquals(11, writer.state.value.totalCount)

        val reader = openEpisode()
        // The reader sorts by NEW and waits until sorting ends with ten comments; with 11 on the
        // server, hasMore must be true.
        reader(CommentAction.ChangeSortBy(CommentSortType.NEW))
        var s = reader.state.await { !it.isSortingComments && it.comments.size == 10 }
        assertEquals(11, s.totalCount)
        assertTrue(s.hasMore)
        // The second page must add exactly one comment with no duplicate ids and leave hasMore
        // false.
        reader(CommentAction.LoadMore)
        s = reader.state.await { it.pageIndex == 2 && !it.isLoadingMore }
        assertEquals(11, s.comments.size)
        assertEquals(11, s.comments.map { it.id }.toSet().size)
        assertFalse(s.hasMore)
    }

    @Test
    fun deletingNeedsLoginAndRemovesTheCommentForGood() {
        fixture.login()
        val vm = openEpisode()
        vm.post("first")
        vm.post("second")
        val target = vm.state.value.comments.first { it.comment == "second" }

        // Deleting takes two steps: the request only marks the pending id, and DeleteComment then
        // clears it and drops the row, taking the total from 2 to 1.
        vm(CommentAction.RequestDeleteComment(target.id))
        vm.state.await { it.pendingDeleteCommentId == target.id }
        vm(CommentAction.DeleteComment(target.id))
        val s = vm.state.await { st -> st.comments.none { it.id == target.id } }
        assertNull(s.pendingDeleteCommentId)
        assertEquals(1, s.totalCount)
        // The server no longer lists it either.
        val reloaded = openEpisode().state.await { it.comments.isNotEmpty() }
        assertEquals(listOf("first"), reloaded.comments.map { it.comment })

        // Signed out, a delete opens the login overlay and leaves the list alone.
        runBlocking { fixture.session.withConfigSyncLock { fixture.session.clearSessionWhileConfigSyncLocked() } }
        val guest = openEpisode()
        val before = guest.state.await { it.comments.size == 1 }.comments
        guest(CommentAction.DeleteComment(before.single().id))
        guest.state.await { fixture.loginOverlay.isShowing }
        assertEquals(before, guest.state.value.comments)
    }

    @Test
    fun aReplyShowsUnderItsOpenComment() {
        fixture.login()
        val vm = openEpisode()
        vm.post("root")
        val root = vm.state.value.comments.single()
        vm(CommentAction.ShowDetail(root))
        vm.state.await { it.detailComment?.id == root.id }

        vm(CommentAction.PostReply("a reply", root.id, root.id, root.userId, root.name, root.id))
        // The reply goes to the server and the open comment's replies are reloaded from it.
        val s = vm.state.await { st -> st.detailComment?.replies?.any { it.comment == "a reply" } == true && !st.isLoadingReplies }
        assertEquals(1, s.detailComment!!.replyCount)
        assertTrue(s.postingDraftKeys.isEmpty())
        // The root's row in the main list carries the reply too, so the list and the detail view
        // agree.
        assertEquals(listOf("a reply"), s.comments.single().replies.map { it.comment })
    }

    private companion object {
        const val VIDEO = "101"
    }
}
