package app.network;

import app.account.AccountSession;

import eh.Interceptor;
import eh.Request;
import eh.Response;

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

        // Add Authorization header
        requestBuilder.b("Authorization", AccountSession.getInstance().getDetailSecond() + " " + AccountSession.getInstance().getDetailFirst());

        request = requestBuilder.build();

        return chain.proceed(request);
    }

}
