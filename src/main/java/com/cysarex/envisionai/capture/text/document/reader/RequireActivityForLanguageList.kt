/*
 * Supplies the hosting activity on demand; requireActivity throws IllegalStateException if the
 * fragment is not attached.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class RequireActivityForLanguageList(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
