/*
 * Checks DataStoreFactory with a small Okio serializer that writes text as v1:<value> and throws
 * CorruptionException for anything else. One test saves a value, then reads it from the store and
 * from the raw file at factory.path. The other plants an undecodable file first and expects the
 * serializer's default back.
 */
package com.yy.myuko.component.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.okio.OkioSerializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Stores live under files/datastore/<name>; a file that no longer decodes starts over from the default. */
@RunWith(RobolectricTestRunner::class)
class DataStoreFactoryTest {
    /**
     * readFrom rejects data without the v1: prefix, and defaultValue fresh is what a replaced
     * corrupt file must yield.
     */
    private object TextSerializer : OkioSerializer<String> {
        override val defaultValue = "fresh"

        override suspend fun readFrom(source: BufferedSource): String {
            val text = source.readUtf8()
            if (!text.startsWith("v1:")) throw CorruptionException("not v1: $text")
            return text.removePrefix("v1:")
        }

        override suspend fun writeTo(t: String, sink: BufferedSink) {
            sink.writeUtf8("v1:$t")
        }
    }

    private val factory = DataStoreFactory(RuntimeEnvironment.getApplication())

    @Test
    fun writesAndReadsBackUnderFilesDatastore() = runBlocking {
        val store = factory.create("roundtrip", TextSerializer)
        store.updateData { "saved" }
        assertEquals("saved", store.data.first())
        assertEquals("v1:saved", FileSystem.SYSTEM.read(factory.path("roundtrip")) { readUtf8() })
    }

    @Test
    fun aCorruptFileIsReplacedByTheDefault() = runBlocking {
        val path = factory.path("corrupt")
        // The directory may not exist yet, so it is created before the corrupt file is written.
        FileSystem.SYSTEM.createDirectories(path.parent!!)
        FileSystem.SYSTEM.write(path) { writeUtf8("garbage") }
        assertEquals("fresh", factory.create("corrupt", TextSerializer).data.first())
    }
}
