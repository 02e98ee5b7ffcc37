/*
 * One Koin scope per Room database: its id is the database class's qualified name and it holds
 * that database as its RoomDatabase, built on first use from the Context in the root scope with
 * the migrations bound under roomMigrationsQualifier(database class). The file is named after the
 * class, e.g. "AppDatabase.db".
 */
package com.yy.myuko.component.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import kotlin.reflect.KClass
import org.koin.core.Koin
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier._q
import org.koin.core.scope.Scope

private val roomScopeQualifier: StringQualifier = _q("RoomDatabaseScope")

/** Qualifier of the `List<Migration>` applied to the database [database]. */
fun roomMigrationsQualifier(database: KClass<out RoomDatabase>): StringQualifier =
    _q("RoomMigrations:${database.qualifiedName}")

/** The Room scope of the database class named [name], created with its database on first use. */
@JvmName("getOrCreateRoomScopeOf")
fun Koin.getOrCreateRoomScope(name: String): Scope = getOrCreateRoomScope(this, name)

fun getOrCreateRoomScope(koin: Koin, name: String): Scope = synchronized(roomScopeQualifier) {
    koin.getScopeOrNull(name) ?: koin.createScope(name, roomScopeQualifier).also { scope ->
        scope.declare<RoomDatabase>(buildRoomDatabase(koin, name))
    }
}

private fun buildRoomDatabase(koin: Koin, name: String): RoomDatabase {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(name) as Class<RoomDatabase>
    val migrations = koin.getOrNull<List<Migration>>(roomMigrationsQualifier(type.kotlin)).orEmpty()
    return Room.databaseBuilder(koin.get<Context>(), type, "${type.simpleName}.db")
        .addMigrations(*migrations.toTypedArray())
        .build()
}
