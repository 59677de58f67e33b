/*
 * Holds two observable values, a product list and a single selected product. Each is kept in a
 * MutableLiveData that observers can reach only through a read-only LiveData view of the same
 * object.
 */
package app.ralrarix;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cysarex.envisionai.zapvision.model.RalraRixPojo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductViewModel extends ViewModel {
    private final MutableLiveData<List<RalraRixPojo>> mutableProductList = new MutableLiveData<>();
    /**
     * Same instance as mutableProductList, typed as LiveData so the getter gives no setValue
     * access.
     */
    private final LiveData<List<RalraRixPojo>> productList = mutableProductList;
    private final MutableLiveData<RalraRixPojo> mutableProduct = new MutableLiveData<>();
    private final LiveData<RalraRixPojo> product = mutableProduct;

    public final LiveData<List<RalraRixPojo>> getProductList() {
        return productList;
    }

    public final LiveData<RalraRixPojo> getProduct() {
        return product;
    }

    public final void setProduct(RalraRixPojo ralraRixPojo) {
        Intrinsics.checkNotNullParameter(ralraRixPojo, "ralraRixPojo");
        // LiveData.setValue must run on the main thread; active observers receive the new product.
        mutableProduct.setValue(ralraRixPojo);
    }

    public final void setProductList(List<RalraRixPojo> productList) {
        Intrinsics.checkNotNullParameter(productList, "productList");
        mutableProductList.setValue(productList);
    }
}
