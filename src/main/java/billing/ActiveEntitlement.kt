package billing

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo

/** The customer's active entitlement (the first, should there be several), or null when none is active. */
fun getActiveEntitlement(info: CustomerInfo): EntitlementInfo? =
    info.entitlements.active.values.firstOrNull()
