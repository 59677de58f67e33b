/*
 * Exposes a boolean flag, wrapped in a ConsumableEvent, as read-only LiveData. setFlag uses
 * postValue, so it can be called from any thread. Observers get the value later on the main
 * thread, and only the last of several quick posts is delivered.
 */
package app.push.review;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.ConsumableEvent;

public final class PostedFlagViewModel extends ViewModel {
    private final MutableLiveData mutableFlag;
    private final LiveData flag;

    public PostedFlagViewModel() {
        super();
        this.mutableFlag = new MutableLiveData();
        this.flag = this.mutableFlag;
    }

    public final LiveData getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean data) {
        this.mutableFlag.postValue(new ConsumableEvent(data));
    }
}
