/*
 * Gives Fragments a typed view binding: the Fragment(layoutId) constructor inflates the layout,
 * the supplied factory wraps the resulting view, and binding is exposed for as long as the view
 * lives.
 */
package com.cysarex.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<T : ViewBinding>(
    @LayoutRes layoutId: Int,
    private val viewBindingFactory: (View) -> T
) : Fragment(layoutId) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var _binding: ViewBinding? = null
    @Suppress("UNCHECKED_CAST")
    protected val binding get(): T = _binding!! as T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If super returns no view, no binding is made and null is returned; otherwise the
        // binding's root is returned as the fragment's view.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            _binding = viewBindingFactory(this)
        }?.let { binding.root }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the binding on the main thread after the view is torn down
        val released = _binding
        // The release is posted, so binding stays readable for the rest of the current main-thread
        // work, and the identity check stops it from clearing a newer binding made if the view is
        // recreated first.
        mainHandler.post { if (_binding === released) _binding = null }
    }
}
