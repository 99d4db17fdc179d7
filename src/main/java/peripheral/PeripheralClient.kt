package peripheral

/** A client of a peripheral attached to the tablet, started when the main screen is online. */
fun interface PeripheralClient {
    fun start()
}
