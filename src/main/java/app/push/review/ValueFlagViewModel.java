/*
 * Exposes a typed boolean flag, wrapped in a ConsumableEvent, as read-only LiveData backed by a
 * private MutableLiveData.
 */
package app.push.review;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.ConsumableEvent;

public final class ValueFlagViewModel extends ViewModel {
    private final MutableLiveData<ConsumableEvent<Boolean>> mutableFlag;
    private final LiveData<ConsumableEvent<Boolean>> flag;

    public ValueFlagViewModel() {
        super();
        this.mutableFlag = new MutableLiveData<>();
        this.flag = this.mutableFlag;
    }

    public final LiveData<ConsumableEvent<Boolean>> getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean item) {
        // setValue must run on the main thread and notifies active observers at once; each call
        // wraps the boolean in a new event.
        this.mutableFlag.setValue(new ConsumableEvent<>(item));
    }
}
