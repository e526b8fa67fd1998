/*
 * Implements a send channel with no fixed buffer: an element that no receiver takes at once is
 * queued as a send instead of being refused. offerInternal loops between the base offer and
 * enqueueSend until the element is delivered, queued, or the channel is found closed. On cancel,
 * onCancelIdempotentList walks the pending sends. It passes buffered elements with
 * onUndeliveredElement to p_2.c, resumes other sends with the closed token, and throws any
 * collected exception at the end.
 */
package app.channels

import callbacks.Callback
import kotlinx.coroutines.internal.c0_2
import kotlinx.coroutines.internal.p_2

/**
 * Channel that buffers every element it cannot hand over to a receiver right away.
 */
open class LinkedListChannel<E>(onUndeliveredElement: Callback<E>?) :
    AbstractSendChannel<E>(onUndeliveredElement) {
    /**
     * These flags say the buffer is always empty and never full, because queued elements are held
     * as sends, not in a buffer.
     */
    protected final override val isBufferAlwaysEmpty: Boolean get() = true
    protected final override val isBufferEmpty: Boolean get() = true
    protected final override val isBufferAlwaysFull: Boolean get() = false
    protected final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            if (result === OFFER_SUCCESS) {
                return OFFER_SUCCESS
            }
            if (result === OFFER_FAILED) {
                // no receiver took the element: buffer it
                val sendResult = enqueueSend(element) ?: return OFFER_SUCCESS
                if (sendResult is Closed<*>) {
                    return sendResult
                }
                // a receiver showed up meanwhile, offer again
                continue
            }
            // Any result other than success or failed must be Closed; anything else makes check
            // throw IllegalStateException.
            check(result is Closed<*>) { "Invalid offerInternal result $result" }
            return result
        }
    }

    // list holds nothing, a single Send or an ArrayList of them; it is walked from last to first
    override fun onCancelIdempotentList(list: Any?, closed: Closed<*>) {
        var undeliveredException: c0_2? = null
        if (list != null) {
            if (list !is ArrayList<*>) {
                val send = list as Send
                if (send is SendChannelBase.SendBuffered<*>) {
                    val callback = onUndeliveredElement
                    // For a single send, an exception is kept only when a callback exists.
                    if (callback != null) {
                        undeliveredException = p_2.c(callback, send.element, null)
                    }
                } else {
                    send.resumeSend(closed)
                }
            } else {
                for (i in list.size - 1 downTo 0) {
                    val send = list[i] as Send
                    if (send is SendChannelBase.SendBuffered<*>) {
                        val callback = onUndeliveredElement
                        // Each call receives the exception built so far, so one value carries
                        // across the whole list; with no callback it stays null.
                        undeliveredException = if (callback == null) {
                            null
                        } else {
                            p_2.c(callback, send.element, undeliveredException)
                        }
                    } else {
                        send.resumeSend(closed)
                    }
                }
            }
        }
        // The exception is thrown only after every send in the list has been handled.
        if (undeliveredException != null) {
            throw undeliveredException
        }
    }
}
