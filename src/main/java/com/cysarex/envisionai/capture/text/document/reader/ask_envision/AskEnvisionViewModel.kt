/*
 * Runs an Ask Envision question-and-answer session: it holds the document text, sends each
 * question together with that text to a remote endpoint, and records both sides in a message
 * repository. Voice-input states pushed through updateVoiceInputViewState are mapped to
 * VoiceFeedback for the UI. The mapping also fires side effects: loading events, speech and mute
 * events, and, for a Transcribed state, sending the question. setDocument must run before any
 * question is sent, and network results land in uiState as Loading, Success or Error.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.AskEnvisionApi
import chat.MessageListRepo
import chat.VoiceFeedback
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.common.network.createRetrofit
import com.cysarex.envisionai.R
import events.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import theme.ApplicationColors
import timber.log.Timber

/**
 * View model used to communicate with the ASK Envision API.
 */
class AskEnvisionViewModel(
    private val messageListRepo: MessageListRepo,
    private val context: Context,
    private val mixpanelWrapper: MixpanelWrapper
) : ViewModel() {

    /**
     * Set only by setDocument; sendQuestion reads it, so asking before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var document: String

    // Retrofit instance
    private val retrofit: Retrofit? = createRetrofit(
        GenericRetrofitHelper(),
        "https://cloud-functions.example/"
    )
    /**
     * Null when createRetrofit returns null; each request then gets a null response and ends in
     * the "Response is null" error state.
     */
    private val askEnvisionApi: AskEnvisionApi? = retrofit?.create(AskEnvisionApi::class.java)

    // messages stored in the repository
    val messages = messageListRepo.getMessages()

    // UI state of API
    var uiState: UiState by mutableStateOf<UiState>(UiState.Initial)

    // LiveData event used to trigger loading state
    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    // LiveData event used to trigger text-to-speech
    private val _speakEvents = MutableLiveData<Event<SpeakEvent>>()
    val speakEvents: LiveData<Event<SpeakEvent>> = _speakEvents

    // LiveData event used to trigger voice input mute
    private val _voiceMuted = MutableLiveData<Event<Boolean>>()
    val voiceMuted: LiveData<Event<Boolean>> = _voiceMuted

    private fun postLoading(loading: Boolean) {
        // Uses setValue, so it must be called on the main thread, unlike postVoiceMuted, whose
        // postValue can be called from the IO coroutine.
        _loading.value = Event(loading)
    }

    private fun postVoiceMuted(muted: Boolean) {
        _voiceMuted.postValue(Event(muted))
    }

    // StateFlow used to track voice input state
    private val voiceInputState = MutableStateFlow<VoiceInputState>(VoiceInputState.Idle)

    // Maps each voice input state to the feedback shown to the user
    val voiceInputStateFlow = voiceInputState.map {
        // Flow.map is cold, so these side effects run only while the flow is collected, and they
        // run again for each collector.
        when (it) {
            is VoiceInputState.Idle -> {
                postLoading(false)
                VoiceFeedback(
                    ApplicationColors.idleBackground(),
                    Color.Black,
                    R.string.voice_input_instruction,
                    "",
                    true,
                    R.string.voice_input_instruction
                )
            }

            is VoiceInputState.Thinking -> {
                postLoading(true)
                VoiceFeedback(
                    ApplicationColors.processingBackground(),
                    Color.White,
                    R.string.voice_input_instruction,
                    "",
                    true,
                    R.string.voice_input_instruction
                )
            }

            is VoiceInputState.Error -> {
                // A null error message is spoken and shown as an empty string.
                setSpeakEvent(SpeakEvent.Error(it.error.message ?: ""))
                postVoiceMuted(false)
                VoiceFeedback(
                    ApplicationColors.idleBackground(),
                    Color.Black,
                    R.string.error_instruction,
                    it.error.message ?: "",
                    false,
                    R.string.error_button
                )
            }

            is VoiceInputState.Transcribed -> {
                // sendQuestion sets the state to Question, so this Transcribed feedback is
                // followed by the Question mapping, which speaks the prompt and mutes voice input.
                sendQuestion(it.text, "voice")
                VoiceFeedback(
                    ApplicationColors.responseBackground(),
                    Color.Black,
                    0,
                    it.text,
                    false,
                    R.string.ask_envision_title
                )
            }

            is VoiceInputState.Speaking -> {
                VoiceFeedback(
                    ApplicationColors.speakingBackground(),
                    Color.Black,
                    R.string.speaking_instruction,
                    it.text,
                    true,
                    0,
                    true
                )
            }

            VoiceInputState.Processing -> {
                VoiceFeedback(
                    ApplicationColors.processingBackground(),
                    Color.White,
                    R.string.voice_input_instruction,
                    "",
                    true,
                    R.string.voice_input_instruction
                )
            }

            is VoiceInputState.Question -> {
                // Voice input stays muted from here until askEnvisionApiRequest unmutes it when
                // the call finishes.
                postLoading(false)
                setSpeakEvent(SpeakEvent.Speak(R.string.question_instruction))
                postVoiceMuted(true)
                VoiceFeedback(
                    Color.Black,
                    Color.White,
                    R.string.question_instruction,
                    "",
                    false,
                    0
                )
            }

            is VoiceInputState.Answer -> {
                postVoiceMuted(false)
                VoiceFeedback(
                    ApplicationColors.responseBackground(),
                    Color.Black,
                    0,
                    it.text,
                    false,
                    R.string.ask_envision_title
                )
            }
        }
    }

    fun hasMessageRepo(): Boolean {
        return messageListRepo.available()
    }

    fun setDocument(documentString: String) {
        document = documentString
    }

    fun stopSpeech() {
        _speakEvents.value = Event(SpeakEvent.Stop)
    }

    fun setSpeakEvent(speakEvent: SpeakEvent) {
        // Uses setValue, so callers, including the state mapping, must be on the main thread.
        _speakEvents.value = Event(speakEvent)
    }

    fun updateVoiceInputViewState(newState: VoiceInputState) {
        Timber.d("AskEnvisionViewModel.updateVoiceInputViewState: $newState")
        voiceInputState.value = newState
    }

    fun addMessage(messagePojo: MessagePojo) {
        messageListRepo.addMessage(messagePojo)
    }

    /**
     * The steps run in order: track the mode, which is only an analytics property (for example
     * "voice" from a transcription), store the user message, switch to the Question state, then
     * start the request.
     */
    fun sendQuestion(question: String, mode: String) {
        mixpanelWrapper.track("Ask Envision Request", "mode", mode)
        addMessage(MessagePojo(question, "user"))
        updateVoiceInputViewState(VoiceInputState.Question(question))
        askEnvisionApiRequest(AskEnvisionRequestPojo(question, document))
    }

    // LiveData event used to trigger answer loading state
    private val _answerLoading = MutableLiveData<Event<Boolean>>()
    val answerLoading: LiveData<Event<Boolean>> = _answerLoading

    fun setAnswerLoading(loading: Boolean) {
        // Uses setValue, so this must be called on the main thread.
        _answerLoading.value = Event(loading)
    }

    private fun askEnvisionApiRequest(askEnvisionRequestObject: AskEnvisionRequestPojo) {
        // The body runs on the IO dispatcher, so it writes only postValue-based events, while
        // uiState, a Compose snapshot state, is written from this background thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                uiState = UiState.Loading
                // Voice input stays muted for the whole call and is unmuted on every exit:
                // success, null response or exception.
                postVoiceMuted(true)
                val response: AskEnvisionResponsePojo? =
                    askEnvisionApi?.askEnvision(askEnvisionRequestObject)
                postVoiceMuted(false)
                if (response != null) {
                    uiState = UiState.Success(response)
                    mixpanelWrapper.track("Ask Envision API Output", "result", "success")
                    // The answer is stored as an "envision" message; a null response adds nothing
                    // to the message list.
                    addMessage(MessagePojo(response.response, "envision"))
                } else {
                    uiState = UiState.Error(Exception("Response is null"))
                    mixpanelWrapper.track("Ask Envision API Output", "result", "error")
                }
            } catch (e: Exception) {
                postVoiceMuted(false)
                uiState = UiState.Error(e)
                mixpanelWrapper.track("Ask Envision API Output", "result", "error")
            }
        }
    }
}
