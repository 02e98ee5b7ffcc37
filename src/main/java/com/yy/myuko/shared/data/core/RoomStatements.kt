/*
 * Small helpers that the hand-written Room *_Impl classes share: prepared statements on the
 * connection Room hands out, values bound as parameters, columns read by name.
 */
package com.yy.myuko.shared.data.core

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/** Binds [args] to the statement's parameters 1..n (null, String, Boolean, Int, Long, Double). */
internal fun SQLiteStatement.bindAll(vararg args: Any?) {
    args.forEachIndexed { i, value ->
        val index = i + 1
        when (value) {
            null -> bindNull(index)
            is String -> bindText(index, value)
            is Boolean -> bindLong(index, if (value) 1L else 0L)
            is Int -> bindLong(index, value.toLong())
            is Long -> bindLong(index, value)
            is Double -> bindDouble(index, value)
            else -> throw IllegalArgumentException("unsupported SQL argument: ${value::class}")
        }
    }
}

internal fun SQLiteStatement.text(column: String): String = getText(getColumnIndexOrThrow(this, column))
internal fun SQLiteStatement.textOrNull(column: String): String? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getText(it) }
internal fun SQLiteStatement.long(column: String): Long = getLong(getColumnIndexOrThrow(this, column))
internal fun SQLiteStatement.longOrNull(column: String): Long? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getLong(it) }
internal fun SQLiteStatement.int(column: String): Int = long(column).toInt()
internal fun SQLiteStatement.intOrNull(column: String): Int? = longOrNull(column)?.toInt()
internal fun SQLiteStatement.bool(column: String): Boolean = long(column) != 0L
internal fun SQLiteStatement.boolOrNull(column: String): Boolean? = longOrNull(column)?.let { it != 0L }
internal fun SQLiteStatement.doubleOrNull(column: String): Double? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getDouble(it) }

internal fun <T> SQLiteConnection.queryList(sql: String, args: Array<out Any?>, row: (SQLiteStatement) -> T): List<T> =
    prepare(sql).use { stmt ->
        stmt.bindAll(*args)
        val result = mutableListOf<T>()
        while (stmt.step()) result.add(row(stmt))
        result
    }

internal fun SQLiteConnection.executeSql(sql: String, args: Array<out Any?>) {
    prepare(sql).use { stmt ->
        stmt.bindAll(*args)
        stmt.step()
    }
}

/** Reads all rows of [sql] on a read connection. */
internal suspend fun <T> RoomDatabase.queryList(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): List<T> =
    performSuspending(this, true, false) { it.queryList(sql, args, row) }

/** Reads the first row of [sql], or null. */
internal suspend fun <T> RoomDatabase.queryFirst(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): T? =
    queryList(sql, *args, row = row).firstOrNull()

/** Runs a write statement in its own transaction. */
internal suspend fun RoomDatabase.execute(sql: String, vararg args: Any?) {
    performSuspending(this, false, true) { it.executeSql(sql, args) }
}

/** A Flow of the rows of [sql] that queries again whenever one of [tables] changes. */
internal fun <T> RoomDatabase.observeList(tables: Array<String>, sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): Flow<List<T>> =
    createFlow(this, false, tables) { it.queryList(sql, args, row) }
