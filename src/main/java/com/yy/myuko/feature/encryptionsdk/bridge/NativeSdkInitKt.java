/*
 * Performs one-time setup of the native SDK: it registers the algorithms, looks up each production
 * algorithm's definition, and packs ids, mapped numeric ids and key lengths into parallel arrays,
 * which go to nativeSdkInit together with two byte strings from VaultKt. A synchronized method and
 * a volatile flag keep the setup from running again once it has succeeded.
 */
package com.yy.myuko.feature.encryptionsdk.bridge;

import com.yy.myuko.feature.encryptionsdk.core.AlgorithmDefinition;
import com.yy.myuko.feature.encryptionsdk.core.ProductionKt;
import com.yy.myuko.feature.encryptionsdk.core.RegistryKt;
import com.yy.myuko.feature.encryptionsdk.crypto.AlgorithmsKt;
import com.yy.myuko.feature.encryptionsdk.security.VaultKt;

import app.dispatch.SdkUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.UByte;
import kotlin.UShort;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class NativeSdkInitKt {
    /**
     * Set only after nativeSdkInit returns; an empty production list leaves it false, so later
     * calls redo the registration and lookup.
     */
    private static volatile boolean nativeSdkInitialized;

    /**
     * Maps the string VaultKt.S_xj2QHRw returns for each code 1 to 6 onto the matching int, for
     * example code 3 to 3, in insertion order.
     */
    private static final Map<String, Integer> buildNameToMcAlgoIdMap() {
        List algoCodes = CollectionsKt.listOf(new UShort[]{UShort.box_impl((short) 1), UShort.box_impl((short) 2),
                UShort.box_impl((short) 3), UShort.box_impl((short) 4), UShort.box_impl((short) 5),
                UShort.box_impl((short) 6)});
        List mcAlgoIds = CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5, 6});
        Iterable pairs = (Iterable) CollectionsKt.zip((Iterable) algoCodes, (Iterable) mcAlgoIds);
        int capacity = SdkUtils.mapCapacityAtLeast(pairs, 16);
        Map result = new LinkedHashMap(capacity);
        Iterator iterator = pairs.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Pair pair = (Pair) item;
            short code = ((UShort) pair.component1()).unbox_impl();
            int v = ((Number) pair.component2()).intValue();
            Pair pair2 = TuplesKt.to(VaultKt.S_xj2QHRw(code), Integer.valueOf(v));
            result.put(pair2.getFirst(), pair2.getSecond());
        }
        return result;
    }

    public static final synchronized void ensureNativeSdkInitialized() {
        if (!nativeSdkInitialized) {
            AlgorithmsKt.ensureAlgorithmsRegistered();
            List<UByte> algorithms = ProductionKt.productionAlgorithms();
            if (!algorithms.isEmpty()) {
                Map<String, Integer> nameToMcAlgoId = buildNameToMcAlgoIdMap();
                byte[] algorithmIds = new byte[algorithms.size()];
                byte[] mcAlgoIds = new byte[algorithms.size()];
                short[] keyLengths = new short[algorithms.size()];
                int size = ((Collection) algorithms).size();
                for (int i = 0; i < size; i++) {
                    // An id with no registered definition leaves zeros at index i in all three
                    // arrays, which keeps them aligned with the list.
                    AlgorithmDefinition algorithm = RegistryKt.getAlgorithm_7apg3OU(algorithms.get(i).unbox_impl());
                    if (algorithm != null) {
                        algorithmIds[i] = algorithms.get(i).unbox_impl();
                        Integer mcAlgoId = nameToMcAlgoId.get(algorithm.getName());
                        // A name that is absent from the map is sent as 0.
                        mcAlgoIds[i] = (byte) (mcAlgoId != null ? mcAlgoId.intValue() : 0);
                        keyLengths[i] = (short) algorithm.getKeyLength();
                    }
                }
                // The strings are turned into bytes with Kotlin's encodeToByteArray, which uses
                // UTF-8.
                NativeSdk_androidKt.nativeSdkInit(algorithmIds, mcAlgoIds, keyLengths,
                        StringsKt.encodeToByteArray(VaultKt.S_xj2QHRw((short) 15)),
                        StringsKt.encodeToByteArray(VaultKt.S_xj2QHRw((short) 16)));
                nativeSdkInitialized = true;
                return;
            }
        }
    }
}
