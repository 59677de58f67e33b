package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

/**
 * Returns the fragment it was created with.
 */
class ColorDetectionFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Holding this provider keeps the wrapped fragment reachable.
     */
    override fun invoke(): Fragment = fragment
}
