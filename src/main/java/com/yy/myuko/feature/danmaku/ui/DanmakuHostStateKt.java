/*
 * Keeps a list of danmaku tracks at a requested size by growing or shrinking it in place, plus a
 * boolean-to-int helper.
 */
package com.yy.myuko.feature.danmaku.ui;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class DanmakuHostStateKt {

    static final <D extends SizeSpecifiedDanmaku, DT, T extends DanmakuTrack<D, DT>> void setTrackCountImpl(List<T> tracks,
            int newCount, Function2<? super List<? extends T>, ? super Integer, ? extends T> onNewTrack) {
        // 现状和期望相同，不处理
        if (tracks.size() == newCount) {
            return;
        }
        // 现有弹幕条数比期望的少，在列表尾部补充新弹幕条目
        if (newCount >= tracks.size()) {
            // New ids count on from the old size: with 3 tracks and newCount 5, onNewTrack gets
            // ids 3 and 4 and still sees a list of 3, because the new tracks are only added after
            // the loop ends.
            int missingCount = newCount - tracks.size();
            ArrayList<T> toAddTracks = new ArrayList<>(missingCount);
            for (int i = 0; i < missingCount; i++) {
                int id = tracks.size() + i;
                T track = onNewTrack.invoke(tracks, id);
                toAddTracks.add(track);
            }
            tracks.addAll(toAddTracks);
            return;
        }
        // 现有弹幕条数比期望的多，从末尾逐个移除，同时清空受影响的轨道
        int removeCount = tracks.size() - newCount;
        for (int i = 0; i < removeCount; i++) {
            // A negative newCount makes removeCount exceed the size; removeLastOrNull then yields
            // null once the list is empty, so the list simply ends empty.
            T removed = CollectionsKt.removeLastOrNull(tracks);
            if (removed != null) {
                removed.clearAll();
            }
        }
    }

    static final int getInt(boolean value) {
        return value ? 1 : 0;
    }
}
