/*
 * Paging calls create() for each new data source, for example after the previous one is
 * invalidated. The factory hands every new source the same image list, scope and invocationSource,
 * and publishes it to observers.
 */
package externalimages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.OcrPojo
import app.push.review.ImageRepository
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.document.paging.external_image.ExternalImagesDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * Creates ExternalImagesDataSource instances over the imported images for paging and keeps the
 * most recent one.
 */
class ExternalImagesDataSourceFactory(
    private val images: ArrayList<ImageRepository.ImageEntry>,
    private val scope: CoroutineScope,
    private val invocationSource: String,
) : DataSource.Factory<Int, OcrPojo>() {
    /**
     * postValue lets create() run off the main thread; observers see the latest source, possibly
     * skipping intermediate ones.
     */
    private val mutableLiveData = MutableLiveData<AbstractDataSource>()
    val sourceLiveData: LiveData<AbstractDataSource> get() = mutableLiveData
    /**
     * Reading this before the first create() throws UninitializedPropertyAccessException.
     */
    lateinit var source: AbstractDataSource

    override fun create(): DataSource<Int, OcrPojo> =
        ExternalImagesDataSource(images, scope, invocationSource).also {
            source = it
            mutableLiveData.postValue(it)
        }
}
