package app.common

import android.content.Context
import android.widget.Toast

/**
 * An unknown resourceId makes getString throw Resources.NotFoundException before any toast is
 * created.
 */
fun makeToastFromResource(resourceId: Int, context: Context, length: Int = Toast.LENGTH_LONG): Toast =
    context.getString(resourceId).showToast(context, length)

/** The toast is already shown when it is returned, so callers can only cancel it. */
fun String.showToast(context: Context, length: Int = Toast.LENGTH_LONG): Toast =
    Toast.makeText(context, this, length).apply { show() }
