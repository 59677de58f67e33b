package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

/** Returns the fragment it was created with. */
class InstantTextFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Always the same instance. Holding this provider keeps the fragment reachable.
     */
    override fun invoke(): Fragment = fragment
}
