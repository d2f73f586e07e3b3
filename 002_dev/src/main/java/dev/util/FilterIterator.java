package dev.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Passes on only the elements of a delegate iterator that {@link #accept} takes; each element is
 * offered to accept exactly once.
 */
public abstract class FilterIterator implements Iterator {

    protected Iterator fDelegate;
    private Object fNext;
    private boolean fHasNext;

    protected FilterIterator(Iterator delegate) {
        fDelegate = delegate;
    }

    protected abstract boolean accept(Object object);

    public boolean hasNext() {
        while (!fHasNext && fDelegate.hasNext()) {
            Object candidate = fDelegate.next();
            if (accept(candidate)) {
                fNext = candidate;
                fHasNext = true;
            }
        }
        return fHasNext;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = fNext;
        fNext = null;
        fHasNext = false;
        return result;
    }

    /**
     * Removes the element last returned; not possible once hasNext has looked ahead.
     */
    public void remove() {
        if (fHasNext) {
            throw new IllegalStateException();
        }
        fDelegate.remove();
    }
}
