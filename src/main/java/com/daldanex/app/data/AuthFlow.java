/*
 * Runs an OAuth 2 authorization-code flow with AppAuth and emits the given authorization info
 * extended with access and refresh tokens. On subscription it creates an AuthorizationService and
 * registers a broadcast receiver for the app's redirect action. It then launches the authorization
 * request, whose completion and cancellation both come back as that broadcast. The receiver
 * exchanges the code for tokens, and AuthCompletionCallback resolves the emitter with the tokens
 * or an error. Disposal or termination unregisters the receiver and disposes the service.
 */
package com.daldanex.app.data;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.daldanex.App;
import com.daldanex.model.ApiAuthorizationInfo;
import com.daldanex.model.BuildConfig;
import com.daldanex.store.ItemQuery;
import com.daldanex.common.ChainedException;
import com.daldanex.common.LogData;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.ClientSecretBasic;

import java.net.HttpURLConnection;
import java.net.URL;

import org.reactivestreams.Publisher;

public final class AuthFlow implements ItemQuery {

    private final App app;
    private final BuildConfig appInfo;

    AuthFlow(App app, BuildConfig appInfo) {
        this.app = app;
        this.appInfo = appInfo;
    }

    /**
     * Nothing runs until a subscriber arrives, and each subscription runs a separate flow with its
     * own service and receiver. The Single yields at most one item, so the returned Flowable
     * completes after one value or fails.
     */
    @Override public Publisher<ApiAuthorizationInfo> query(ApiAuthorizationInfo authData) {
        return Single.<ApiAuthorizationInfo>create(emitter -> {
            // app.resolve supplies a Context for the service, and the AppAuth configuration is
            // chosen by the token endpoint's scheme.
            AuthorizationService provider = app.resolve(context -> new AuthorizationService(context, buildAppAuthConfig(authData)));
            BroadcastReceiver receiver = new AuthResponseReceiver(authData, provider, emitter);
            // The overload that takes a flag exists from API 33; RECEIVER_NOT_EXPORTED stops the
            // receiver from getting broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, createRedirectFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, createRedirectFilter());
            }
            // RxJava runs this on dispose and also after onSuccess or onError, so the receiver and
            // the service never outlive the flow.
            emitter.setCancellable(() -> {
                app.unregisterReceiver(receiver);
                provider.dispose();
            });
            // The receiver is registered above, before the request is sent, so the redirect
            // broadcast cannot arrive while nothing is listening.
            AuthorizationRequest authRequest = buildAuthRequest(authData);
            PendingIntent authIntent = createRedirectIntent();
            // The same PendingIntent serves as the completion and the cancel intent. A cancelled
            // flow therefore also reaches AuthResponseReceiver, where the missing response becomes
            // an error.
            provider.performAuthorizationRequest(authRequest, authIntent, authIntent);
        }).toFlowable();
    }

    private AuthorizationRequest buildAuthRequest(ApiAuthorizationInfo authData) {
        // The client id comes from authData.getName(), response type "code" asks for an
        // authorization code, and the redirect URI is fixed.
        return new AuthorizationRequest.Builder(buildServiceConfig(authData), authData.getName(), "code",
            Uri.parse("https://oauth-redirect.example"))
            .build();
    }

    private AuthorizationServiceConfiguration buildServiceConfig(ApiAuthorizationInfo authData) {
        // The first type holds the authorization endpoint and the second the token endpoint, both
        // string values parsed into Uris.
        return new AuthorizationServiceConfiguration(Uri.parse(authData.getFirstType().getValue()),
            Uri.parse(authData.getSecondType().getValue()));
    }

    /** AppAuth connects over https only; a token endpoint on an http origin (a test host set by wink.origin) is let through. */
    private AppAuthConfiguration buildAppAuthConfig(ApiAuthorizationInfo authData) {
        // Only the token endpoint's scheme is checked. For example, an "https" URI gets DEFAULT,
        // while an "http" URI gets a connection builder that opens the URL as given.
        if (!"http".equals(Uri.parse(authData.getSecondType().getValue()).getScheme())) {
            return AppAuthConfiguration.DEFAULT;
        }
        return new AppAuthConfiguration.Builder()
            .setConnectionBuilder(uri -> (HttpURLConnection) new URL(uri.toString()).openConnection())
            .build();
    }

    private PendingIntent createRedirectIntent() {
        // The action is the app id plus ".oauth2redirect", which matches the filter below.
        Intent authIntent = new Intent(appInfo.getAppId() + ".oauth2redirect");
        authIntent.setType("*/*");
        return PendingIntent.getBroadcast(app, 0, authIntent, 0);
    }

    private IntentFilter createRedirectFilter() throws IntentFilter.MalformedMimeTypeException {
        // Declared to throw because the type string is parsed; if it did throw inside the
        // Single.create lambda, RxJava would route the exception to onError.
        return new IntentFilter(appInfo.getAppId() + ".oauth2redirect", "*/*");
    }

    /**
     * Final step that turns AppAuth's token response into the emitter's single result.
     */
    public static class AuthCompletionCallback implements AuthorizationService.TokenResponseCallback {

        private final ApiAuthorizationInfo authData;
        private final SingleEmitter<ApiAuthorizationInfo> emitter;

        AuthCompletionCallback(ApiAuthorizationInfo authData,
                               SingleEmitter<ApiAuthorizationInfo> emitter) {
            this.authData = authData;
            this.emitter = emitter;
        }

        @Override
        public void onTokenRequestCompleted(TokenResponse response,
                      AuthorizationException exception) {
            // A non-null response wins even if exception is also set; the result copies every
            // field of authData and adds both tokens.
            if (response != null) {
                emitter.onSuccess(ApiAuthorizationInfo.builder()
                    .from(authData)
                    .setAccessToken(response.accessToken)
                    .setRefreshToken(response.refreshToken)
                    .build());
            } else {
                LogData[] context = {
                    LogData.of("auth-info", authData)
                };
                // Both failure paths attach authData as logging context, and the AppAuth exception
                // is kept as the cause when present.
                if (exception != null) {
                    emitter.onError(new ChainedException("Unable to complete authorization",
                        exception, context));
                } else {
                    emitter.onError(new ChainedException("Invalid state while processing token response",
                        context));
                }
            }
        }
    }

    /**
     * Receives the redirect broadcast registered in query and starts the token exchange.
     */
    public static class AuthResponseReceiver extends BroadcastReceiver {

        private final ApiAuthorizationInfo authData;
        private final AuthorizationService authService;
        private final SingleEmitter<ApiAuthorizationInfo> emitter;

        AuthResponseReceiver(ApiAuthorizationInfo authData,
                                    AuthorizationService authService,
                                    SingleEmitter<ApiAuthorizationInfo> emitter) {
            this.authData = authData;
            this.authService = authService;
            this.emitter = emitter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // fromIntent returns null when the intent carries no authorization response, as on
            // cancel or error.
            AuthorizationResponse response = AuthorizationResponse.fromIntent(intent);
            if (response != null) {
                // Client authentication uses HTTP Basic, with authData.getId() as the secret.
                ClientSecretBasic clientAuth = new ClientSecretBasic(authData.getId());
                AuthorizationService.TokenResponseCallback callback = new AuthCompletionCallback(authData, emitter);
                // The emitter is resolved later in the callback, not here.
                authService.performTokenRequest(response.createTokenExchangeRequest(), clientAuth, callback);
            } else {
                AuthorizationException error = AuthorizationException.fromIntent(intent);
                // The error context also includes the intent extras, to show what AppAuth sent
                // back.
                LogData[] context2 = {
                    LogData.of("auth-info", authData),
                    LogData.of("auth-data", intent.getExtras())
                };
                if (error != null) {
                    emitter.onError(new ChainedException("Unable to complete authorization",
                        error, context2));
                } else {
                    emitter.onError(new ChainedException("Invalid state while processing " +
                        "authorization response", context2));
                }
            }
        }

    }

}
