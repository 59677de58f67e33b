/*
 * Shows an Ask screen that swaps between a text chat and a full-screen voice overlay, both driven
 * by one AskEnvisionViewModel. AskEnvisionScreen reads the view model's current ApiResult each
 * time it composes. It turns that result into a local loading flag and, in voice mode, into voice
 * states and speak events. In text mode it resets a success to Pending. The chat column collects
 * messageFlow into MessageList, which scrolls to the newest message and speaks it unless the user
 * sent it. UserInput sends typed text through ask with the "keyboard" source. The overlay collects
 * voiceInputFlow, and its buttons push SpeechState changes back to the view model; Cancel returns
 * to the chat by clearing that state and the shared showVoiceInput flag.
 */
package com.cysarex.envisionai.ask_envision

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.cysarex.envisionai.R
import chat.VoiceUiState
import kotlinx.coroutines.launch
import logging.AppLog
import app.theme.ThemePalette

@Composable
internal fun AskEnvisionScreen(viewModel: AskEnvisionViewModel, mode: String, prompt: String) {
    // Decides whether the overlay replaces the chat. It starts true only when mode is exactly
    // "voice". It is passed to VoiceInputOverlay so that Cancel can set it back to false.
    val showVoiceInput = remember { mutableStateOf(mode == "voice") }
    // One-shot flag for the voice-mode start below. It is remembered, so it is not reset on
    // recomposition and the start runs only until it is cleared.
    val initVoiceInput = remember { mutableStateOf(mode == "voice") }
    val loading = remember { mutableStateOf(false) }
    // The value is read during composition, so the when below runs again on every recomposition
    // while this value stands. Its branches write state and call the view model as side effects of
    // composing.
    val askEnvisionViewState = viewModel.viewStateValue
    AppLog.d(".AskEnvisionScreen: AskEnvisionViewState $askEnvisionViewState")
    when (askEnvisionViewState) {
        is ApiResult.ApiError -> {
            // An error always ends loading. Only while the overlay is shown is the exception
            // passed on as a speech error state.
            loading.value = false
            if (showVoiceInput.value) {
                viewModel.setVoiceInputState(SpeechState.Error(askEnvisionViewState.exception))
            }
        }

        ApiResult.Loading -> {
            loading.value = true
        }

        ApiResult.Pending -> Unit

        is ApiResult.ApiSuccess -> {
            // In voice mode the result is voiced rather than cleared. The AskEnvision type only
            // idles the speak event and sets Speaking. Short, Detailed and Text put the response
            // text in a SpeakingResult and also emit it as speech. Any other type does nothing
            // here.
            if (showVoiceInput.value) {
                when (viewModel.askType.value) {
                    AskEnvisionType.AskEnvision -> {
                        viewModel.emitSpeakEvent(SpeakEvent.Idle)
                        viewModel.setVoiceInputState(SpeechState.Speaking)
                    }

                    AskEnvisionType.Short, AskEnvisionType.Detailed, AskEnvisionType.Text -> {
                        val response = askEnvisionViewState.response.response
                        viewModel.setVoiceInputState(SpeechState.SpeakingResult(response))
                        viewModel.emitSpeakEvent(SpeakEvent.SpeakText(response))
                    }

                    else -> {}
                }
            } else {
                // In text mode the success is consumed by going back to Pending, so the next
                // composition takes the Pending branch and does nothing.
                viewModel.setViewStateValue(ApiResult.Pending)
            }
            // Loading ends on success in both modes, after the branch above has run.
            loading.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        if (!showVoiceInput.value) {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // Collected here and handed over as a State, so MessageList reads the list value
                // itself.
                val chatMessages = viewModel.messageFlow.collectAsState()
                MessageList(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .weight(1f),
                    messages = chatMessages,
                    onSpeak = { text -> viewModel.announce(text) }
                )
                // A plain "loading" bar sits between the messages and the input while loading is
                // true.
                if (loading.value) {
                    Surface(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
                            .fillMaxWidth(),
                        content = {
                            Text(
                                modifier = Modifier.padding(8.dp),
                                text = "loading"
                            )
                        }
                    )
                }
                // Tapping the voice button shows the overlay, enables the view model and toggles
                // voice input, in that order. Typed questions are sent tagged "keyboard".
                UserInput(
                    onMicClick = {
                        showVoiceInput.value = true
                        viewModel.setEnabled(true)
                        viewModel.toggleVoiceInput()
                    },
                    onSend = { viewModel.ask(it, "keyboard") }
                )
            }
        } else {
            VoiceInputOverlay(viewModel, showVoiceInput)
            // Opened in voice mode: start listening once.
            if (initVoiceInput.value) {
                viewModel.setEnabled(true)
                viewModel.toggleVoiceInput()
                // Clearing the flag stops later recompositions in voice mode from calling
                // setEnabled and toggleVoiceInput again.
                initVoiceInput.value = false
            }
        }
    }
}

