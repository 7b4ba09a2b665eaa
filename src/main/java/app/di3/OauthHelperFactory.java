package app.di3;

import android.app.Application;

import com.ixretec.ixretec.auth.oauth.OauthService;

import oauth.OAuthApi;

import of.a_2;

import app.di2.b_2;

public final class OauthHelperFactory implements a_2 {
    /**
     * Returns OAuthApi despite the name; an OauthService must be provided first.
     */
    public static OAuthApi provide(Application application, OauthService oauthService) {
        return b_2.d(ServiceModule.INSTANCE.provideOauthHelper(application, oauthService));
    }
}
