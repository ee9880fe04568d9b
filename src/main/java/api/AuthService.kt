/*
 * Declares the Retrofit contract for endpoint discovery, user registration and login, token
 * refresh and migration, and the second-factor and password actions. The two endpoint lookups
 * return a Call, which sends nothing until the caller runs execute or enqueue, so they can be used
 * outside coroutines. Every other method is a suspend function that returns a Response, where a
 * non-2xx status comes back without an exception and must be checked. The authorize/active calls
 * take the Authorization header value as an argument and send it unchanged, so the caller must
 * supply the complete value.
 */
package api

import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.ChangePasswordRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.VerifyOtpCodeRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.action.VerifySmsCodeRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.login.LoginUserRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.login.LoginUserTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.request.register.RegisterUserRequest
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.ActionResponse
import com.ixtadex.inspect4all.common.api.v3.model.auth.response.AuthResponse
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointListModel
import com.ixtadex.inspect4all.common.api.v3.model.password.RequestPasswordRequest
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.token.MigrateTokenResponse
import com.ixtadex.inspect4all.common.api.v3.model.token.RefreshTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.token.RefreshTokenResponse
import com.ixtadex.inspect4all.common.api.v3.model.user.request.VerifyTokenRequest
import com.ixtadex.inspect4all.common.api.v3.model.user.response.VerifyTokenResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthService {

  /**
   * When endpointsHash is null, Retrofit omits the parameter from the URL entirely.
   */
  @GET("endpoint")
  fun getEndpoints(@Query("endpointsHash") endpointsHash: String?): Call<EndpointListModel>

  @GET("endpoint/{id}")
  fun getEndpointDetails(@Path(value = "id") id: String): Call<EndpointDetailsModel>

  /**
   * id selects the endpoint in the path. Registration and both login calls answer with
   * AuthResponse.
   */
  @POST("endpoint/{id}/registeruser")
  suspend fun registerUser(
    @Path(value = "id") id: String,
    @Body registerUserRequest: RegisterUserRequest
  ): Response<AuthResponse>

  @POST("endpoint/{id}/requestpassword")
  suspend fun requestPassword(
    @Path(value = "id") id: String,
    @Body passwordRequest: RequestPasswordRequest
  ): Response<Unit>

  @PUT("endpoint/{id}/loginuser")
  suspend fun loginUser(
    @Path(value = "id") id: String,
    @Body loginUserRequest: LoginUserRequest
  ): Response<AuthResponse>

  @PUT("endpoint/{id}/loginuserwithtoken")
  suspend fun loginUserWithToken(
    @Path(value = "id") id: String,
    @Body loginUserTokenRequest: LoginUserTokenRequest
  ): Response<AuthResponse>

  /**
   * Neither token call has a path id, so the whole request is carried in the body.
   */
  @POST("token/active")
  suspend fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): Response<RefreshTokenResponse>

  @PUT("token")
  suspend fun migrateToken(@Body migrateTokenRequest: MigrateTokenRequest): Response<MigrateTokenResponse>

  /**
   * Unlike the token calls above, this call names the user in the path.
   */
  @POST("user/{id}/verifytoken")
  suspend fun verifyUserToken(
    @Path("id") id: String,
    @Body verifyTokenRequest: VerifyTokenRequest
  ): Response<VerifyTokenResponse>

  /**
   * Sends only the Authorization header and no request body.
   */
  @POST("authorize/active/sendtextmessagecode")
  suspend fun sendTextMessageCode(@Header("Authorization") token: String): Response<ActionResponse>

  @POST("authorize/active/verifytextmessagecode")
  suspend fun verifyTextMessageCode(
    @Header("Authorization") token: String,
    @Body verifySmsCodeRequest: VerifySmsCodeRequest
  ): Response<ActionResponse>

  @POST("authorize/active/verifyotpcode")
  suspend fun verifyOtpCode(
    @Header("Authorization") token: String,
    @Body verifyOtpCode: VerifyOtpCodeRequest
  ): Response<ActionResponse>

  @POST("authorize/active/changepassword")
  suspend fun changePassword(
    @Header("Authorization") token: String,
    @Body changePasswordRequest: ChangePasswordRequest
  ): Response<ActionResponse>
}
