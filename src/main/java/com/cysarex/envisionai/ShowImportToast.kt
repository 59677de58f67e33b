/*
 * Shows the import message as a short toast, using the activity's base context.
 */
package com.cysarex.envisionai

import android.widget.Toast

internal suspend fun showImportToast(activity: MainActivity) {
    Toast.makeText(activity.baseContext, R.string.import_toast, Toast.LENGTH_SHORT).show()
}
