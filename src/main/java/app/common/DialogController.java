/*
 * Declares how to dismiss a dialog, check if it shows, and register a dismiss callback.
 */
package app.common;

import kotlin.jvm.functions.Function0;

public interface DialogController {
    void dismiss();

    boolean isShowing();

    void setOnDismissListener(Function0 listener);
}
