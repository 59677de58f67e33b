package com.cysarex.bluetooth_library

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observers if there's an
 * explicit call to setValue(), postValue() or call().
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set by every setValue or postValue and cleared by the first delivery, so a re-dispatched
     * value is dropped.
     */
    private val pending = AtomicBoolean(false)
    /**
     * Callers' observers are kept here; only internalObserver is registered with LiveData.
     */
    private val observers = mutableSetOf<Observer<in T>>()
    private val ownerObservers = mutableMapOf<LifecycleOwner, MutableSet<Observer<in T>>>()


    /**
     * @MainThread
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

        // Observe the internal MutableLiveData
        if (observers.size == 0) super.observeForever(internalObserver)
        // This observer stays until removeObserver, removeObservers or the owner is destroyed.
        observers.add(observer)
        ownerObservers.getOrPut(owner) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) removeObservers(owner)
            })
            mutableSetOf()
        }.add(observer)
    }

    override fun observeForever(observer: Observer<in T>) {

        // Observe the internal MutableLiveData
        if (observers.size == 0) super.observeForever(internalObserver)
        observers.add(observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag must be set before super.setValue, which notifies at once.
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        // Delivery happens later on the main thread; the flag set now lets it through.
        pending.set(true)
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
        ownerObservers.values.forEach { it.remove(observer) }
        // When the last observer is gone, detach internalObserver so the next observe attaches it
        // again.
        if (observers.size == 0) super.removeObserver(internalObserver)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // Only the observers stored for the given owner are cleared.
        ownerObservers.remove(owner)?.forEach { removeObserver(it) }
        super.removeObservers(owner)
    }

    /**
     * Emits a null value as a new event.
     */
    @MainThread
    fun call() {
        // Goes through setValue, so pending is set and observers receive null.
        value = null
    }

    /**
     * The only observer LiveData sees; it forwards a value to all stored observers only while
     * pending is set.
     */
    private val internalObserver = Observer<T> { value ->

        // Check for pending event
        if (pending.compareAndSet(true, false)) {

            // Real case. Update observers.
            observers.forEach {
                it.onChanged(value)
            }
        }
    }
}
