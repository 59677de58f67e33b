package app.common;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public abstract class ToastUtilsKt {

    /**
     * An unknown resourceId makes getString throw Resources.NotFoundException before any toast is
     * created.
     */
    public static final Toast makeToastFromResource(int resourceId, Context context, int length) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(resourceId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return showToast(string, context, length);
    }

    public static final Toast showToast(String message, Context context, int length) {
        Intrinsics.checkNotNullParameter(message, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // The toast is already shown when it is returned, so callers can only cancel it.
        Toast toast = Toast.makeText(context, message, length);
        toast.show();
        Intrinsics.checkNotNullExpressionValue(toast, "apply(...)");
        return toast;
    }

    /**
     * When bit 2 of mask is set, length is replaced by 1, which is Toast.LENGTH_LONG.
     */
    public static Toast makeToastFromResource$default(int resourceId, Context context, int length, int mask, Object handler) {
        return makeToastFromResource(resourceId, context, (mask & 2) != 0 ? 1 : length);
    }

    public static Toast showToast$default(String message, Context context, int length, int mask, Object handler) {
        return showToast(message, context, (mask & 2) != 0 ? 1 : length);
    }
}
