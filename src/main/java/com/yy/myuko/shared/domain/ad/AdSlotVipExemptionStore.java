/*
 * Reads, writes and clears memos keyed by placement code; clearAll removes every entry.
 */
package com.yy.myuko.shared.domain.ad;

/**
 * 槽维度 VIP 免广告记录的存取。
 */
public interface AdSlotVipExemptionStore {
    void clear(String placementCode);

    void clearAll();

    AdSlotVipExemptionMemo read(String placementCode);

    void write(String placementCode, AdSlotVipExemptionMemo memo);
}
