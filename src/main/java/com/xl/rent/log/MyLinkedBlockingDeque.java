package com.xl.rent.log;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Bounded log buffer that never rejects: when full, the entry at the other end is dropped.
 */
public class MyLinkedBlockingDeque<E> extends LinkedBlockingDeque<E> {

    public MyLinkedBlockingDeque(int capacity) {
        super(capacity);
    }

    @Override
    public boolean offerLast(E e) {
        // Loops because another thread may take the freed slot before the retry. The oldest entry
        // at the front is dropped, and the call always returns true.
        while (!super.offerLast(e)) {
            pollFirst();
        }
        return true;
    }

    @Override
    public boolean offerFirst(E e) {
        // When full, drops from the back to make room at the front.
        while (!super.offerFirst(e)) {
            pollLast();
        }
        return true;
    }
}
