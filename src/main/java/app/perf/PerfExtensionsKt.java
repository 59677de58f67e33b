package app.perf;

import com.google.firebase.c_2;

import runtime.Intrinsics;

public abstract class PerfExtensionsKt {

    /**
     * Extension function that returns the default instance of the [PassUiEvent] class.
     *
     * @return The [PassUiEvent] instance
     */
    public static final PassUiEvent getPerformance(c_2 $this$performance) {
        Intrinsics.checkNotNullParameter($this$performance, "<this>");
        PassUiEvent passUiEvent = PassUiEvent.getInstance();
        Intrinsics.checkNotNullExpressionValue(passUiEvent, "getInstance()");
        return passUiEvent;
    }
}
