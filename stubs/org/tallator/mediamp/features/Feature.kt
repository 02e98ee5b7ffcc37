// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: the feature
// lookup (`player.features[PlaybackSpeed]`), written from its callers.
package org.tallator.mediamp.features

/** An optional capability of a player, looked up through its [FeatureKey]. */
interface Feature

/** The key of a [Feature]; each feature's companion object is its key. */
interface FeatureKey<F : Feature>

/** The features of one player. */
interface PlayerFeatures {
    operator fun <F : Feature> get(key: FeatureKey<F>): F?

    operator fun <F : Feature> contains(key: FeatureKey<F>): Boolean = get(key) != null
}

private class MapPlayerFeatures(private val map: Map<FeatureKey<*>, Feature>) : PlayerFeatures {
    @Suppress("UNCHECKED_CAST")
    override fun <F : Feature> get(key: FeatureKey<F>): F? = map[key] as F?
}

/** Builds [PlayerFeatures] from key/feature pairs; a later pair for the same key wins. */
fun playerFeaturesOf(vararg features: Pair<FeatureKey<*>, Feature>): PlayerFeatures =
    MapPlayerFeatures(features.toMap())

/** Builds [PlayerFeatures] by adding features one by one. */
fun buildPlayerFeatures(block: PlayerFeaturesBuilder.() -> Unit): PlayerFeatures =
    PlayerFeaturesBuilder().apply(block).build()

class PlayerFeaturesBuilder {
    private val map = LinkedHashMap<FeatureKey<*>, Feature>()

    fun <F : Feature> add(key: FeatureKey<F>, feature: F) {
        map[key] = feature
    }

    fun build(): PlayerFeatures = MapPlayerFeatures(LinkedHashMap(map))
}
