/*
 * Gives two ways to start browser-based payment authentication from
 * PaymentBrowserAuthContract.Args, both through the a(Object) method they override.
 * LauncherAuthHandler passes the args straight to its launcher. WebAuthHandler rewrites the args
 * with a value from its host, turns them into a Bundle and asks the host to start one of two
 * activities.
 */
package app.payments;

import android.os.Bundle;

import com.stripe.android.auth.PaymentBrowserAuthContract;
import com.stripe.android.payments.StripeBrowserLauncherActivity;
import com.stripe.android.view.PaymentAuthWebViewActivity;

public interface BrowserAuthHandler extends com.stripe.android.view.i_2 {

    final class LauncherAuthHandler implements BrowserAuthHandler {
        private final g.c_2 launcher;

        public LauncherAuthHandler(g.c_2 launcher) {
            this.launcher = launcher;
        }

        /**
         * Casts its argument, so anything other than PaymentBrowserAuthContract.Args throws
         * ClassCastException.
         */
        @Override
        public void a(Object o) {
            launchWithLauncher((PaymentBrowserAuthContract.Args) o);
        }

        public void launchWithLauncher(PaymentBrowserAuthContract.Args args) {
            this.launcher.a(args);
        }
    }

    final class WebAuthHandler implements BrowserAuthHandler {
        private final lo.a_2 defaultReturnUrl;

        private final com.stripe.android.view.j_2 host;

        public WebAuthHandler(com.stripe.android.view.j_2 host, lo.a_2 defaultReturnUrl) {
            this.host = host;
            this.defaultReturnUrl = defaultReturnUrl;
        }

        @Override
        public void a(Object o) {
            launchWebAuth((PaymentBrowserAuthContract.Args) o);
        }

        public void launchWebAuth(PaymentBrowserAuthContract.Args args) {
            Bundle bundle = PaymentBrowserAuthContract.Args.b(args, null, 0, null, null, null, false, null, null, false, false, this.host.c(), null, false, 7167, null).v();
            // Picks StripeBrowserLauncherActivity when args.t(defaultReturnUrl) or args.u() is
            // true. Only when both are false does it fall back to PaymentAuthWebViewActivity.
            Class returnToActivity = (args.t(this.defaultReturnUrl) || args.u()) ? StripeBrowserLauncherActivity.class : PaymentAuthWebViewActivity.class;
            this.host.d(returnToActivity, bundle, args.f());
        }
    }
}
