/*
 * Gives a fragment's arguments bundle on demand, failing loudly instead of returning null when
 * none were set.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Get fragment [Fragment] arguments or throw [IllegalStateException]
 */
internal class FragmentArgumentsLambda(private val fragment: Fragment): () -> Bundle {
    /**
     * Arguments are read at each call, not at construction, so the bundle may be attached after
     * this object exists.
     */
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
