package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

/** Returns the fragment it was created with. */
class ObjectDetectionFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * No copy is made. Callers get the very fragment that was passed in.
     */
    override fun invoke(): Fragment = fragment
}
