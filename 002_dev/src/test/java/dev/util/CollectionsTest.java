/*
 * Unit checks of the collection and property helpers in dev.util. HashMapPool use counts,
 * HashedArrayList key lookup after insertion and replacement, and IndexedPropertiesSupport key
 * building and cloning are covered. So are IteratorArray removal, LazyHashMap lazy values, Options
 * type conversion, PriorityHashMap ordering, PropertiesUtil prefix handling,
 * RemoveDuplicatesIterator look-ahead and InvalidFormatException reasons.
 */
package dev.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void hashMapPoolCountsUses() {
        HashMapPool pool = new HashMapPool();
        Object value = new Object();
        // Two puts of the same value count two uses, so the first remove returns the value but
        // keeps the key, and only the second drops it.
        pool.put("k", value);
        pool.put("k", value);
        assertSame(value, pool.remove("k"));
        assertTrue(pool.containsKey("k"));
        pool.remove("k");
        assertFalse(pool.containsKey("k"));
        pool.put("k", value);
        try {
            // A different value under a key already in use is refused.
            pool.put("k", new Object());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void hashedArrayListFindsByKey() {
        // The key of each element is its first letter.
        HashedArrayList list = new HashedArrayList(o -> ((String) o).substring(0, 1));
        list.addAll(Arrays.asList("apple", "banana"));
        list.add(0, "cherry");
        assertEquals("banana", list.get("b"));
        assertEquals("cherry", list.get(0));
        // The list is cherry, apple, banana, so index 2 replaces banana and its key "b" no longer
        // finds anything.
        list.set(2, "date");
        assertEquals("date", list.get("d"));
        assertNull(list.get("b"));
        assertNull(HashedArrayList.EMPTY_LIST.get("x"));
        try {
            // A list built without a strategy cannot derive keys, so add throws.
            new HashedArrayList().add("x");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void indexedProperties() {
        Properties props = new Properties();
        IndexedPropertiesSupport support = new IndexedPropertiesSupport(props);
        support.setIndexName("item");
        try {
            support.getItemCount(); // no count stored yet: the default is hidden (blank)
            fail();
        } catch (NumberFormatException expected) {
        }
        // With index name "item" and index 1, the key "name" is stored as "item1name".
        support.setItemCount(2);
        assertEquals(2, support.getItemCount());
        support.setIndex(1);
        support.setProperty("name", "one");
        assertEquals("one", props.getProperty("item1name"));
        assertEquals("one", support.getProperty("name"));
        assertEquals("x", support.getProperty("other", "x"));
        // The clone has its own index: moving it to 0 leaves the original at 1, and "item0name" is
        // unset.
        IndexedPropertiesSupport copy = (IndexedPropertiesSupport) support.clone();
        copy.setIndex(0);
        assertNull(copy.getProperty("name"));
        assertEquals(1, support.getIndex());
    }

    @Test
    public void iteratorArrayRemovesLastReturned() {
        IteratorArray it = new IteratorArray(new Object[] { "a", "b", "c" });
        assertEquals("a", it.next());
        assertEquals("b", it.next());
        // Removes "b", the element last returned, and iteration continues with "c" without
        // skipping.
        it.remove();
        assertEquals("c", it.next());
        assertFalse(it.hasNext());
        it = new IteratorArray(new Object[] { "a", "b" });
        it.next();
        it.remove();
        assertEquals("b", it.next());
    }

    @Test
    public void lazyHashMap() {
        LazyHashMap map = new LazyHashMap();
        // A registered class is instantiated on the first get and cached, so the second get
        // returns the same object.
        map.putLazyValue("list", ArrayList.class);
        Object list = map.get("list");
        assertTrue(list instanceof ArrayList);
        assertSame(list, map.get("list"));
        // The proxy calls Integer.valueOf("5") when the value is first read.
        map.put("n", new LazyHashMap.ProxyLazyValue(Integer.class, "valueOf", new Object[] { "5" }));
        assertEquals(5, map.get("n"));
        // A method that cannot be found yields null, yet the key stays present.
        map.put("bad", new LazyHashMap.ProxyLazyValue(Integer.class, "noSuchMethod"));
        assertNull(map.get("bad"));
        assertTrue(map.containsKey("bad"));
        int[] calls = { 0 };
        // First call: calls becomes 1, which is below 2, so it returns null and the lazy value
        // stays; the second call returns "made".
        map.put("late", (LazyHashMap.LazyValue) m -> ++calls[0] < 2 ? null : "made");
        assertNull(map.get("late"));
        assertEquals("made", map.get("late"));
        // Putting null removes the key.
        map.put("n", null);
        assertFalse(map.containsKey("n"));
        try {
            map.put(null, "v");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void options() {
        Options options = new Options();
        options.setProperty("on", true);
        options.setProperty("n", 7);
        // 2^40 exceeds the int range, so it has to be read back with getLong.
        options.setProperty("big", 1L << 40);
        options.setProperty("list", new int[] { 1, 2, 3 });
        assertTrue(options.getBoolean("on"));
        assertFalse(options.getBoolean("off"));
        assertEquals(7, options.getInteger("n"));
        assertEquals(3, options.getInteger("none", 3));
        assertEquals(1L << 40, options.getLong("big"));
        // Int arrays are stored joined with commas and parsed back by getIntegers; a missing key
        // gives an empty array.
        assertEquals("1,2,3", options.getProperty("list"));
        assertArrayEquals(new int[] { 1, 2, 3 }, options.getIntegers("list"));
        assertEquals(0, options.getIntegers("none").length);
        // A blank value removes the key instead of storing it.
        options.setProperty("n", " ");
        assertFalse(options.containsKey("n"));
    }

    @Test
    public void priorityHashMapOrdersByPriority() {
        PriorityHashMap map = new PriorityHashMap();
        // Keys come back by descending priority whatever the insertion order.
        map.put("low", "L", 1);
        map.put("high", "H", 9);
        map.put("mid", "M", 5);
        List<Object> keys = new ArrayList<Object>();
        map.getKeyIterator().forEachRemaining(keys::add);
        assertEquals(Arrays.asList("high", "mid", "low"), keys);
        assertEquals("M", map.get("mid"));
        // get with a priority matches only the entry stored at that priority.
        assertEquals("H", map.get("high", 9));
        assertNull(map.get("high", 1));
        assertEquals("L", map.findValue("low"));
        assertEquals("L", map.remove("low"));
        assertNull(map.get("low"));
        assertNull(map.get("none"));
    }

    @Test
    public void priorityHashMapFindsEveryKeyOfOnePriority() {
        PriorityHashMap map = new PriorityHashMap();
        List<String> names = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h");
        for (String name : names) {
            // Eight keys sharing one priority must all be kept and all be found.
            map.put(name, name.toUpperCase(), 3);
        }
        assertEquals(names.size(), map.size());
        for (String name : names) {
            assertEquals(name.toUpperCase(), map.get(name));
        }
    }

    @Test
    public void propertiesUtil() {
        Properties props = new Properties();
        props.setProperty("a.x", "1");
        props.setProperty("a.y", "2");
        props.setProperty("b.z", "3");
        // Keys starting with "a." lose the prefix, and the excluded name "y" is skipped, leaving
        // x=1; b.z never matches.
        Properties local = PropertiesUtil.extractProperties(props, "a.", Collections.singleton("y"));
        assertEquals(Collections.singletonMap("x", "1"), local);
        assertEquals("1", PropertiesUtil.addPrefix(local, "c.").getProperty("c.x"));
        // Removes every key with the prefix, leaving only b.z.
        PropertiesUtil.removeProperties(props, "a.");
        assertEquals(Collections.singletonMap("b.z", "3"), props);
    }

    @Test
    public void removeDuplicatesAcceptsEachElementOnce() {
        List<Object> seen = new ArrayList<Object>();
        Iterator it = new RemoveDuplicatesIterator(Arrays.asList("a", null, "b", "a", null, "c").iterator()) {
            @Override
            protected boolean accept(Object object) {
                // Records each element offered to accept.
                seen.add(object);
                return super.accept(object);
            }
        };
        List<Object> out = new ArrayList<Object>();
        // hasNext is called twice to show that looking ahead does not offer an element again. Six
        // inputs give six accept calls, but the second "a" and second null are dropped, leaving
        // four.
        while (it.hasNext() && it.hasNext()) {
            out.add(it.next());
        }
        assertEquals(Arrays.asList("a", null, "b", "c"), out);
        assertEquals(6, seen.size());
    }

    @Test
    public void invalidFormatExceptionReason() {
        // The message-only constructor leaves the reason at REASON_NONE.
        assertEquals(InvalidFormatException.REASON_NONE, new InvalidFormatException("bad").getReason());
        InvalidFormatException e = new InvalidFormatException("bad", 3);
        assertEquals(3, e.getReason());
        assertEquals("bad", e.getMessage());
    }
}
