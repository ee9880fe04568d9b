package app.database

import app.model.EndpointEntity

interface RecordStore {
    /**
     * Returns a non-null EndpointEntity, so callers need no null check.
     */
    fun fetch(
        key: String,
        value: Long,
    ): EndpointEntity

    fun save(entity: EndpointEntity)
}
