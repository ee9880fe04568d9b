/*
 * Map base that assumes the concrete instance is also a BackingMap. size, isEmpty, equals and the
 * key, value and entry views all cast this to BackingMap and read through it. Hashing and printing
 * go through the entry view.
 */
package app.collections

import app.maps.BackingMap
import app.maps.BackingMapEntries
import app.maps.BackingMapKeys
import app.maps.BackingMapValues

abstract class ReadOnlyMap<K, V> : Map<K, V> {
    override fun containsValue(value: V): Boolean =
        entries.any { it.value == value }

    override val entries: Set<Map.Entry<K, V>>
        get() =
            BackingMapEntries(this as BackingMap<K, V>)

    override val keys: Set<K>
        get() = BackingMapKeys(this as BackingMap<K, V>)

    override val size: Int
        get() = (this as BackingMap<K, V>)
            .count

    override val values: Collection<V>
        get() = BackingMapValues(this as BackingMap<K, V>)

    override fun isEmpty(): Boolean {
        return (this as BackingMap<K, V>).count == 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Map<*, *>) return false
        val map = this as BackingMap<K, V>
        if (map.count != other.size) return false
        // Once the counts are equal, finding every entry of the other map here with the same value
        // proves the two maps are equal.
        return other.entries.all { entry ->
            if (entry == null) return@all false
            val key = entry.key
            val ourValue = map[key as K]
            // A null value matches only if the key is really present, so {a=null} does not equal a
            // map of the same size that lacks key a.
            entry.value == ourValue && (ourValue != null || map.containsKey(key))
        }
    }

    override fun hashCode(): Int = entries.hashCode()

    override fun toString(): String = entries.joinToString(", ", "{", "}") {
        // A map that contains itself prints "(this Map)" in that place instead of recursing
        // forever.
        val key = if (it.key === this) "(this Map)" else it.key.toString()
        val value = if (it.value === this) "(this Map)" else it.value.toString()
        "$key=$value"
    }
}
