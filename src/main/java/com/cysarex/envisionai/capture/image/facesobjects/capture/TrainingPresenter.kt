/*
 * Presenter for teaching faces: it gathers photos from the camera, reports their count to the
 * view, and saves them under a name. takePicture() leads to onPhotoTaken(), which updates the
 * view. showSavingDialog() asks for a name, logs and tracks the action, then calls saveFaces(). On
 * completion, saveFaces() notifies the view and navigates. Live face counting is handed to
 * FaceCountRequestRepeater through startDetection() and stopDetection().
 */
package com.cysarex.envisionai.capture.image.facesobjects.capture

import android.os.Bundle
import com.cysarex.common.analytics.SegmentWrapper
import com.cysarex.common.audio.AudioStore
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.actionstracking.ActionsRepo
import com.cysarex.envisionai.camera.Camera
import com.cysarex.envisionai.camera.CameraProvider
import com.cysarex.envisionai.capture.image.facesobjects.AWSFacesManager
import com.cysarex.envisionai.capture.image.facesobjects.FaceCountRequestRepeater
import com.cysarex.envisionai.navigation.Navigator
import com.cysarex.envisionai.navigation.NavigatorProvider
import org.koin.core.component.KoinComponent

class TrainingPresenter(
    private val view: TrainingView,
    private val dialogProvider: DialogProvider,
    private val cameraProvider: CameraProvider,
    private val faceCountRequestRepeater: FaceCountRequestRepeater,
    private val awsFacesManager: AWSFacesManager,
    private val navigatorProvider: NavigatorProvider,
    private val audioStore: AudioStore
) : KoinComponent {
    /**
     * Adding is not blocked at this count; it only decides the flag passed to the view.
     */
    private val photoCountLimit = 5
    /**
     * Photo bytes in the order taken; this list is what saveFaces() hands over.
     */
    private var capturedPhotos = ArrayList<ByteArray>()

    private fun getCamera(): Camera? {
        return cameraProvider.camera
    }

    private fun getNavigator(): Navigator? {
        return navigatorProvider.provideNavigator()
    }

    private fun getSegmentWrapper() = segmentWrapperLazy.value

    fun reset() {
        // Replaced with a new list rather than cleared, so this presenter does not change a list
        // object it already passed to saveFaces().
        capturedPhotos = ArrayList()
        view.updatePhotoCount(capturedPhotos.size, false)
    }

    fun stopDetection() {
        faceCountRequestRepeater.stop()
    }

    fun startDetection() {
        faceCountRequestRepeater.start()
    }

    fun onPhotoTaken(bitmapAsByteArray: ByteArray) {
        capturedPhotos.add(bitmapAsByteArray)
        // Example: the fourth photo leaves 1, so the flag is false; the fifth leaves 0 and the
        // sixth leaves -1, both giving true.
        val remainingPhotos = photoCountLimit - capturedPhotos.size
        if (remainingPhotos <= 0) {
            view.updatePhotoCount(capturedPhotos.size, true)
        } else {
            view.updatePhotoCount(capturedPhotos.size, false)
        }
    }

    /**
     * Saves the captured photos under the given name
     */
    fun saveFaces(name: String) {
        // When saving finishes, the view is told first, then navigation goes to position 1; with
        // no navigator, only the view is told.
        awsFacesManager.saveFaces(capturedPhotos, name) {
            view.onSaveComplete()
            val bundle = Bundle().apply { putInt("position", 1) }
            getNavigator()?.navigateTo(bundle)
        }
    }

    fun showSavingDialog() {
        dialogProvider.showNameDialog {
            // Logged and tracked as soon as a name is entered, before saveFaces() starts.
            ActionsRepo.logAction("teachFaces")
            getSegmentWrapper().track("Teach Faces", "status", "success")
            saveFaces(it)
        }
    }

    fun takePicture() {
        // Playing audio is stopped before the shot; the camera callback delivers the photo as
        // bytes.
        audioStore.stop()
        getCamera()?.takePicture(true) {
            onPhotoTaken(it)
        }
    }

    private val segmentWrapperLazy: Lazy<SegmentWrapper> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<SegmentWrapper>()
        }
}
