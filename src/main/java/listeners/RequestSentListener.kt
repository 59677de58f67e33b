package listeners

/** Told once a support request (call-back or feedback) has been answered, with the message to show. */
interface RequestSentListener {
    fun onRequestSent(message: String)
}
