/*
 * Profile step of the start: the build profile (Dev, Test, Prod) goes into the properties under
 * "app.profile", so later property steps and the caller's block see it, and into Koin as the
 * MyukoProfile instance.
 */
package com.yy.myuko.application.profile

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.MyukoProfile

fun profileProperties(dsl: KoinBootDSL) {
    dsl.properties { properties["app.profile"] = MyukoBuildConfig.profile.name }
}

fun profileModules(dsl: KoinBootDSL) {
    dsl.module { single<MyukoProfile> { MyukoBuildConfig.profile } }
}
