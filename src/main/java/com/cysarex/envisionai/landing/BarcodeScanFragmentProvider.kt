package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

/** Returns the fragment it was created with. */
class BarcodeScanFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Same instance on every call. The fragment stays reachable as long as this is held.
     */
    override fun invoke(): Fragment = fragment
}
