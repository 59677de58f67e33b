package feature.order;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Insert and update take a Continuation. Reading returns a Flow instead.
 */
public interface FeatureOrderDao {
    public Object insertFeatureOrder(FeatureOrderEntity featureOrderEntity,
                                     Continuation continuation);

    public Object updateFeatureOrder(FeatureOrderEntity featureOrderEntity,
                                     Continuation continuation);

    public Flow getAllFeatureOrders();
}
