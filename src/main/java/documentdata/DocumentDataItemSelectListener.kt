/*
 * Callback through which a chosen document item is handed on.
 */
package documentdata

import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

interface DocumentDataItemSelectListener {
    fun selectDocumentItem(model: DocumentDataItemModel)
}
