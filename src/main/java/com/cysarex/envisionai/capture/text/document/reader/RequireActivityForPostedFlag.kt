/*
 * Returns the fragment's hosting activity when invoked; requireActivity throws
 * IllegalStateException when the fragment is detached.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class RequireActivityForPostedFlag(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
