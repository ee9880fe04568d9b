/*
 * Fieldless marker object; @Keep protects it from removal or renaming during shrinking.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint.features

import androidx.annotation.Keep

@Keep
object MultipleDeviceSessionsModel
