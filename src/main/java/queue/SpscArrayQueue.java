/*
 * Bounded single-producer single-consumer queue kept in a power-of-two AtomicReferenceArray. offer
 * writes at producerIndex and poll reads at consumerIndex, both masked into the array; a null slot
 * means free, so the element itself marks full and empty. The producer caches producerLimit from a
 * look-ahead check and only re-reads slots once its index reaches that limit. Each element is
 * written before its index is published with lazySet.
 */
package queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import io.reactivex.internal.util.Pow2;

public final class SpscArrayQueue extends AtomicReferenceArray implements SimplePlainQueue {

    private static final long serialVersionUID = -1296597691183856449L;
    /**
     * Read from a system property, defaulting to 4096; the constructor caps it further by
     * capacity.
     */
    private static final Integer lookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final AtomicLong producerIndex;
    final int mask;
    final AtomicLong consumerIndex;
    final int lookAheadStep;

    public SpscArrayQueue(int capacity) {
        // Rounds capacity up to a power of two, so 100 becomes 128 and mask 127 maps any index to
        // a slot with a bitwise AND.
        super(Pow2.roundToPowerOfTwo(capacity));
        this.mask = length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded one: 100 gives min(25, 4096) = 25.
        this.lookAheadStep = Math.min(capacity / 4, lookaheadStep);
    }

    int calcElementOffset(long i) {
        return mask & (int) i;
    }

    int calcIndex(long i, int mask) {
        return mask & (int) i;
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty());
    }

    /**
     * Producer-only cache: offer skips the look-ahead check while pi is below this value.
     */
    long producerLimit;

    Object lvElement(int offset) {
        return get(offset);
    }

    void soConsumerIndex(long index) {
        consumerIndex.lazySet(index);
    }

    void soElement(int offset, Object value) {
        lazySet(offset, value);
    }

    void soProducerIndex(long nextProducerIndex) {
        producerIndex.lazySet(nextProducerIndex);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(Object value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        int mask = this.mask;
        final long pi = producerIndex.get();
        final int index = calcIndex(pi, mask);
        // Past the cached limit: if the slot lookAheadStep ahead is empty the limit moves to it;
        // otherwise only the current slot is checked, and a filled one means the queue is full.
        if (pi >= producerLimit) {
            final long lookAheadElementOffset = pi + lookAheadStep;
            if (null == lvElement(calcIndex(lookAheadElementOffset, mask))) {
                producerLimit = lookAheadElementOffset;
            } else {
                if (lvElement(index) != null) {
                    return false;
                }
            }
        }
        soElement(index, value);
        soProducerIndex(pi + 1);
        return true;
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        // Two separate offers: if the second fails, the first element stays queued.
        return offer(v1) && offer(v2);
    }

    @Override
    public Object poll() {
        final long currentConsumerIndex = consumerIndex.get();
        final int offset = calcElementOffset(currentConsumerIndex);
        final Object e = lvElement(offset);
        if (null == e) {
            return null;
        }
        // Moves the consumer index first, then frees the slot so the producer can reuse it.
        soConsumerIndex(currentConsumerIndex + 1);
        soElement(offset, null);
        return e;
    }
}
