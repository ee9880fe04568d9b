/*
 * Groups an endpoint's optional feature settings, and every field is nullable. A field stays null
 * when the JSON omits its key or sends null for it. EndpointDetailsModel reads this object and
 * treats a non-null anonymous login, password reset, multiple device session or register entry as
 * that feature being switched on.
 */
package com.ixtadex.inspect4all.common.api.v3.model.endpoint

import androidx.annotation.Keep
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.AnonymousLoginModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.FeatureOptionalModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.ForgotPasswordModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.LockTimeoutModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.MultipleDeviceSessionsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.RegisterModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.features.SessionExpirationModel
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class FeaturesModel(
    @JsonName("anonymousLogin")
    val anonymousLogin: AnonymousLoginModel?,
    @JsonName("forgotPassword")
    val forgotPassword: ForgotPasswordModel?,
    @JsonName("multipleDeviceSessions")
    val multipleDeviceSessions: MultipleDeviceSessionsModel?,
    @JsonName("register")
    val register: RegisterModel?,
    @JsonName("cases")
    val cases: FeatureOptionalModel?,
    @JsonName("folders")
    val folders: FeatureOptionalModel?,
    @JsonName("calendarTasks")
    val calendarTasks: FeatureOptionalModel?,
    @JsonName("notifications")
    val notifications: FeatureOptionalModel?,
    @JsonName("lockTimeout")
    val lockTimeout: LockTimeoutModel?,
    @JsonName("sessionExpiration")
    val sessionExpiration: SessionExpirationModel?
)
