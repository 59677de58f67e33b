package com.cysarex.envisionai.capture.text.document.reader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource.LoadState as LoadingState
import app.common.ConsumableEvent
import app.common.OcrPojo
import app.push.review.ImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import app.scanpaging.ScannedImageDataSourceFactory
import externalimages.ExternalImagesDataSourceFactory
import timber.log.Timber

class DocumentReaderViewModel : ViewModel(), KoinComponent {

    private var cacheJob: Job? = null

    private lateinit var scannedImagesDataSourceFactory: ScannedImageDataSourceFactory
    private lateinit var externalImagesDataSourceFactory: ExternalImagesDataSourceFactory
    private var dataSource: AbstractDataSource? = null

    private val pagesMutableLiveData =
        MutableLiveData<Pair<String, String>>()
    val pagesLiveData: LiveData<Pair<String, String>> = pagesMutableLiveData

    lateinit var allPagesLiveData: LiveData<ConsumableEvent<ArrayList<OcrPojo>>>
    lateinit var loadingStateLiveData: LiveData<LoadingState>
    lateinit var allPagesExportProgressLiveData: LiveData<Int>

    private val reloadPageLiveData = MutableLiveData<ConsumableEvent<ReloadPagePojo?>>()
    val reloadPageLiveDataView: LiveData<ConsumableEvent<ReloadPagePojo?>> = reloadPageLiveData

    /**
     * Shared by every paged list this ViewModel builds.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setPageSize(1)
        .setInitialLoadSizeHint(1)
        .build()

    /**
     * Equality and hash both use the page and its position, so two reloads of the same page at the
     * same position are equal.
     */
    class ReloadPagePojo(val ocrPojo: OcrPojo, val position: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReloadPagePojo) return false
            if (ocrPojo != other.ocrPojo) return false
            if (position != other.position) return false
            return true
        }

        override fun hashCode(): Int {
            return ocrPojo.hashCode() * 31 + position
        }

        override fun toString(): String {
            return "ReloadPagePojo(ocrPojo=$ocrPojo, position=$position)"
        }
    }

    fun externalImagesPagedList(
        bitmapList: ArrayList<ImageRepository.ImageEntry>,
        invocationSource: String
    ): LiveData<PagedList<OcrPojo>> {
        // Created only once. A later call with a different bitmap list still pages the first list.
        if (!::externalImagesDataSourceFactory.isInitialized) {
            externalImagesDataSourceFactory = ExternalImagesDataSourceFactory(
                bitmapList,
                viewModelScope,
                invocationSource
            )
        }

        val sourceLiveData = externalImagesDataSourceFactory.sourceLiveData
        allPagesLiveData = sourceLiveData.switchMap { dataSource ->
            this.dataSource = dataSource
            dataSource.pages
        }

        allPagesExportProgressLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }

        loadingStateLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }

        val builder = LivePagedListBuilder(externalImagesDataSourceFactory, pagedListConfig)
        return builder.build()
    }

    fun scannedImagesPagedList(
        bitmapList: ArrayList<ImageRepository.ImageEntry>,
        invocationSource: String
    ): LiveData<PagedList<OcrPojo>> {
        // Created only once. A later call with a different bitmap list still pages the first list.
        if (!::scannedImagesDataSourceFactory.isInitialized) {
            scannedImagesDataSourceFactory = ScannedImageDataSourceFactory(
                bitmapList,
                viewModelScope,
                invocationSource
            )
        }
        val liveData = scannedImagesDataSourceFactory.liveData

        allPagesLiveData = liveData.switchMap { dataSource ->
            this.dataSource = dataSource
            dataSource.pages
        }

        allPagesExportProgressLiveData = liveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }

        loadingStateLiveData = liveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }

        val builder = LivePagedListBuilder(scannedImagesDataSourceFactory, pagedListConfig)
        return builder.build()
    }

    fun refreshExternalImagePage(index: Int, documentId: String) {
        viewModelScope.launch {
            // Throws if externalImagesPagedList has not been called first.
            val dataSourceFactory = this@DocumentReaderViewModel.externalImagesDataSourceFactory
            val dataSource = dataSourceFactory.source

            val reloadedPage = dataSource.fetchPageByKey(index, documentId)
            reloadPageLiveData.postValue(
                ConsumableEvent(
                    ReloadPagePojo(
                        reloadedPage,
                        index
                    )
                )
            )
        }
    }

    fun refreshScannedImagePage(index: Int, documentId: String) {
        viewModelScope.launch {
            // Throws if scannedImagesPagedList has not been called first.
            val dataSourceFactory = this@DocumentReaderViewModel.scannedImagesDataSourceFactory
            val dataSource = dataSourceFactory.source

            val reloadedPage = dataSource.fetchPageByKey(index, documentId)
            reloadPageLiveData.postValue(
                ConsumableEvent(
                    ReloadPagePojo(
                        reloadedPage,
                        index
                    )
                )
            )
        }
    }

    fun reloadPage(position: Int) {
        Timber.i("DocumentReaderViewModel.reloadPage: trying to reload page $position")
        viewModelScope.launch(Dispatchers.IO) {

            // Does nothing when no data source has been captured yet or the page cannot be
            // produced.
            val item = dataSource?.getSinglePage(position)

            if (item != null) {
                reloadPageLiveData.postValue(
                    ConsumableEvent(
                        ReloadPagePojo(
                            item,
                            position
                        )
                    )
                )
            }
        }
    }

    fun cancelCacheJob() {
        // Only an active job is cancelled. The reference is kept, so calling this again is
        // harmless.
        if (cacheJob != null && cacheJob?.isActive == true) {
            cacheJob?.cancel()
        }
    }

    fun exportAllPages() {
        // When there is no data source, the failure is logged and cacheJob becomes null, so
        // cancelCacheJob then has nothing to cancel.
        cacheJob = dataSource?.getAllPages() ?: run {
            Timber.d(
                IllegalStateException("Datasource cannot be null"),
                "DocumentReaderViewModel.exportAllPages: "
            )
            null
        }
    }

}
