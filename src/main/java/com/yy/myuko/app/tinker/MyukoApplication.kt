/*
 * The Application that Android starts. Tinker's TinkerApplication loads a patch when one is
 * installed and then hands every Application callback to the ApplicationLike named here, AppLike,
 * which boots the app (crash hooks, Koin through runMyukoApp, startup extenders).
 */
package com.yy.myuko.app.tinker

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

open class MyukoApplication : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL, "com.yy.myuko.app.tinker.AppLike")
