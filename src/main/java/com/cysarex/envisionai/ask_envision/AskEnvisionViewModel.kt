/*
 * Drives a question-and-answer screen that sends captured images and spoken or typed questions to
 * remote services and records each exchange in a shared message store. Capture results from the
 * inherited status flow start an image upload, while ask sends a question to the text endpoint
 * along with the stored document, or to the image-prompt endpoint, depending on askType. Each
 * request runs as a coroutine on the IO dispatcher and is kept in jobs so cancelRunningJobs can
 * stop it. Each request finishes by setting viewState, clearing the loading flag and appending a
 * reply or an error message. Voice input states are mapped to UI values, and mapping some of them
 * also emits speak events, changes loading flags or submits the question, so those effects run
 * only while voiceInputFlow is collected.
 */
package com.cysarex.envisionai.ask_envision

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import aws.AwsClientProvider
import chat.ImageApi
import app.chat.MessageStore
import app.chat.StringRes
import chat.TextApi
import chat.VoiceUiState
import androidx.compose.ui.graphics.Color
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.aws.FaceAnalyzerHelper
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.camera.BaseCaptureViewModel
import config.ServerConfig
import com.cysarex.envisionai.capture.text.document.reader.ask_envision.AskEnvisionResponsePojo
import app.common.BlankErrorEvent
import app.common.BlankEvent
import app.common.BlankSuccessEvent
import app.common.ConsumableEvent
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.media.toJpegBytes
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import resource.CaptureResult
import app.theme.ThemePalette
import timber.log.Timber

/**
 * All collaborators come from the caller; within this class, context only resolves string
 * resources for messages and prompts.
 */
