/*
 * Tells the user a save finished with a short toast on the host activity, then records an
 * EXPORT_TEXT action through the fragment's feedback tracking.
 */
package com.cysarex.envisionai.capture.text.document

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionTracker

/**
 * Show a toast message when the file has been saved
 */
internal fun showFileSavedToast(fragment: DocumentCaptureFragment) {
    val message: String = fragment.getString(R.string.file_saved)
    // requireActivity throws IllegalStateException when the fragment is detached.
    val requireActivity: FragmentActivity = fragment.requireActivity()
    val makeText: Toast = Toast.makeText(requireActivity, message, Toast.LENGTH_SHORT)
    makeText.show()
    fragment.trackFeedback(FeatureFeedbackActionTracker.Actions.EXPORT_TEXT)
}
