package app.casenew

/**
 * Keys with their label resource, kept in the order they were put: the spinners list the labels
 * in this order, so a spinner position is an index into keys().
 */
class LabelMap<K, V> {
    private val entries = LinkedHashMap<K, V>()

    fun put(key: K, value: V) {
        entries[key] = value
    }

    operator fun get(key: K?): V? = entries[key]

    fun keys(): List<K> = ArrayList(entries.keys)

    fun values(): List<V> = ArrayList(entries.values)
}
