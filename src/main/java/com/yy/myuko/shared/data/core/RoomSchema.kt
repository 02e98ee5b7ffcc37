/*
 * Schema support of the hand-written Room databases: an open delegate that creates the tables from
 * their DDL, and migrations that bring an older file up to the same tables.
 */
package com.yy.myuko.shared.data.core

import androidx.room.RoomOpenDelegate
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.execSQL

/** Creates [ddl] on a new file and hands each opened connection to [onOpened]. */
internal class SchemaOpenDelegate(
    version: Int,
    identityHash: String,
    private val ddl: List<String>,
    private val tables: List<String>,
    private val onOpened: (SQLiteConnection) -> Unit,
) : RoomOpenDelegate(version, identityHash, identityHash) {
    override fun createAllTables(connection: SQLiteConnection) {
        ddl.forEach { connection.execSQL(it) }
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        tables.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(connection: SQLiteConnection) = Unit
    override fun onOpen(connection: SQLiteConnection) = onOpened(connection)
    override fun onPreMigrate(connection: SQLiteConnection) = Unit
    override fun onPostMigrate(connection: SQLiteConnection) = Unit
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
}

/** A migration from [from] to [to] that creates whatever of [ddl] the older file lacks. */
internal class CreateMissingTablesMigration(from: Int, to: Int, private val ddl: List<String>) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {
        ddl.forEach { db.execSQL(it) }
    }

    override fun migrate(connection: SQLiteConnection) {
        ddl.forEach { connection.execSQL(it) }
    }
}