@Composable
private fun VoiceInputOverlay(viewModel: AskEnvisionViewModel, showVoice: MutableState<Boolean>) {
    // The initial VoiceUiState is used until voiceInputFlow first emits. The flow then drives the
    // colours, texts, icon and buttons below.
    val voiceInputState = viewModel.voiceInputFlow.collectAsState(
        initial = VoiceUiState(
            Color(ThemePalette.accentColor.toULong()),
            Color.White,
            R.string.voice_input_initial,
            "",
            true,
            R.string.voice_input_initial
        )
    ).value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(voiceInputState.backgroundColor)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A label id of 0 stands for no label, so only non-zero ids are passed to
                // stringResource.
                if (voiceInputState.label != 0) {
                    Text(
                        text = stringResource(voiceInputState.label),
                        style = TextStyle(
                            color = voiceInputState.contentColor,
                            fontSize = 24.sp,
                            fontWeight = FontWeight(800),
                            textAlign = TextAlign.Center,
                            lineHeight = 32.4.sp
                        )
                    )
                }
                // The caption is always drawn, even when empty. It shares the scrolling column
                // with the label, so long text scrolls inside the weighted Box.
                Text(
                    text = voiceInputState.caption,
                    style = TextStyle(
                        color = voiceInputState.contentColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 32.4.sp
                    )
                )
            }
            // When shown, the voice icon is drawn centred in the same Box, over the scrolling
            // text, and tinted with the content colour.
            if (voiceInputState.showIcon) {
                Image(
                    painter = painterResource(R.drawable.ic_voice_input),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(voiceInputState.contentColor)
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The action button is hidden when actionText is 0.
        if (voiceInputState.actionText != 0) {
            Button(
                onClick = {
                    if (voiceInputState.isListening) {
                        // While listening, the button ends speech with Finished. Otherwise it
                        // clears the pending speak event and sets Speaking to start again.
                        viewModel.setVoiceInputState(SpeechState.Finished)
                    } else {
                        viewModel.resetSpeakEvent()
                        viewModel.setVoiceInputState(SpeechState.Speaking)
                    }
                },
                modifier = Modifier.fillMaxWidth(0.8f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                    contentColor = Color.White
                )
            ) {
                Text(text = stringResource(voiceInputState.actionText), color = Color.White)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Cancel finishes speech and resets the view state to Pending. It then disables the view
        // model and clears the speak event. Finally it sets the shared flag to false, which brings
        // the chat back.
        OutlinedButton(
            onClick = {
                viewModel.setVoiceInputState(SpeechState.Finished)
                viewModel.setViewStateValue(ApiResult.Pending)
                viewModel.setEnabled(false)
                viewModel.resetSpeakEvent()
                showVoice.value = false
            },
            modifier = Modifier.fillMaxWidth(0.8f),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = voiceInputState.contentColor),
            border = BorderStroke(1.dp, voiceInputState.contentColor)
        ) {
            Text(text = stringResource(R.string.cancel), color = voiceInputState.contentColor)
        }
    }
}

@Composable
private fun MessageList(
    modifier: Modifier,
    messages: State<List<MessagePojo>>,
    onSpeak: (String) -> Unit
) {
    // The list state is kept across recompositions so the scroll position and the scroll call
    // below act on the same list.
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val messageList = messages.value
    // Reads out the newest message unless the user sent it.
    LaunchedEffect(messageList.lastOrNull()) {
        // The effect is keyed on the last message, so it runs again only when that item changes.
        // Any sender other than exactly "user" is spoken.
        messageList.lastOrNull()?.let { message ->
            if (message.sender != "user") {
                onSpeak(message.text)
            }
        }
    }
    // Items are keyed by their index, not by message content. A row's identity therefore follows
    // its position in the list.
    LazyColumn(
        reverseLayout = false,
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        state = lazyListState,
        content = {
            scope.launch {
                // The content lambda launches a scroll each time it is rebuilt. With 5 messages it
                // animates to index 4. An empty list is skipped, because size - 1 would be -1.
                if (messageList.isNotEmpty()) {
                    lazyListState.animateScrollToItem(messageList.size - 1)
                }
            }
            itemsIndexed(
                items = messageList,
                key = { index, _ -> index },
                itemContent = { _, item ->
                    MessageListItemUi(message = item)
                }
            )
        }
    )
}

@Composable
fun MessageListItemUi(message: MessagePojo) {
    // mergeDescendants makes the icon description and the text one accessibility node, so they are
    // read together.
    Row(
        modifier = Modifier
            .padding(4.dp)
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the exact sender "user" gets an accent bubble with the avatar on the right. Every
        // other sender gets the Envision icon on the left and a white bubble.
        if (message.sender == "user") {
            Text(
                text = message.text,
                modifier = Modifier
                    .background(Color(ThemePalette.accentColor.toULong()), RoundedCornerShape(8.dp))
                    .padding(16.dp)
                    .weight(1f)
                    .zIndex(1f),
                color = Color.White
            )
            Icon(
                painter = painterResource(R.drawable.ic_account_circle),
                contentDescription = stringResource(R.string.cd_user),
                modifier = Modifier
                    .background(Color.White, CircleShape)
                    .padding(4.dp)
                    .size(32.dp)
                    .zIndex(0f),
                tint = Color.Black
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_askenvision),
                contentDescription = stringResource(R.string.cd_envision),
                modifier = Modifier
                    .background(Color.White, CircleShape)
                    .padding(4.dp)
                    .size(32.dp),
                tint = Color.Black
            )
            Text(
                text = message.text,
                modifier = Modifier
                    .weight(1f)
                    .zIndex(1f)
                    .background(Color.White, RoundedCornerShape(8.dp))
                    .padding(16.dp),
                color = Color.Black
            )
        }
    }
}

