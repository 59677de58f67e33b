package il

/** Plan names for analytics. */
object PlanUtils {

    /**
     * The plan a store product id names: the text before its first dot ("annual.winback" is
     * "annual"), the same name the subscription page gives a product in its "plan" property.
     */
    @JvmStatic
    fun normalizePlan(sku: String): String = sku.substringBefore(".")
}
