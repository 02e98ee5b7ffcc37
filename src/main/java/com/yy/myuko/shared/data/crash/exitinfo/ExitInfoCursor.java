package com.yy.myuko.shared.data.crash.exitinfo;

/**
 * 持久化最近一次已处理的进程退出记录时间戳。
 */
public interface ExitInfoCursor {

    /**
     * 最近一次已扫描到的退出记录时间戳。
     */
    public abstract long lastSeenExitTs();

    /**
     * 持久化 cursor。
     */
    public abstract void saveLastSeenExitTs(long ts);
}
