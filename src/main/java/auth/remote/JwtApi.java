/*
 * Retrofit endpoints shaped as Kotlin suspend functions seen from Java: each takes a Continuation
 * last and returns Object rather than the response type.
 */
package auth.remote;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import dev.ai.generator.art.data.remote.request.JWTTokenRequest;
import dev.ai.generator.art.data.remote.response.JWTTokenResponse;
import dev.ai.generator.art.data.remote.response.PremiumIAPResponse;

public interface JwtApi {

    @POST("jwtimage/verification2.php")
    Object verifyJwtToken(
            @Body JWTTokenRequest request,
            Continuation<? super JWTTokenResponse> continuation
    );

    @GET
    Object fetchPremiumStatus(
            @Url String url,
            Continuation<? super PremiumIAPResponse> continuation
    );
}
