package dev.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is a list that utilises a HashedListStrategy to extract keys from the objects passed in, it
 * then uses a HashMap to provide a fast lookup via the get method, other methods not matching
 * entity instance comparisons, such as indexOf will use the superclass's methods and thus
 * rely on direct equals comparisons.
 */
public class HashedArrayList extends ArrayList implements HashedList {

    public HashedArrayList(HashedListStrategy hashedListStrategy) {
        fHashedListStrategy = hashedListStrategy;
    }

    public HashedArrayList(int i, HashedListStrategy hashedListStrategy) {
        super(i);
        fHashedListStrategy = hashedListStrategy;
    }

    public HashedArrayList() {
    }

    public HashedArrayList(int i) {
        super(i);
    }

    protected Object getKeyForObject(Object obj) {
        if (fHashedListStrategy == null) {
            throw new IllegalStateException(errorMessage);
        } else {
            return fHashedListStrategy.getKeyForObject(obj);
        }
    }

    public Object get(Object key) {
        if (objectsByKey.size() != size()) {
            buildHashMap();
        }
        return objectsByKey.get(key);
    }

    protected void buildHashMap() {
        //create a map of all the entities keyed by their strategy key
        objectsByKey.clear();
        for (Iterator i = iterator(); i.hasNext(); ) {
            Object entity = i.next();
            objectsByKey.put(getKeyForObject(entity), entity);
        }
    }

    public void add(int index, Object element) {
        super.add(index, element);
        objectsByKey.put(getKeyForObject(element), element);
    }


    public Object set(int index, Object element) {
        Object old = super.set(index, element);
        objectsByKey.clear(); // rebuilt on the next get
        return old;
    }

    public boolean add(Object element) {
        add(size(), element);
        return true;
    }


    public boolean addAll(Collection c) {
        for (Iterator i = c.iterator(); i.hasNext(); ) {
            add(i.next());
        }
        return c.size() > 0;
    }

    public boolean addAll(int index, Collection c) {
        Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            add(index++, iterator.next());
        }
        return c.size() > 0;
    }

    private HashMap objectsByKey = new HashMap();
    protected HashedListStrategy fHashedListStrategy = null;
    private final static String errorMessage;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    public static final HashedList EMPTY_LIST = new HashedArrayList(0) {
        @Override
        protected Object getKeyForObject(Object entity) {
            return null;//return null as a key as no rows and this should not hit it anyhow
        }
    };

}
