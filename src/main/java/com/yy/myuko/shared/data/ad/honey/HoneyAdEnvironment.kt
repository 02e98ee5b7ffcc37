/*
 * The ad environment seen at startup is the honeypot host check: a virtual container counts as
 * the honeypot edition. The status type and detector are the ones in feature/honeypot/host.
 */
package com.yy.myuko.shared.data.ad.honey

import android.content.Context
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus
import com.yy.myuko.feature.honeypot.host.internal.AndroidHoneypotEnvironmentDetector

/** 用 Android 默认探测器判定当前进程是否运行在虚拟容器中（Honeypot / Regular / DetectionFailed）。 */
fun detectHoneyAdEnvironment(context: Context): HoneypotEnvironmentStatus =
    AndroidHoneypotEnvironmentDetector(context).detectEnvironment()
