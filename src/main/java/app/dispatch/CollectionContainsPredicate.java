/*
 * Turns a captured Collection into a one-argument Kotlin predicate: invoke hands the collection
 * and its argument to one of five static helpers chosen by classId, then boxes the boolean they
 * return. The constructor stores the reference it is given, so every call sees the same collection
 * instance.
 */
package app.dispatch;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class CollectionContainsPredicate implements Function1 {
    // Selects which predicate this instance forwards to.
    public final int classId;
    public final Collection collection;

    public CollectionContainsPredicate(Collection collection, int i) {
        this.classId = i;
        this.collection = collection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean result;
        // Cases 0 to 2 pass the argument uncast; case 3 casts to List and the default to Set, so a
        // mismatched argument throws ClassCastException before the helper runs. Any index above 3
        // or below 0 takes the Set branch.
        switch (this.classId) {
            case 0:
                result = AbstractPersistentList.c(this.collection, obj);
                break;
            case 1:
                result = AbstractPersistentList.b(this.collection, obj);
                break;
            case 2:
                result = PersistentVectorBuilder.a(this.collection, obj);
                break;
            case 3:
                result = SnapshotStateList.d(this.collection, (List) obj);
                break;
            default:
                result = SnapshotStateSet.c(this.collection, (Set) obj);
                break;
        }
        // Boxing is needed because Function1 returns Object.
        return Boolean.valueOf(result);
    }
}
