/*
 * Rewrites each outgoing request's URL through ApiUrls.localize and adds an Authorization header
 * read from AccountSession at the moment the request runs.
 */
package app.network;

import app.account.AccountSession;

import common.ApiUrls;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

class AuthInterceptor implements Interceptor {

    final ApiClient client;

    AuthInterceptor(ApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends, so a request already carrying Authorization keeps both; the value is
        // getDetailSecond, a space, then getDetailFirst.
        requestBuilder.url(ApiUrls.localize(request.url().toString()));

        // Add Authorization header
        requestBuilder.addHeader("Authorization", AccountSession.getInstance().getDetailSecond() + " " + AccountSession.getInstance().getDetailFirst());

        request = requestBuilder.build();

        return chain.proceed(request);
    }

}
