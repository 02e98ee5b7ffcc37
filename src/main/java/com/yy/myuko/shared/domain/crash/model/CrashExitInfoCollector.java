/*
 * Platform-supplied hook that collects last process exit information and returns an int.
 */
package com.yy.myuko.shared.domain.crash.model;

/**
 * 上次进程退出信息采集接口，由平台实现注入。
 */
public interface CrashExitInfoCollector {
   int collect();
}
