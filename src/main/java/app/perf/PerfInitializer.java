package app.perf;

import android.content.Context;

import com.google.firebase.f_2;
import com.google.firebase.o_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

/**
 * Initializes performance tracking components for the application.
 *
 * <p>This class is responsible for:
 * <ul>
 *   <li>Passing the application context to the performance configuration</li>
 *   <li>Setting up the app state monitor with a listener</li>
 *   <li>Starting AppStartTrace when the second argument is given</li>
 *   <li>Initializing SessionManager for gauge collection</li>
 * </ul>
 */
public class PerfInitializer {

    public PerfInitializer(f_2 p_aFirebaseApp, o_2 p_aFirebasePerformance, Executor p_aUiExecutor) {
        Context l_context = p_aFirebaseApp.l();

        // The performance config receives the context before the app state monitor is set up or
        // the start trace runs.
        com.google.firebase.perf.config.a_2.g().O(l_context);

        com.google.firebase.perf.application.a_2 l_perfAppStateMonitor = com.google.firebase.perf.application.a_2.b();
        l_perfAppStateMonitor.i(l_context);
        l_perfAppStateMonitor.j(new PassUiState());

        // The app start trace is set up only when the second argument is non-null. The executor is
        // then required and receives the trace's follow-up task.
        if (p_aFirebasePerformance != null) {
            AppStartTrace l_appStartTrace = AppStartTrace.m();
            l_appStartTrace.w(l_context);
            p_aUiExecutor.execute(new AppStartTrace.c_2(l_appStartTrace));
        }
        // We always use SessionManager to collect gauge data.
        SessionManager.getInstance().initializeGaugeCollection();
    }
}
