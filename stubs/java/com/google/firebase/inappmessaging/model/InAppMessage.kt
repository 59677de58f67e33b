/*
 * Stand-in for Firebase In-App Messaging's message model
 * (com.google.firebase.inappmessaging.model): a modal message with its title, body, button and
 * campaign, as the app's display reads them.
 */
package com.google.firebase.inappmessaging.model

enum class MessageType { UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD }

class Text(val text: String?)

class Button(val text: Text)

class Action(val button: Button?)

class CampaignMetadata(val campaignId: String, val campaignName: String)

abstract class InAppMessage(
    val campaignMetadata: CampaignMetadata?,
    val messageType: MessageType,
    val data: Map<String, String>?
)

class ModalMessage(
    campaignMetadata: CampaignMetadata?,
    val title: Text,
    val body: Text?,
    val action: Action?,
    data: Map<String, String>?
) : InAppMessage(campaignMetadata, MessageType.MODAL, data)
