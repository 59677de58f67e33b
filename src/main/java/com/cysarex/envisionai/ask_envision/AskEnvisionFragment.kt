package com.cysarex.envisionai.ask_envision

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.chat.StringRes
import com.cysarex.common.tts.TtsHelper
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The Ask screen: the conversation about the captured picture (arguments `type` "image") or a
 * document (`document` with `type` "text"), shown by AskEnvisionScreen. Each reply is spoken; a
 * typed question, or one spoken through the voice overlay, asks about the picture last sent, or
 * about the document.
 */
class AskEnvisionFragment : Fragment() {
    private val viewModel: AskEnvisionViewModel by activityViewModel()
    private val ttsHelper: TtsHelper by inject()
    private var speechRecognizer: SpeechRecognizer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    AskEnvisionScreen(viewModel, "chat", getString(viewModel.getPromptStringRes()))
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        arguments.getString("document")?.let { viewModel.setDocument(it) }
        viewModel.setAeType(arguments.getString("type") ?: "image")
        // The view model is the activity's: after the reader's questions, an Ask about pictures asks about pictures again.
        if (arguments.getString("type") != "text" && viewModel.askType.value == AskEnvisionType.Text) viewModel.askType.value = AskEnvisionType.Short
        // The message list reads out each reply; the voice overlay speaks its answers and errors.
        viewModel.announcement.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { speak(it) }
        }
        viewModel.speakEvent.observe(viewLifecycleOwner) { event ->
            (event.getContentIfNotHandled() as? SpeakEvent.SpeakText)?.let { speak(it.text) }
        }
        // voiceInputFlow turns loading on when the overlay is ready to hear a question (Speaking),
        // and off when it is finished or asking.
        viewModel.loading.observe(viewLifecycleOwner) { event ->
            when (event.getContentIfNotHandled()) {
                true -> listen()
                false -> speechRecognizer?.stopListening()
                null -> {}
            }
        }
    }

    override fun onDestroyView() {
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDestroyView()
    }

    /** Starts the speech recognizer; what it hears is shown while listening and then asked. */
    private fun listen() {
        val recognizer = speechRecognizer ?: SpeechRecognizer.createSpeechRecognizer(requireContext()).also {
            it.setRecognitionListener(recognitionListener)
            speechRecognizer = it
        }
        recognizer.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    private val recognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) = viewModel.setVoiceInputState(SpeechState.Listening(""))

        override fun onPartialResults(partialResults: Bundle?) {
            heard(partialResults)?.let { viewModel.setVoiceInputState(SpeechState.Listening(it)) }
        }

        override fun onResults(results: Bundle?) {
            val question = heard(results)
            viewModel.setVoiceInputState(
                if (question.isNullOrBlank()) SpeechState.Error(Exception(getString(StringRes.AE_ERROR_NO_QUESTION)))
                else SpeechState.Result(question)
            )
        }

        override fun onError(error: Int) =
            viewModel.setVoiceInputState(SpeechState.Error(Exception(getString(StringRes.AE_ERROR_NO_QUESTION))))

        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }

    private fun heard(results: Bundle?): String? =
        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()

    private fun speak(text: String) {
        ttsHelper.speak(text, Locale.getDefault().language, onError = {}, onSpoken = {})
    }
}
