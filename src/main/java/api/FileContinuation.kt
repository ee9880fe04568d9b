/*
 * Downloads a blob through apiV2Service, turning source and size into names and joining width and
 * height, so 640 and 480 give "640x480".
 */
package api

import app.sync2.ScaleMode
import app.model.SourceConverter

internal suspend fun Api.file(
    id: String,
    format: String,
    source: Int,
    size: Int,
    width: Int,
    height: Int,
    firstPage: Boolean
) =
    apiV2Service.downloadBlob(
        id,
        format,
        SourceConverter.sourceToString(source),
        ScaleMode.nameOf(size),
        "%dx%d".format(width, height),
        firstPage
    )
