package notify

/**
 * Cuts notification text to the length NotificationCompat allows (its own step is not public).
 */
object NotificationText {
    private const val MAX_CHARSEQUENCE_LENGTH = 5 * 1024

    fun limitLength(cs: CharSequence?): CharSequence? {
        if (cs == null) return cs
        if (cs.length > MAX_CHARSEQUENCE_LENGTH) {
            return cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH)
        }
        return cs
    }
}
