package features

import billing.getActiveEntitlement
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo

/** What the user's plan opens: premium while RevenueCat reports an active entitlement. */
class AppFeatures private constructor() {

    fun isPremiumUser(): Boolean = RevenueCatRepo.purchaserInfo?.let(::getActiveEntitlement) != null

    companion object {
        val instance = AppFeatures()
    }
}
