/*
 * Tests that ProfileRepositoryImpl keeps the fetched profile keyed by user id in ProfileSettings.
 * A new repository over the same settings factory can read that profile back. The invoker answers
 * for whichever user the mutable user field names: user.info builds the profile from the names
 * map, and user.updateProfile writes a new name into that map. It returns 401 when user is null
 * and 404 for any other op.
 */
package com.yy.myuko.shared.data.profile

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.profile.api.ProfileApi
import com.yy.myuko.shared.data.profile.local.ProfileSettings
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The profile snapshot is kept for the user it was fetched for and survives a restart. */
@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryImplTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    /**
     * The server's name for each user. updateProfile changes this map, so later user.info answers
     * show the new name.
     */
    private val names = mutableMapOf("u1" to "Ann", "u2" to "Bob")
    private var user: String? = "u1"

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            val who = user ?: return RdicResponse(401, "")
            val data = when (op) {
                "user.info" -> """{"id":"$who","name":"${names[who]}","titles":[{"text":"VIP","source":"membership"}]}"""
                "user.updateProfile" -> {
                    // Only the "name" field of the update params is read. The reply's data is JSON
                    // null.
                    Json.parseToJsonElement(params).jsonObject["name"]?.jsonPrimitive?.content?.let { names[who] = it }
                    "null"
                }
                else -> return RdicResponse(404, "")
            }
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    /**
     * Each call builds a fresh repository over the same factory, and the user lambda reads the
     * current user field.
     */
    private fun repository() = ProfileRepositoryImpl(ProfileApi(invoker), ProfileSettings(factory), { user }, { false })

    @Test
    fun theSnapshotBelongsToItsUserAndIsRestored() = runBlocking {
        val first = repository()
        assertEquals("Ann", first.getUserProfile().getOrNull()!!.name)
        // A new instance returns the cached "u1" profile, which shows the snapshot survives a
        // rebuild.
        assertEquals("Ann", repository().cachedProfileOf("u1")?.name)

        first.updateProfile(UpdateProfileInput(name = "Anna"))
        // The cached profile for "u1" now has the updated name, even though the update's own
        // result is not checked.
        assertEquals("Anna", first.cachedProfileOf("u1")?.name)
        assertNull(first.cachedProfileOf("u2"))

        user = "u2"
        // After the switch to "u2", nothing is cached for that user until getUserProfile fetches
        // it.
        assertNull(repository().cachedProfileOf("u2"))
        assertEquals("Bob", repository().getUserProfile().getOrNull()!!.name)
    }
}
