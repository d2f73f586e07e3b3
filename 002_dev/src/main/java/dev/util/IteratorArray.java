package dev.util;

import java.util.Iterator;

/**
 * A class implementing Iterator that works with arrays as a delegate object to get the object[]
 * contents held in the array from
 */
public class IteratorArray implements Iterator {

    /**
     * Constructs an iterator delegate around the specified array.
     *
     * @param items to iterate over.
     */
    public IteratorArray(Object[] items) {
        this.items = items;
    }

    /**
     * Returns true if the array is not null and the current position is valid (less than the last
     * position held).
     *
     * @return whether more items remain
     *
     */
    public boolean hasNext() {
        return
            items != null &&
                position < items.length;
    }

    /**
     * Returns the current item from the array.
     *
     * @return an Object
     *
     */
    public Object next() {
        return items[position++];
    }

    /**
     * Removes the item last returned by next from the array.
     */
    public void remove() {
        position--;
        if (hasNext()) {
            System
                .arraycopy(
                    items,
                    position + 1,
                    items,
                    position,
                    items.length - position - 1);

        }
        Object[] temp = new Object[items.length - 1];
        if (temp.length > 0)
            System.arraycopy(items, 0, temp, 0, temp.length);
        items = temp;
    }

    private Object[] items = null;
    private int position = 0;
}
