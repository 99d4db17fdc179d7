package eventloop

/**
 * The ring buffer of an event loop's queued tasks, read and written by EventLoop (kotlinx.coroutines
 * keeps its own internal). Its size stays a power of two; head == tail means empty.
 */
class ArrayQueue {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
