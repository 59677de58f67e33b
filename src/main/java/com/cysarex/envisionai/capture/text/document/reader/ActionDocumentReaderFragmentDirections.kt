/*
 * Builds navigation directions out of the document reader screen. One carries the document text
 * and its type as bundle arguments to the ask screen. The other is an argument-free global action
 * to the default destination.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

abstract class ActionDocumentReaderFragmentDirections private constructor() {
    companion object {
        fun toAskEnvisionFragment(document: String?, type: String): NavDirections {
            return ActionDocumentReaderFragmentToAskEnvisionFragment(document, type)
        }

        fun toDefault(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_to_default)
        }
    }

    private data class ActionDocumentReaderFragmentToAskEnvisionFragment(
        private val document: String?,
        private val type: String
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_to_ask_envision_fragment

        /**
         * A new Bundle is built on every read, so callers never share one; a null document is
         * stored under its key as null.
         */
        override val arguments: Bundle
            get() {
                val args = Bundle()
                args.putString("document", document)
                args.putString("type", type)
                return args
            }
    }
}
