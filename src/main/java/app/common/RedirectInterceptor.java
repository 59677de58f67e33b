package app.common;

import au.o_2;

import com.cysarex.common.network.PingChecker;

import ix.r_2;
import ix.s;
import ix.w_2;
import ix.y_2;

import java.util.List;

public final class RedirectInterceptor implements s {

    private final String findClosestServer() {
        return new PingChecker().getClosestServer();
    }

    // Retries the request, then falls back to the closest server found by the ping checker.
    private final y_2 retryAndRedirect(s.a_2 chain) {
        w_2 request = chain.h();

        // retryCount takes the values 1 and 2, giving two further attempts. A response is returned
        // only when u() is true; otherwise the loop tries again.
        for (int retryCount = 1; retryCount < 3; ++retryCount) {
            try {
                y_2 response = chain.b(request);
                if (response.u()) {
                    return response;
                }
            } catch (Exception ex) {
                t20.a_2.a.d(ex, "CloudFunctionRedirectInterceptor.intercept: ");
            }
        }

        t20.a_2.a_3 logger = t20.a_2.a;
        logger.d(new Throwable("Retries failed, Starting Redirection"),
                "CloudFunctionRedirectInterceptor.retryAndRedirect: Retries failed, Starting Redirection");
        logger.h("CloudFunctionRedirectInterceptor.intercept: url: " + request.j());
        String newServerUrl = this.findClosestServer();
        // With no server found, the request is sent once more to the original URL.
        if (newServerUrl != null && newServerUrl.length() != 0) {
            // The new URL uses https, the closest server and "northwind", followed by each
            // pathSegment of the original URL in order.
            r_2.a_2 urlBuilder = new r_2.a_2().t("https").i(newServerUrl).b("northwind");
            for (String pathSegment : (List<String>) request.j().n()) {
                urlBuilder.b(pathSegment);
            }
            r_2 newUrl = urlBuilder.d();
            t20.a_2.a.a("CloudFunctionRedirectInterceptor.intercept: new closest server Url " + newUrl);
            // The result of the redirected attempt, or its exception, goes back to the caller with
            // no further retry.
            return chain.b(request.h().h(newUrl).a());
        }

        return chain.b(request);
    }

    @Override
    public y_2 a(s.a_2 chain) {
        // The first attempt is retried only when it throws. A response that comes back is returned
        // as is, whatever its status.
        o_2.g(chain, "chain");
        w_2 request = chain.h();
        try {
            return chain.b(request);
        } catch (Exception e) {
            t20.a_2.a.d(e, "CloudFunctionRedirectInterceptor.intercept: ");
            return this.retryAndRedirect(chain);
        }
    }
}
