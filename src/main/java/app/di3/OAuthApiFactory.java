/*
 * Supplies the OAuthApi. ServiceModule.provideOAuthApi pairs the given OauthService with the
 * client id resource, and the result passes through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;

import com.ixretec.ixretec.auth.oauth.OauthService;

import oauth.OAuthApi;

import app.di2.Preconditions;

public final class OAuthApiFactory {
    /**
     * An OauthService must be provided first.
     */
    public static OAuthApi provide(Application application, OauthService oauthService) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideOAuthApi(application, oauthService));
    }
}
