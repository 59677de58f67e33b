/*
 * Runs a chat-style question screen, drawn with Compose inside a view-binding layout, and connects
 * Android speech recognition and text-to-speech to a shared view model. The view model drives the
 * fragment through LiveData events that start or stop listening, speak text, toggle the action bar
 * and show a loader. Recognition callbacks send partial and final transcripts, errors and no-input
 * signals back through handleEvent. The recognizer is created at the end of onViewCreated, rebuilt
 * when microphone permission is granted, and destroyed with the view, while analytics record the
 * default input mode and each recognition outcome.
 */
package com.cysarex.envisionai.capture.text.document.reader.ask_envision

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.theme.EnvisionAppTheme
import com.cysarex.common.tts.TtsHelper
import com.cysarex.resmodule.databinding.FragmentGenericComposeBinding
import java.util.ArrayList
import java.util.Locale
import loading.LoadingIndicator
import log.Logger
import navargs.AskEnvisionFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.a
import ui.R

/**
 * The base class gets the layout and the binding factory, and the layout's composeView hosts the
 * whole screen once onViewCreated sets its content.
 */
internal class AskEnvisionFragment :
    ViewBindingFragment<FragmentGenericComposeBinding>(
        R.layout.fragment_generic_compose,
        FragmentGenericComposeBinding::bind
    ) {
    /**
     * Set only by setupSpeechRecognizer, so every destroy call is guarded with isInitialized in
     * case the view goes away before creation.
     */
    private lateinit var speechRecognizer: SpeechRecognizer
    private lateinit var speechRecognizerIntent: Intent
    private var actionBar: ActionBar? = null
    private var ttsHelper: TtsHelper? = null
    /**
     * True between onBeginningOfSpeech and onEndOfSpeech, and read in onError to decide whether a
     * client error is reported.
     */
    private var speaking = false
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    private val navArgs: AskEnvisionFragmentArgs by navArgs()

    /**
     * Holds the top hypothesis of the latest partial or final recognition result.
     */
    private var recognizedText = ""

    private val loader: LoadingIndicator by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val viewModel: AskEnvisionViewModel by inject()

    /**
     * The provider is registered against viewLifecycleOwner, so the activity drops it when this
     * fragment's view is destroyed.
     */
    private fun setupMenu() {
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_ask_envision, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val audioInputItem = menu.findItem(R.id.action_voice_mode)
                // The voice mode title is rebuilt on every prepare from two string resources
                // joined by a single space.
                audioInputItem.title = "${getString(R.string.voice_mode_title_part1)} ${getString(R.string.voice_mode_title_part2)}"
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.action_voice_mode -> {
                        val direction = AskEnvisionFragmentDirections.toAskEnvisionVoiceModeFragment()
                        findNavController().navigate(direction)
                        true
                    }

                    // Handles the action bar up arrow by popping this destination.
                    android.R.id.home -> {
                        findNavController().navigateUp()
                        true
                    }

                    else -> false
                }
            }
        }, viewLifecycleOwner)
    }

    /**
     * Destroying any earlier instance first means the second call, made after a permission grant,
     * replaces the first recognizer rather than leaving it alive.
     */
    private fun setupSpeechRecognizer() {
        if (::speechRecognizer.isInitialized) {
            speechRecognizer.destroy()
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(requireContext())
        // Free-form model with partial results, using the device default locale as a language tag,
        // for example en-US.
        speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Start Speaking")
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        speechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle) {
                Logger.debug("AskEnvisionFragment.onReadyForSpeech: ")
                // Sends an empty partial result so the view model sees the transcript reset at the
                // start of each listening session.
                viewModel.handleEvent(AskEnvisionEvent.PartialResult(""))
            }

            override fun onBeginningOfSpeech() {
                Logger.debug("AskEnvisionFragment.onBeginningOfSpeech: ")
                speaking = true
            }

            override fun onRmsChanged(rmsdB: Float) {
            }

            override fun onBufferReceived(buffer: ByteArray) {
            }

            override fun onEndOfSpeech() {
                Logger.debug("AskEnvisionFragment.onEndOfSpeech: ")
                speaking = false
            }

            override fun onError(errorCode: Int) {
                // Only the listed codes get a message, so a code such as ERROR_SPEECH_TIMEOUT
                // falls through to Unknown Error and is then reported as a general error.
                val errorMessage = when (errorCode) {
                    SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
                    SpeechRecognizer.ERROR_CLIENT -> "Client side error"
                    SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network Timeout Error"
                    SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
                    SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED -> "Language not supported"
                    SpeechRecognizer.ERROR_NETWORK -> "Network Error"
                    SpeechRecognizer.ERROR_NO_MATCH -> "No Match"
                    SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "Recognizer Busy"
                    else -> "Unknown Error"
                }
                val exception = AskEnvisionException(errorMessage)
                Logger.error(exception, "AskEnvisionFragment.onError: SpeechRecognizer ErrorCode: $errorCode")
                // No match becomes a NoInput event, a client error is forwarded only mid-speech,
                // and every other code becomes an Error event with a matching analytics result.
                when (errorCode) {
                    SpeechRecognizer.ERROR_NO_MATCH -> {
                        mixpanelWrapper.track("Ask Envision STT Output", "result", "no input")
                        viewModel.handleEvent(AskEnvisionEvent.NoInput)
                    }

                    SpeechRecognizer.ERROR_CLIENT -> {
                        // Client errors only count while the user is speaking
                        if (speaking) {
                            mixpanelWrapper.track("Ask Envision STT Output", "result", "error")
                            viewModel.handleEvent(AskEnvisionEvent.Error(exception))
                        }
                    }

                    else -> {
                        mixpanelWrapper.track("Ask Envision STT Output", "result", "error")
                        viewModel.handleEvent(AskEnvisionEvent.Error(exception))
                    }
                }
            }

            override fun onResults(results: Bundle) {
                // The list is cast to ArrayList and only its first entry, the recognizer's leading
                // hypothesis, is kept and sent as the final result.
                val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) as ArrayList<String>
                Logger.debug("AskEnvisionFragment.onResults: $results")
                recognizedText = matches[0]
                viewModel.handleEvent(AskEnvisionEvent.Result(recognizedText))
                mixpanelWrapper.track("Ask Envision STT Output", "result", "success")
            }

            override fun onPartialResults(partialResults: Bundle) {
                // Partial results overwrite recognizedText on each callback, so it always holds
                // the newest partial hypothesis until onResults replaces it.
                val matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) as ArrayList<String>
                recognizedText = matches[0]
                Logger.debug("AskEnvisionFragment.onPartialResults: $recognizedText")
                viewModel.handleEvent(AskEnvisionEvent.PartialResult(recognizedText))
            }

            override fun onEvent(eventType: Int, params: Bundle) {
            }
        })
    }

    /**
     * Does nothing when ttsHelper is null, so speech events arriving before onViewCreated assigns
     * it are dropped silently.
     */
    private fun speakText(
        text: String,
        language: String,
        onStart: (TtsHelper.Status) -> Unit,
        onDone: () -> Unit
    ) {
        ttsHelper?.speak(text, language, onStart = onStart, onDone = onDone)
    }

    private fun observeViewModel() {
        // Each observer unwraps its event with getContentIfNotHandled and acts only when that
        // yields non-null content.
        viewModel.listeningEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { start ->
                if (start) {
                    // Uses the intent built in setupSpeechRecognizer, so the recognizer and intent
                    // must exist before a listening event arrives.
                    speechRecognizer.startListening(speechRecognizerIntent)
                } else {
                    speechRecognizer.stopListening()
                }
            }
        })
        viewModel.speechEvent.observe(viewLifecycleOwner, Observer { wrapper ->
            wrapper?.getContentIfNotHandled()?.let { event ->
                when (event) {
                    is TtsEvent.SpeakText -> {
                        // TTS gets only the language code, so an en-US default gives en here,
                        // while recognition gets the full tag en-US.
                        val lang = Locale.getDefault().language
                        speakText(event.text, lang, {}, {})
                    }

                    is TtsEvent.SpeakStringRes -> {
                        val errString = getString(event.stringRes)
                        val lang = Locale.getDefault().language
                        speakText(errString, lang, {}, {})
                    }

                    is TtsEvent.SpeakAndNotify -> {
                        val lang = Locale.getDefault().language
                        // The done callback reports SpeechDone back to the view model once
                        // playback finishes, unlike the other two speak branches.
                        speakText(event.text, lang, {}, {
                            viewModel.handleEvent(AskEnvisionEvent.SpeechDone)
                        })
                    }

                    TtsEvent.Stop -> {
                        ttsHelper?.stop()
                    }
                }
            }
        })
        // The boolean content picks between the two action bar calls, and nothing happens when the
        // activity has no support action bar.
        viewModel.actionBarEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { hide ->
                if (hide) {
                    actionBar?.l()
                } else {
                    actionBar?.E()
                }
            }
        })
        // The shared loader is shown or hidden according to the event's boolean content.
        viewModel.loadingEvent.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { loading ->
                if (loading) {
                    loader.show()
                } else {
                    loader.hide()
                }
            }
        })
    }

    /**
     * Request code 200 must match the one passed to requestPermissions in onViewCreated. A grant
     * rebuilds the recognizer, and any other outcome, including an empty result array, reports a
     * Permission Denied error.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupSpeechRecognizer()
        } else {
            viewModel.handleEvent(AskEnvisionEvent.Error(AskEnvisionException("Permission Denied")))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()
        ttsHelper = requireActivity().a().value.e(TtsHelper::class, null, null)
        // Falls back to keyboard when no mode is stored, and the same value goes to analytics and
        // to the Compose screen.
        val askEnvisionMode = sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.ASK_ENVISION_MODE, "keyboard")
        mixpanelWrapper.track("Ask Envision Default", "mode", askEnvisionMode)
        actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        observeViewModel()
        // Check if the dark mode preference is set
        val isDarkMode = if (sharedPreferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }
        binding.composeView.apply {
            // Disposes the composition when the view tree lifecycle is destroyed, which matches
            // the fragment view's lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EnvisionAppTheme(isDarkMode) {
                    showAskEnvisionScreen(viewModel, askEnvisionMode)
                }
            }
        }
        // If permission is not granted, request permission
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives in onRequestPermissionsResult with the same request code.
            requestPermissions(arrayOf(android.Manifest.permission.RECORD_AUDIO), 200)
        }
        // The navigation content is handed to the view model before the welcome check, which runs
        // against the initialized state.
        viewModel.initialize(navArgs.content)

        // The recognizer is created even without permission, and a later grant triggers
        // setupSpeechRecognizer again to replace it.
        setupSpeechRecognizer()

        if (viewModel.shouldShowWelcomeMessage()) {
            // The welcome reply is added with the sender label envision.
            viewModel.addMessage(MessagePojo(resources.getString(R.string.ae_reply1_scandoc), "envision"))
        }
    }

    /**
     * The recognizer is destroyed before super.onDestroyView, while the fragment still owns it.
     */
    override fun onDestroyView() {
        if (::speechRecognizer.isInitialized) {
            speechRecognizer.destroy()
        }
        super.onDestroyView()
    }

    companion object
}
