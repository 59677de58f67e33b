package feature.order;

import android.content.Context;

import androidx.room.Room;

import com.cysarex.envisionai.landing.feature_db.FeatureOrderDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

public final class FeatureOrderRepository {
    private final FeatureOrderDao dao;

    private final FeatureOrderDatabase database;

    public FeatureOrderRepository(Context context) {
        Intrinsics.g(context, "context");
        // Each repository instance builds its own database object over the file feature_order_db.
        this.database = (FeatureOrderDatabase)
                Room.databaseBuilder(context, FeatureOrderDatabase.class, "feature_order_db").e().d();

        this.dao = this.database.featureOrderDao();
    }
    // get Feature Order flow
    public final Flow getFeatureOrders() {
        return this.dao.getAllFeatureOrders();
    }

    // Inserting a new FeatureOrderEntity to the database table
    public final Object insertFeatureOrder(FeatureOrderEntity featureOrder,
                                           Continuation continuation) {
        Object object = this.dao.insertFeatureOrder(featureOrder, continuation);
        // The DAO result is passed up unchanged only when it is the object IntrinsicsKt.f()
        // returns. Any other result becomes Unit, so callers never see the DAO's own value.
        return (object == IntrinsicsKt.f() ? object : Unit.INSTANCE);
    }

    // Update the existing FeatureOrderEntity from the database table
    public final Object updateFeatureOrder(FeatureOrderEntity featureOrder,
                                           Continuation continuation) {
        Object object = this.dao.updateFeatureOrder(featureOrder, continuation);
        // Same mapping as insert: only the IntrinsicsKt.f() object passes through, and everything
        // else becomes Unit.
        return (object == IntrinsicsKt.f() ? object : Unit.INSTANCE);
    }
}
