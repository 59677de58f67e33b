/*
 * Builds a ViewModelOwner that uses the fragment as both its ViewModelStore owner and its
 * saved-state registry owner.
 */
package com.cysarex.envisionai.capture.text.document

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment, fragment)
}
