/*
 * Binds the default DataStoreFactory over the app Context, unless the application bound its own.
 */
package com.yy.myuko.component.datastore

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.component.koin.configuration.koinAutoConfiguration
import com.yy.myuko.component.koin.configuration.missInstances
import org.koin.core.qualifier.TypeQualifier

val dataStoreAutoConfiguration: KoinAutoConfiguration = koinAutoConfiguration {
    if (missInstances(TypeQualifier(DataStoreFactory::class))) {
        module { single { DataStoreFactory(get()) } }
    }
}
