package api

/**
 * Deleting a draft also yields DeleteDocumentResponse; documentId here names the draft.
 */
internal suspend fun Api.deleteDraft(documentId: String): ApiResponse<DeleteDocumentResponse> {
    return toApiResponse(getApiV1Service().deleteDraft(documentId))
}
