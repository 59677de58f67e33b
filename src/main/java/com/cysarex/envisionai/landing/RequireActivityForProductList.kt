/*
 * Hands back the fragment's activity when invoked. Calling it before attach or after detach makes
 * requireActivity throw IllegalStateException.
 */
package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityForProductList(private val fragment: Fragment) :
    Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
