package app.common;

import android.os.Handler;

import au.o_2;

import kotlin.jvm.functions.Function0;

public abstract class HandlerUtilsKt {

    /**
     * new Handler() binds to the calling thread's Looper and throws on a thread without one, so
     * call this only from a thread that has a Looper.
     */
    public static final void runDelayed(long delayMillis, Function0 callback) {
        o_2.g(callback, "callback");
        (new Handler()).postDelayed(() -> {
            HandlerUtilsKt.invokeCallback(callback);
        }, delayMillis);
    }

    private static final void invokeCallback(Function0 callback) {
        o_2.g(callback, "$tmp0");
        callback.invoke();
    }
}
