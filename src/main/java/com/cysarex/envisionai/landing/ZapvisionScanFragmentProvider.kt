/*
 * Returns the fragment given at construction, unchanged, on every call.
 */
package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment

class ZapvisionScanFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
