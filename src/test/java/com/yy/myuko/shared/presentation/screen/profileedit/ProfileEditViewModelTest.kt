/*
 * Exercises ProfileEditViewModel with the real GetUserProfileUseCase, UpdateProfileUseCase and
 * NicknameValidator over an in-memory Profiles repository registered in Koin. The view model is
 * invoked as a function with actions. Tests wait on its state flow or take the next item of its
 * sideEffects flow, each with a five-second timeout. Profiles records every update input and folds
 * name and sex into its stored profile, so a later save is compared against the saved values. The
 * offline flag makes the fetch fail while userProfile keeps whatever was put into it.
 */
package com.yy.myuko.shared.presentation.screen.profileedit

import arrow.core.Either
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.ProfileError
import com.yy.myuko.shared.domain.profile.model.PresetAvatarPage
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import com.yy.myuko.shared.domain.profile.model.UserProfile
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.profile.usecase.NicknameValidator
import com.yy.myuko.shared.domain.profile.usecase.UpdateProfileUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** What a save of the profile form sends, and its load fallback, through ProfileEditViewModel and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditViewModelTest {
    /** One user's profile; keeps each update; fails the fetch while [offline] is set. */
    private class Profiles : ProfileRepository {
        /**
         * Starts null and is set on each successful fetch. The failed-load test seeds it directly
         * before building the view model.
         */
        override val userProfile = MutableStateFlow<UserProfile?>(null)
        /**
         * Every update input, in the order received.
         */
        val updates = mutableListOf<UpdateProfileInput>()
        var offline = false
        /**
         * The stored sex is 1, so choosing gender 1 in the first test is not a change.
         */
        private var profile = UserProfile("10001", "Demo Viewer", avatar = "a0.png", sex = 1, birthday = "2000-01-01")
        override suspend fun getUserProfile(): Either<ProfileError, UserProfile> =
            if (offline) Either.Left(ProfileError.NetworkFailed("offline")) else Either.Right(profile.also { userProfile.value = it })
        override suspend fun getPresetAvatarPage(page: Long, pageSize: Long): Either<ProfileError, PresetAvatarPage> = error("unused")
        override suspend fun updateProfile(input: UpdateProfileInput): Either<ProfileError, Unit> {
            updates += input
            // Only name and sex are merged; a null field keeps the stored value. newFace is
            // recorded but not applied to the stored avatar.
            profile = profile.copy(name = input.name ?: profile.name, sex = input.sex ?: profile.sex)
            return Either.Right(Unit)
        }
    }

    private val profiles = Profiles()

    @Before
    fun setUp() {
        startKoin {
            modules(module {
                single<ProfileRepository> { profiles }
                // factory builds a new use case on each resolution, while the repository stays the
                // shared single instance.
                factory { GetUserProfileUseCase(profiles) }
                factory { UpdateProfileUseCase(profiles, NicknameValidator()) }
            })
        }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun ProfileEditViewModel.awaitState(predicate: (ProfileEditState) -> Boolean): ProfileEditState =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    private fun ProfileEditViewModel.nextEffect(): ProfileEditEffect = runBlocking { withTimeout(5_000) { sideEffects.first() } }

    @Test
    fun aSaveSendsOnlyTheChangedFieldsAndTheAvatarOnlyWhenOneWasPicked() {
        val vm = ProfileEditViewModel()
        // Waits for the initial load so the edits apply on top of the loaded profile.
        vm.awaitState { !it.isLoading }
        // Leading and trailing spaces are expected to be trimmed. Together with gender 1 matching
        // the stored sex, the only field sent is name = "DemoFan".
        vm(ProfileEditAction.NicknameChanged("  DemoFan "))
        vm(ProfileEditAction.GenderChanged(1))
        // Waiting for isModified means Save runs only after both edits have been applied.
        vm.awaitState { it.isModified }
        vm(ProfileEditAction.Save)
        assertEquals(ProfileEditEffect.SaveSuccess, vm.nextEffect())
        assertEquals(listOf(UpdateProfileInput(name = "DemoFan")), profiles.updates)
        // After a successful save the form counts as unmodified again.
        assertEquals(false, vm.awaitState { !it.isSaving }.isModified)
        // The expected input carries the avatar id "av3", not the image path. The name is not sent
        // again because the stored profile already holds "DemoFan".
        vm(ProfileEditAction.AvatarSelected("av3", "a3.png"))
        vm.awaitState { it.isModified }
        vm(ProfileEditAction.Save)
        assertEquals(ProfileEditEffect.SaveSuccess, vm.nextEffect())
        assertEquals(UpdateProfileInput(newFace = "av3"), profiles.updates.last())
    }

    @Test
    fun aRefusedNameKeepsTheEditForAnotherTry() {
        val vm = ProfileEditViewModel()
        vm.awaitState { !it.isLoading }
        // A name of only spaces is expected to be refused by the validator. The refusal comes back
        // as a ShowMessage effect, with no update sent and the edit still marked modified.
        vm(ProfileEditAction.NicknameChanged("   "))
        vm.awaitState { it.isModified }
        vm(ProfileEditAction.Save)
        assertTrue(vm.nextEffect() is ProfileEditEffect.ShowMessage)
        val state = vm.awaitState { !it.isSaving }
        assertTrue(state.isModified)
        assertEquals(emptyList<UpdateProfileInput>(), profiles.updates)
    }

    @Test
    fun aFailedLoadShowsTheCachedProfileAndTellsWhy() {
        // Seeded before the view model exists, because the load it starts on construction fails
        // while offline.
        profiles.userProfile.value = UserProfile("10001", "Cached Viewer")
        profiles.offline = true
        val vm = ProfileEditViewModel()
        // The failure is reported through an effect. errorMessage stays null, and the cached name
        // fills the form without marking it modified.
        assertTrue(vm.nextEffect() is ProfileEditEffect.ShowMessage)
        val state = vm.awaitState { !it.isLoading }
        assertEquals("Cached Viewer", state.nickname)
        assertEquals(null, state.errorMessage)
        assertEquals(false, state.isModified)
    }
}
