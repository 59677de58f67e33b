package com.cysarex.envisionai.ask_envision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cysarex.common.tts.TtsHelper
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The Ask screen: the conversation about the captured picture (arguments `type` "image") or a
 * document (`document` with `type` "text"). Each reply is shown and spoken; a typed question asks
 * about the picture last sent, or about the document.
 */
class AskEnvisionFragment : Fragment() {
    private val viewModel: AskEnvisionViewModel by activityViewModel()
    private val ttsHelper: TtsHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    val messages by viewModel.messageFlow.collectAsState()
                    Column(Modifier.fillMaxSize().padding(16.dp)) {
                        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                            messages.forEach { Text(it.text, Modifier.padding(vertical = 8.dp)) }
                        }
                        QuestionInput { viewModel.ask(it, "keyboard") }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        arguments.getString("document")?.let { viewModel.setDocument(it) }
        viewModel.setAeType(arguments.getString("type") ?: "image")
        // Replies that arrive while the screen is open are spoken.
        var spoken = viewModel.messageFlow.value.size
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messageFlow.collect { messages ->
                messages.drop(spoken).filter { it.sender == "envision" }.forEach { speak(it.text) }
                spoken = messages.size
            }
        }
        viewModel.announcement.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { speak(it) }
        }
    }

    /** The typed question and its Send button (the voice input is not joined yet). */
    @Composable
    private fun QuestionInput(onSend: (String) -> Unit) {
        var question by remember { mutableStateOf("") }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = question,
                onValueChange = { question = it },
                modifier = Modifier.weight(1f).testTag("question"),
                placeholder = { Text("Type your question") }
            )
            Button(onClick = { onSend(question); question = "" }, enabled = question.isNotBlank()) { Text("Send") }
        }
    }

    private fun speak(text: String) {
        ttsHelper.speak(text, Locale.getDefault().language, onError = {}, onSpoken = {})
    }
}
