/*
 * A holder that cannot be instantiated; its factory methods each wrap one of three ViewIds action
 * ids in an a_2 and return it as n_2.
 */
package com.cysarex.envisionai.capture.text

import e5.a_2
import e5.n_2
import app.resources2.ViewIds

class ReaderSources private constructor() {

    companion object Factory {

        fun createPrimary(): n_2 {
            return a_2(ViewIds.primaryAction)
        }

        fun createSecondary(): n_2 {
            return a_2(ViewIds.secondaryAction)
        }

        fun createTertiary(): n_2 {
            return a_2(ViewIds.tertiaryAction)
        }
    }

}
