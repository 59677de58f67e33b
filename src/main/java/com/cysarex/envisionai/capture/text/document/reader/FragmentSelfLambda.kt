/*
 * Wraps a fragment as a no-argument function that returns that same fragment on every call.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.fragment.app.Fragment

internal class FragmentSelfLambda(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
