package app.common;

import com.cysarex.common.network.PingChecker;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public final class RedirectInterceptor implements Interceptor {

    private final String findClosestServer() {
        return new PingChecker().getClosestServer();
    }

    // Retries the request, then falls back to the closest server found by the ping checker.
    private final Response retryAndRedirect(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // retryCount takes the values 1 and 2, giving two further attempts. A response is returned
        // only when isSuccessful() is true; otherwise the loop tries again.
        for (int retryCount = 1; retryCount < 3; ++retryCount) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response;
                }
                response.close();
            } catch (Exception ex) {
                Timber.e(ex, "CloudFunctionRedirectInterceptor.intercept: ");
            }
        }

        Timber.e(new Throwable("Retries failed, Starting Redirection"),
                "CloudFunctionRedirectInterceptor.retryAndRedirect: Retries failed, Starting Redirection");
        Timber.i("CloudFunctionRedirectInterceptor.intercept: url: " + request.url());
        String newServerUrl = this.findClosestServer();
        // With no server found, the request is sent once more to the original URL.
        if (newServerUrl != null && newServerUrl.length() != 0) {
            // The new URL uses https, the closest server and "northwind", followed by each
            // pathSegment of the original URL in order, and then the original query.
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host(newServerUrl).addPathSegment("northwind");
            for (String pathSegment : request.url().pathSegments()) {
                urlBuilder.addPathSegment(pathSegment);
            }
            urlBuilder.encodedQuery(request.url().encodedQuery());
            HttpUrl newUrl = urlBuilder.build();
            Timber.d("CloudFunctionRedirectInterceptor.intercept: new closest server Url " + newUrl);
            // The result of the redirected attempt, or its exception, goes back to the caller with
            // no further retry.
            return chain.proceed(request.newBuilder().url(newUrl).build());
        }

        return chain.proceed(request);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The first attempt is retried only when it throws. A response that comes back is returned
        // as is, whatever its status.
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            Timber.e(e, "CloudFunctionRedirectInterceptor.intercept: ");
            return this.retryAndRedirect(chain);
        }
    }
}
