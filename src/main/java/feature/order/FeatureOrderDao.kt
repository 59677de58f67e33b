package feature.order

import kotlinx.coroutines.flow.Flow

/**
 * Insert and update suspend. Reading returns a Flow instead.
 */
interface FeatureOrderDao {
    suspend fun insertFeatureOrder(featureOrderEntity: FeatureOrderEntity)

    suspend fun updateFeatureOrder(featureOrderEntity: FeatureOrderEntity)

    fun getAllFeatureOrders(): Flow<List<FeatureOrderEntity>>
}
