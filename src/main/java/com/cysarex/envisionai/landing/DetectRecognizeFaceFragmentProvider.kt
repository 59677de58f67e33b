package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

/** Returns the fragment it was created with. */
class DetectRecognizeFaceFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Holding this provider keeps the wrapped fragment strongly referenced.
     */
    override fun invoke(): Fragment = fragment
}
