package com.yy.myuko.shared.data.core

/** Lock under which DataStore files are migrated and created, one at a time in the process. */
internal object DataStoreFileMigrationLock
