/*
 * Adds a FIFO of tasks and a use count to a coroutine dispatcher. dispatchUnconfined appends to a
 * ring buffer created on first use, and processUnconfinedEvent drains it one task per call. The
 * counter r and the flag s decide when decrementUseCount calls shutdown.
 */
package eventloop

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoop : CoroutineDispatcher() {
    // weighted users are counted in the upper 32 bits, the others in the lower bits
    var r: Long = 0L
    /**
     * Set by any unweighted increment; shutdown runs only while this is true.
     */
    var s: Boolean = false
    var t: ArrayQueue? = null

    fun dispatchUnconfined(task: Runnable) {
        var queue = t
        if (queue == null) {
            queue = ArrayQueue()
            t = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Masking with size - 1 wraps the index, so the array length must stay a power of two.
        val next = (elements.size - 1) and (tail + 1)
        queue.tail = next
        val head = queue.head
        // queue is full: double the ring buffer and unwrap it from the head
        if (next == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            // Example: size 8 and head 3 copy slots 3..7 to 0..4, then slots 0..2 to 5..7, leaving
            // head 0 and tail 8.
            elements.copyInto(grown, startIndex = head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    fun processUnconfinedEvent(): Boolean {
        val queue = t ?: return false
        val head = queue.head
        val tail = queue.tail
        var first: Any? = null
        if (head != tail) {
            val elements = queue.elements
            first = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            if (first == null) {
                throw NullPointerException("null cannot be cast to non-null type T of kotlinx.coroutines.internal.ArrayQueue")
            }
        }
        // Returns false when there is no queue or it is empty, so callers can loop until false.
        val task = first as Runnable? ?: return false
        task.run()
        return true
    }

    fun decrementUseCount() {
        r -= 4294967296L
        if (r > 0L) {
            return
        }
        if (s) {
            shutdown()
        }
    }

    fun incrementUseCount(weighted: Boolean) {
        r += if (weighted) 4294967296L else 1L
        if (!weighted) {
            s = true
        }
    }

    open fun shutdown() {}
}
