package feature.order

import android.content.Context
import androidx.room.Room
import com.cysarex.envisionai.landing.feature_db.FeatureOrderDatabase
import kotlinx.coroutines.flow.Flow

class FeatureOrderRepository(context: Context) {
    // Each repository instance builds its own database object over the file feature_order_db.
    private val database: FeatureOrderDatabase =
        Room.databaseBuilder(context, FeatureOrderDatabase::class.java, "feature_order_db")
            .fallbackToDestructiveMigration()
            .build()

    private val dao: FeatureOrderDao = database.featureOrderDao()

    // get Feature Order flow
    fun getFeatureOrders(): Flow<List<FeatureOrderEntity>> = dao.getAllFeatureOrders()

    // Inserting a new FeatureOrderEntity to the database table
    suspend fun insertFeatureOrder(featureOrder: FeatureOrderEntity) = dao.insertFeatureOrder(featureOrder)

    // Update the existing FeatureOrderEntity from the database table
    suspend fun updateFeatureOrder(featureOrder: FeatureOrderEntity) = dao.updateFeatureOrder(featureOrder)
}
