/*
 * Gives a navigation action with no arguments that targets NavIds.scanFindAction, so callers can
 * open scan-and-find without knowing the id.
 */
package com.cysarex.envisionai.scan_find

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import scanfind.NavIds

abstract class ScanFindProvider {
    companion object {
        fun provideSource(): NavDirections {
            return ActionOnlyNavDirections(NavIds.scanFindAction)
        }
    }
}
