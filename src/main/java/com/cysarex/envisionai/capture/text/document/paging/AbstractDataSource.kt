/*
 * Serves OCR results page by page to the paging library, and reports loading state, progress and
 * errors to LiveData observers, while subclasses supply the per-position fetch. loadInitial,
 * loadRange and getAllPages all go through fetchData, which runs on the IO dispatcher in the given
 * scope, fetches positions one at a time and passes the collected list to a completion lambda.
 * Each entry point first posts a loading state. A loaded state follows only if no item carried an
 * exception; otherwise the last posted Error remains the current state.
 */
package com.cysarex.envisionai.capture.text.document.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.common.ConsumableEvent
import app.common.OcrPojo
import loading.PdfLoadResult

/**
 * Implementation of [PositionalDataSource] that exposes item status [LoadState] and [progress]
 * to [androidx.lifecycle.LiveData] observers.
 */
abstract class AbstractDataSource(private val scope: CoroutineScope) :
    PositionalDataSource<OcrPojo>() {

    abstract fun getTotalCount(): Int

    protected abstract suspend fun fetchPage(position: Int): OcrPojo

    abstract suspend fun fetchPageByKey(position: Int, key: String?): OcrPojo

    /**
     * Only loadInitial posts the Initial variants; loadRange, getAllPages and getSinglePage post
     * Loading and Loaded.
     */
    sealed class LoadState {
        object Loaded : LoadState()
        data class Error(val exception: Exception) : LoadState()
        object Loading : LoadState()
        object InitialLoading : LoadState()
        object InitialLoaded : LoadState()
    }

    /**
     * Nothing in this class writes this value; subclasses post to it and observers read it through
     * initialPages.
     */
    protected val initialPagesMutable = MutableLiveData<PdfLoadResult>()

    val initialPages: LiveData<PdfLoadResult> get() = initialPagesMutable

    private val pagesMutable = MutableLiveData<ConsumableEvent<ArrayList<OcrPojo>>>()

    /** Returns the data as event. It's up to the caller to handle the event and ensure that the
     * event's value is consumed only once (consumeOnce) */
    val pages: LiveData<ConsumableEvent<ArrayList<OcrPojo>>> get() = pagesMutable

    private val progressMutable = MutableLiveData<Int>()

    val progress: LiveData<Int> get() = progressMutable

    protected val stateMutable = MutableLiveData<LoadState>()

    val state: LiveData<LoadState> get() = stateMutable

    /**
     * Failed items are still added, so a finished run returns one item per position. error holds
     * only the exception of the last failed item. Cancellation stops the loop and skips onResult,
     * so the paging callback or pages event is never delivered for a cancelled job. For example,
     * startPosition 8 with count 8 fetches positions 8 through 15.
     */
    private fun fetchData(startPosition: Int, count: Int, onResult: (ArrayList<OcrPojo>, Exception?) -> Unit) = scope.launch(Dispatchers.IO) {
        val page = ArrayList<OcrPojo>()
        var error: Exception? = null
        for (position in (startPosition until startPosition + count)) {
            if (!isActive) break
            val item = fetchPage(position)
            val exception = item.exception
            if (exception == null) {
                page.add(item)
                // The value posted is the zero-based position just fetched, not a count or a
                // percentage, so loading positions 0 to 7 ends at 7.
                progressMutable.postValue(position)
            } else if (exception != null) {
                page.add(item)
                error = exception
                stateMutable.postValue(LoadState.Error(exception))
            }
        }
        if (isActive) onResult(page, error)
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<OcrPojo>
    ) {
        Timber.d("loadInitial: params $params.")
        stateMutable.postValue(LoadState.InitialLoading)
        val totalCount = getTotalCount()
        // These PositionalDataSource helpers clamp the requested start and size to totalCount, so
        // the load never goes past the last position.
        val position = computeInitialLoadPosition(params, totalCount)
        val loadSize = computeInitialLoadSize(params, position, totalCount)
        Timber.d("loadInitial: totalCount:$totalCount position:$position loadsize: $loadSize")
        fetchData(position, loadSize) { data, exception ->
            // Don't post the loaded state after an error to avoid overwriting the error state
            if (exception == null) stateMutable.postValue(LoadState.InitialLoaded)
            callback.onResult(data, position, totalCount)
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<OcrPojo>
    ) {
        stateMutable.postValue(LoadState.Loading)
        fetchData(params.startPosition, params.loadSize) { data, exception ->
            // Don't post the loaded state after an error to avoid overwriting the error state
            if (exception == null) stateMutable.postValue(LoadState.Loaded)
            callback.onResult(data)
        }
    }

    /**
     * Fetches positions 0 to getTotalCount() minus 1 in one job and sends them as a single
     * ConsumableEvent. Cancelling the returned Job stops the fetch and posts nothing to pages.
     */
    fun getAllPages(): Job {
        stateMutable.postValue(LoadState.Loading)
        val total = getTotalCount()
        return fetchData(0, total) { data, exception ->
            // Don't post the loaded state after an error to avoid overwriting the error state
            if (exception == null) stateMutable.postValue(LoadState.Loaded)
            pagesMutable.postValue(ConsumableEvent(data))
        }
    }

    /**
     * fetchPage runs in the caller's coroutine context, not on the IO dispatcher. Loaded is posted
     * even when the returned item carries an exception.
     */
    suspend fun getSinglePage(position: Int): OcrPojo {
        stateMutable.postValue(LoadState.Loading)
        val item = fetchPage(position)
        stateMutable.postValue(LoadState.Loaded)
        return item
    }

    companion object {
        const val pageSize = 8
    }
}
