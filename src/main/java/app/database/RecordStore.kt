package app.database

import app.model.EndpointEntity

interface RecordStore {
    /**
     * Returns null when no row has this id and version.
     */
    fun fetch(
        key: String,
        value: Long,
    ): EndpointEntity?

    fun save(entity: EndpointEntity)
}
