package api

/**
 * This v1 call's result is wrapped by toApiResponse instead of being returned raw.
 */
internal suspend fun Api.deleteDocument(documentId: String): ApiResponse<DeleteDocumentResponse> {
    return toApiResponse(getApiV1Service().deleteDocument(documentId))
}
