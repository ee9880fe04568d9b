/*
 * Adds a draft save call on the version 2 service to Api.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest

suspend fun Api.requestDraftFetch(draft: DraftRequest) =
        getApiV2Service().saveDraft(draft)
