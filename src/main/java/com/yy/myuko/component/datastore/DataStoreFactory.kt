/*
 * Builds file-backed DataStores under the app's files dir ("datastore/<name>"), each written through
 * an OkioSerializer. A file that no longer decodes is replaced by the serializer's default value,
 * so a corrupt store starts over instead of failing every read.
 */
package com.yy.myuko.component.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.okio.OkioSerializer
import androidx.datastore.core.okio.OkioStorage
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import androidx.datastore.core.DataStoreFactory as CoreDataStoreFactory

class DataStoreFactory(
    private val context: Context,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {
    /** The DataStore kept in the file [name]; create each name once and share it. */
    fun <T> create(name: String, serializer: OkioSerializer<T>): DataStore<T> =
        CoreDataStoreFactory.create(
            storage = OkioStorage(FileSystem.SYSTEM, serializer) { path(name) },
            corruptionHandler = ReplaceFileCorruptionHandler { handleCorruption(serializer, name, it) },
            scope = scope,
        )

    /** The file of the store [name]. */
    fun path(name: String): Path = context.filesDir.resolve("datastore/$name").toOkioPath()

    private fun <T> handleCorruption(serializer: OkioSerializer<T>, name: String, e: CorruptionException): T {
        Logger.withTag("DataStoreFactory").w(e) { "DataStore $name is corrupt; starting over from its default" }
        return serializer.defaultValue
    }
}
