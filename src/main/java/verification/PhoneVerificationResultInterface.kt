package verification

/** What the activity hosting the phone verification screens does when they end. */
interface PhoneVerificationResultInterface {

    /** The user left the verification before it was done. */
    fun onPhoneVerificationExit()

    /** The number was verified and the verification screens closed. */
    fun onVerificationClosed()

    /** The user dismissed the too-many-requests screen. */
    fun onTooManyRequestsDismissed()
}