@Composable
private fun UserInput(onMicClick: () -> Unit, onSend: (String) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(4.dp)
    ) {
        // The input text is remembered inside the Row and is cleared after each send.
        var inputText by remember { mutableStateOf("") }
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        // The voice button only forwards to onMicClick; the screen decides what switching to voice
        // does.
        Button(
            onClick = { onMicClick() },
            modifier = Modifier.padding(end = 4.dp)
        ) {
            Text(stringResource(R.string.VOICE_INPUT))
        }
        // The IME Send action ignores blank text. The trailing icon is disabled when the text is
        // blank.
        OutlinedTextField(
            value = inputText,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester)
                .testTag("question"),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(
                onSend = {
                    if (inputText.isBlank()) return@KeyboardActions
                    onSend(inputText)
                    inputText = ""
                    focusManager.clearFocus(force = true)
                    focusRequester.freeFocus()
                }
            ),
            shape = RoundedCornerShape(32.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedBorderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                focusedTextColor = MaterialTheme.colorScheme.onSurface
            ),
            onValueChange = { inputText = it },
            placeholder = { Text("Type your question") },
            trailingIcon = {
                IconButton(
                    onClick = {
                        onSend(inputText)
                        inputText = ""
                        focusManager.clearFocus(force = true)
                        focusRequester.freeFocus()
                    },
                    enabled = inputText.isNotBlank(),
                    content = { Icon(Icons.Filled.Send, "Send") }
                )
            }
        )
        // Keyed on Unit, this runs once when UserInput enters composition and requests focus for
        // the text field. After a send, clearFocus and freeFocus release that focus again.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