class AskEnvisionViewModel(
    private val messageListRepo: MessageStore,
    val context: Context,
    private val mixpanelWrapper: MixpanelWrapper,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val awsHelper: AwsClientProvider
) : BaseCaptureViewModel() {
    /**
     * Must be set through setDocument before a question is asked in the Text type, because
     * sendTextQuestion reads it and reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var document: String
    /**
     * Starts as Short and decides four things: which endpoint ask uses, the detail flag of an
     * upload, how handleResponse words the reply, and which prompt getPromptStringRes returns.
     * Because it is Compose state, UI that reads it recomposes when it changes.
     */
    val askType = mutableStateOf(AskEnvisionType.Short)
    /**
     * Read from the preference on every access, like each capture in init.
     */
    private val dataSharingConsent: String
        get() = sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true).toString()

    /**
     * Every request coroutine is appended here and none is removed. Access is synchronized because
     * requestImageUpload is reached from the IO collector in init, while other requests and
     * cancelRunningJobs can run on another thread.
     */
    private val jobs: ArrayList<Job> = arrayListOf()

    /**
     * Text questions use a client built for the configured ask-text base URL, and image calls use
     * the default client.
     */
    private val genericRetrofit = GenericRetrofitHelper().getInstance(ServerConfig.current().askTextUrl())
    private val retrofit = RetrofitHelper().getInstance()

    /**
     * Both APIs are nullable. When one is null, the safe call yields a null response, and the
     * request methods report that as a "Response is null" error.
     */
    private val textApi: TextApi? = genericRetrofit?.create(TextApi::class.java)
    private val imageApi: ImageApi? = retrofit?.create(ImageApi::class.java)
    /**
     * uid is force-unwrapped whenever a request is built, so these calls need a signed-in user;
     * with no user, the !! throws before any request is made.
     */
    private val auth = FirebaseAuth.getInstance()

    /**
     * Exposes the store's messages; every addMessage call in this class appends to the same store.
     */
    val messageFlow = messageListRepo.messagesFlow()
    /**
     * Pending until a request starts, then Loading, then ApiSuccess or ApiError; resetState puts
     * it back to Pending.
     */
    private val viewState = mutableStateOf<ApiResult>(ApiResult.Pending)
    val viewStateValue: ApiResult get() = viewState.value

    /**
     * Separate from isLoadingState: voice states drive this one (Speaking sets true, Finished and
     * AskingEnvision set false), while isLoadingState follows request lifetime and decides
     * toggleVoiceInput.
     */
    private val mutableLoading = MutableLiveData<ConsumableEvent<Boolean>>()
    val loading: LiveData<ConsumableEvent<Boolean>> get() = mutableLoading
    private val mutableSpeakEvent = MutableLiveData<ConsumableEvent<SpeakEvent>>()
    val speakEvent: LiveData<ConsumableEvent<SpeakEvent>> get() = mutableSpeakEvent

    /**
     * Written from IO coroutines; writing a MutableStateFlow value is thread-safe, so no
     * dispatcher switch is needed.
     */
    private val isLoadingState = MutableStateFlow<Boolean>(false)
    val isLoading = isLoadingState.asStateFlow()

    private val mutableEnabled = MutableLiveData<ConsumableEvent<Boolean>>()
    val enabled: LiveData<ConsumableEvent<Boolean>> get() = mutableEnabled

    private val mutableAnnouncement = MutableLiveData<ConsumableEvent<String>>()
    val announcement: LiveData<ConsumableEvent<String>> get() = mutableAnnouncement

    /**
     * Fed with postValue instead of value, because the init collector runs on the IO dispatcher
     * and LiveData.setValue throws off the main thread.
     */
    private val mutableVoiceFlow = MutableLiveData<BlankEvent>()
    val voiceFlow: LiveData<BlankEvent> get() = mutableVoiceFlow


    init {
        // Each captured image is uploaded to be described.
        viewModelScope.launch(Dispatchers.IO) {
            // Collects capture results from the base class for the whole life of the view model;
            // Idle and Loading results are ignored.
            status.collect { captureResult ->
                when (captureResult) {
                    is CaptureResult.Success<*> -> {
                        mutableVoiceFlow.postValue(BlankErrorEvent())
                        setViewStateValue(ApiResult.Loading)
                        setIsLoading(true)
                        // Sent as a string, for example "true" for Detailed and "false" for Short
                        // or any other type.
                        val detail = (askType.value == AskEnvisionType.Detailed).toString()
                        // Assumes a successful capture always carries a Bitmap; any other payload
                        // throws ClassCastException here.
                        val image = (captureResult.data as Bitmap).toJpegBytes()
                        val userConsent =
                            sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT, true)
                                .toString()
                        val userId = auth.uid!!
                        // Only the language code is sent, for example "en" for an en_US default
                        // locale.
                        val locale = Locale.getDefault().language
                        val aeImageUploadRequestPojo =
                            AeImageUploadRequestPojo(image, userConsent, detail, userId, locale)
                        requestImageUpload(aeImageUploadRequestPojo)
                        // requestImageUpload only launches a job and returns, so reset() runs
                        // right after the launch and before the upload finishes.
                        reset()
                    }

                    is CaptureResult.Error -> {
                        mutableVoiceFlow.postValue(BlankSuccessEvent())
                        val exception = captureResult.exception
                        // A capture failure only updates the view state; no message is added and
                        // the loading flag is left as it is.
                        setViewStateValue(ApiResult.ApiError(exception))
                    }

                    CaptureResult.Idle -> {}
                    CaptureResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Sends the question, user id, locale and consent as text/plain parts. A non-null response's
     * answer becomes the success payload and a message; a null response or any exception adds the
     * localized error message instead.
     */
    private fun requestImagePrompt(aeImagePromptRequestPojo: AeImagePromptRequestPojo) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            try {
                val locale = aeImagePromptRequestPojo.locale.toRequestBody("text/plain".toMediaType())
                val userId = aeImagePromptRequestPojo.userId.toRequestBody("text/plain".toMediaType())
                val question = aeImagePromptRequestPojo.question.toRequestBody("text/plain".toMediaType())
                val userConsent = aeImagePromptRequestPojo.userConsent.toRequestBody("text/plain".toMediaType())

                // Loading is set inside the coroutine after the parts are built, so a failure
                // while building them still goes through the catch block.
                setViewStateValue(ApiResult.Loading)
                setIsLoading(true)
                val response = imageApi?.postImagePrompt(
                    userConsent = userConsent,
                    userId = userId,
                    locale = locale,
                    question = question
                )
                if (response != null) {
                    val askEnvisionResponsePojo = AskEnvisionResponsePojo(response.answer)
                    setViewStateValue(ApiResult.ApiSuccess(askEnvisionResponsePojo))
                    mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "success")
                    addMessage(MessagePojo(response.answer, "envision"))
                } else {
                    val throwable = Exception("Response is null")
                    setViewStateValue(ApiResult.ApiError(throwable))
                    addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
                }
                // The catch block clears the flag again, because an exception skips this line.
                setIsLoading(false)
            } catch (throwable: Exception) {
                setIsLoading(false)
                setViewStateValue(ApiResult.ApiError(throwable))
                mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "error")
                addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
            }
        }
        // The job is added after launch returns and may already be complete; cancelRunningJobs
        // allows for this by checking isActive.
        synchronized(jobs) { jobs.add(job) }
    }

    /**
     * The JPEG bytes go as a multipart/form-data body and the other fields as text/plain. Unlike
     * the other requests, the reply message is added by handleResponse, so its wording depends on
     * askType.
     */
    private fun requestImageUpload(aeImageUploadRequestPojo: AeImageUploadRequestPojo) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            try {
                val image =
                    aeImageUploadRequestPojo.image.toRequestBody("multipart/form-data".toMediaType())
                val userConsent = aeImageUploadRequestPojo.userConsent.toRequestBody("text/plain".toMediaType())
                val userId = aeImageUploadRequestPojo.userId.toRequestBody("text/plain".toMediaType())
                val detail = aeImageUploadRequestPojo.detail.toRequestBody("text/plain".toMediaType())
                setViewStateValue(ApiResult.Loading)
                setIsLoading(true)
                val response = imageApi?.postImageUpload(
                    image = image,
                    userConsent = userConsent,
                    userId = userId,
                    detail = detail
                )
                if (response == null) {
                    val throwable = Exception("Response is null")
                    setViewStateValue(ApiResult.ApiError(throwable))
                    addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
                } else {
                    mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "success")
                    // The server answer is passed to describeScene together with the same JPEG
                    // bytes and awsHelper, and the text it returns, not the raw answer, becomes
                    // the reply.
                    val reply = FaceAnalyzerHelper.describeScene(
                        response.answer,
                        aeImageUploadRequestPojo.image,
                        awsHelper
                    )
                    val askEnvisionResponsePojo = AskEnvisionResponsePojo(reply)
                    setViewStateValue(ApiResult.ApiSuccess(askEnvisionResponsePojo))
                    handleResponse(askEnvisionResponsePojo)
                }
                setIsLoading(false)
            } catch (throwable: Exception) {
                setIsLoading(false)
                setViewStateValue(ApiResult.ApiError(throwable))
                mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "error")
                addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
            }
        }
        synchronized(jobs) { jobs.add(job) }
    }

    /**
     * Posts the whole pojo to the text client. The response object itself becomes the success
     * payload and its response field becomes the message; a null response is tracked as an error
     * as well.
     */
    private fun requestAeText(aeTextRequestPojo: AeTextRequestPojo) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            try {
                setViewStateValue(ApiResult.Loading)
                setIsLoading(true)

                val response = textApi?.postText(aeTextRequestPojo)

                if (response != null) {
                    setViewStateValue(ApiResult.ApiSuccess(response))
                    mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "success")
                    addMessage(MessagePojo(response.response, "envision"))
                } else {
                    val throwable = Exception("Response is null")
                    setViewStateValue(ApiResult.ApiError(throwable))
                    mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "error")
                    addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
                }
                setIsLoading(false)
            } catch (throwable: Exception) {
                setIsLoading(false)
                setViewStateValue(ApiResult.ApiError(throwable))
                mixpanelWrapper.trackWithProperty("Ask Envision API Output", "result", "error")
                addMessage(MessagePojo(context.getString(StringRes.AE_ERROR), "envision"))
            }
        }
        synchronized(jobs) { jobs.add(job) }
    }

    /**
     * The user's question is added before the request is launched so it appears above the reply.
     * AskingEnvision, once mapped by voiceInputFlow, shows the asking text and sets the request
     * loading flag. Consent arrives as a string such as "true".
     */
    private fun sendImagePrompt(question: String, mode: String, consent: String) {
        addMessage(
            MessagePojo(
                text = question,
                sender = "user"
            )
        )
        setVoiceInputState(SpeechState.AskingEnvision(question))
        val aeImageRequestPojo =
            AeImagePromptRequestPojo(Locale.getDefault().language, question, auth.uid!!, consent)
        requestImagePrompt(aeImageRequestPojo)
    }

    /**
     * The request is tracked with its mode, for example "voice" when it comes from a recognized
     * voice Result.
     */
    private fun sendTextQuestion(question: String, mode: String) {
        mixpanelWrapper.trackWithProperty("Ask Envision Request", "mode", mode)
        addMessage(
            MessagePojo(
                text = question,
                sender = "user"
            )
        )
        setVoiceInputState(SpeechState.AskingEnvision(question))
        // document is read here, so setDocument must have been called beforehand.
        val aeTextRequestPojo = AeTextRequestPojo(question, document)
        requestAeText(aeTextRequestPojo)
    }

    /**
     * Short and Detailed append the reply text; the AskEnvision type appends the no-question
     * notice in place of the reply.
     */
    private fun handleResponse(response: AskEnvisionResponsePojo) {
        when (askType.value) {
            AskEnvisionType.Text -> TODO()
            AskEnvisionType.Short -> {
                addMessage(
                    MessagePojo(
                        text = response.response,
                        sender = "envision"
                    )
                )
            }

            AskEnvisionType.Detailed -> {
                addMessage(
                    MessagePojo(
                        text = response.response,
                        sender = "envision"
                    )
                )
            }

            AskEnvisionType.AskEnvision -> {
                addMessage(
                    MessagePojo(
                        text = context.getString(StringRes.AE_ERROR_NO_QUESTION),
                        sender = "envision"
                    )
                )
            }
        }
    }

    /**
     * Sets the LiveData value directly, and LiveData.setValue must be called on the main thread.
     */
    private fun setLoadingState(isLoading: Boolean) {
        mutableLoading.value = ConsumableEvent(isLoading)
    }

    private fun setIsLoading(isLoading: Boolean) {
        isLoadingState.value = isLoading
    }

    fun announce(announcement: String) {
        mutableAnnouncement.value = ConsumableEvent(announcement)
    }

    fun addMessage(messagePojo: MessagePojo) {
        messageListRepo.addMessage(messagePojo)
    }

    /**
     * Only the Text type goes to the text endpoint; Short, Detailed and AskEnvision all go to the
     * image-prompt endpoint with the consent read fresh from preferences.
     */
    fun ask(question: String, mode: String) {
        when (askType.value) {
            AskEnvisionType.Text -> {
                sendTextQuestion(question, mode)
            }

            else -> {
                sendImagePrompt(question, mode, dataSharingConsent)
            }
        }
    }

    /**
     * Cancels jobs that are still active; the list is not cleared, so finished and cancelled jobs
     * stay in it.
     */
    fun cancelRunningJobs() {
        Timber.d("AskEnvisionViewModel.cancelRunningJobs: ")
        synchronized(jobs) {
            jobs.forEach {
                if (it.isActive) {
                    it.cancel()
                }
            }
        }
    }

    /**
     * After the type changes, mutableStatus is overwritten and a new capture is started. Its
     * result comes back through the init collector and is uploaded with the detail flag of the new
     * type.
     */
    fun setAskType(type: AskEnvisionType) {
        this.askType.value = type
        mutableStatus.value = BlankEvent()
        captureImage()
    }

    fun setEnabled(isEnabled: Boolean) {
        mutableEnabled.value = ConsumableEvent(isEnabled)
    }

    /**
     * Short and Detailed share the spoken-question prompt; the Idle voice state uses this to
     * choose the text it shows.
     */
    fun getPromptStringRes(): Int {
        return when (askType.value) {
            AskEnvisionType.Text -> StringRes.TYPE_QUESTION
            AskEnvisionType.Short -> StringRes.SPEAK_QUESTION
            AskEnvisionType.Detailed -> StringRes.SPEAK_QUESTION
            AskEnvisionType.AskEnvision -> StringRes.ASK_MODE_QUESTION
        }
    }

    fun isMessageListAvailable(): Boolean {
        return !messageListRepo.isEmpty()
    }

    /**
     * Returns the voice, speak, view and request-loading states to their starting values. Once
     * Finished is mapped, the loading LiveData is set to false as well.
     */
    fun resetState() {
        Timber.d("AskEnvisionViewModel.resetViewModelState: ")
        setVoiceInputState(SpeechState.Finished)
        emitSpeakEvent(SpeakEvent.Idle)
        setViewStateValue(ApiResult.Pending)
        isLoadingState.value = false
    }

    fun setDocument(document: String) {
        this.document = document
    }

    /**
     * Only the exact string "text" changes the type; any other value, such as "image", leaves the
     * current type unchanged.
     */
    fun setAeType(aeType: String) {
        if (aeType == "text") {
            this.askType.value = AskEnvisionType.Text
        }
    }

    fun setViewStateValue(value: ApiResult) {
        viewState.value = value
    }

    fun resetSpeakEvent() {
        emitSpeakEvent(SpeakEvent.Idle)
    }

    fun emitSpeakEvent(speakEvent: SpeakEvent) {
        mutableSpeakEvent.value = ConsumableEvent(speakEvent)
    }

    /**
     * Starts at Finished and is the only source that voiceInputFlow maps.
     */
    private val voiceInputState = MutableStateFlow<SpeechState>(SpeechState.Finished)

    fun setVoiceInputState(newState: SpeechState) {
        Timber.d("AskEnvisionViewModel.updateVoiceInputViewState: $newState")
        voiceInputState.value = newState
    }

    /**
     * While a request is in flight (isLoading is true), a tap moves to Idle, which shows the
     * prompt; otherwise it starts Speaking.
     */
    fun toggleVoiceInput() {
        if (isLoading.value) {
            setVoiceInputState(SpeechState.Idle)
        } else {
            setVoiceInputState(SpeechState.Speaking)
        }
    }

    // Turns each voice input state into its UI and runs the side effects that belong to it.
    val voiceInputFlow: Flow<VoiceUiState> = voiceInputState
        .map { mode ->
            when (mode) {
                is SpeechState.Listening -> VoiceUiState(
                    Color(ThemePalette.listeningColor().toULong()),
                    Color.Black,
                    StringRes.VOICE_INPUT_LISTENING,
                    mode.text,
                    true,
                    0,
                    true
                )

                is SpeechState.SpeakingResult -> {
                    // A spoken result ends the request loading state.
                    setIsLoading(false)

                    VoiceUiState(
                        Color(ThemePalette.resultColor().toULong()),
                        Color.Black,
                        0,
                        mode.text,
                        false,
                        StringRes.VOICE_INPUT_TAP
                    )

                }

                // Starting to speak sets the voice loading LiveData to true, and Finished sets it
                // back to false.
                SpeechState.Speaking -> {
                    setLoadingState(true)
                    VoiceUiState(
                        Color(ThemePalette.activeColor().toULong()),
                        Color.White,
                        StringRes.VOICE_INPUT,
                        "",
                        true,
                        StringRes.VOICE_INPUT
                    )
                }

                is SpeechState.Error -> {
                    // Speaks the exception message, or an empty string when the message is null.
                    emitSpeakEvent(SpeakEvent.SpeakText(mode.exception.message ?: ""))
                    setIsLoading(false)

                    val containerColor = Color(ThemePalette.idleColor().toULong())

                    VoiceUiState(
                        containerColor,
                        Color.Black,
                        StringRes.VOICE_INPUT_ERROR,
                        mode.exception.message ?: "",
                        false,
                        StringRes.VOICE_INPUT_RETRY
                    )
                }

                SpeechState.Finished -> {
                    setLoadingState(false)
                    val containerColor = Color(ThemePalette.idleColor().toULong())

                    VoiceUiState(
                        containerColor,
                        Color.Black,
                        StringRes.VOICE_INPUT,
                        "",
                        true,
                        StringRes.VOICE_INPUT
                    )
                }

                SpeechState.Idle -> {
                    // Reads the prompt for the current askType, for example the typed-question
                    // prompt for Text, and shows it.
                    val m =
                        context.getString(getPromptStringRes())
                    emitSpeakEvent(SpeakEvent.ShowText(m))


                    VoiceUiState(
                        Color.Black,
                        Color.White,
                        StringRes.VOICE_INPUT_READY,
                        m,
                        false,
                        0
                    )
                }


                is SpeechState.AskingEnvision -> {
                    // Voice loading is turned off and request loading is turned on; isLoading
                    // stays true until the request coroutine clears it.
                    setLoadingState(false)
                    emitSpeakEvent(SpeakEvent.ShowText(context.getString(StringRes.VOICE_INPUT_ASKING)))
                    setIsLoading(true)

                    VoiceUiState(
                        Color.Black,
                        Color.White,
                        StringRes.VOICE_INPUT_ASKING,
                        "",
                        false,
                        0
                    )
                }

                // Produces only a UI value and has no side effects.
                SpeechState.Stopped -> {
                    val containerColor = Color(ThemePalette.activeColor().toULong())

                    VoiceUiState(
                        containerColor,
                        Color.White,
                        StringRes.VOICE_INPUT,
                        "",
                        true,
                        StringRes.VOICE_INPUT
                    )
                }

                is SpeechState.Result -> {
                    // The recognized text is submitted as a "voice" question from inside map, so
                    // it is sent once for each collector that receives this state.
                    ask(mode.text, "voice")
                    val containerColor = Color(ThemePalette.resultColor().toULong())

                    VoiceUiState(
                        containerColor,
                        Color.Black,
                        0,
                        mode.text,
                        false,
                        StringRes.VOICE_INPUT_TAP
                    )
                }
            }
        }
}

