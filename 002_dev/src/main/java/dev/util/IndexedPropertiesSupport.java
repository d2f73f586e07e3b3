/*
 * Reads and writes one group of entries in a shared Properties object, where every key is prefixed
 * by an index name and the current index, and a per-name item count is kept under its own key.
 * setIndexName must be called before use, since it sets the count key and resets the index to 0;
 * setIndex then picks the item that getProperty and setProperty address. Nothing is cached, so
 * each call goes straight to the backing Properties.
 */
package dev.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Support class for indexed Properties, this is an indexed set of properties backed by a
 * Properties instance, properties are stored in the backing store under names prefixed with the
 * index name and the current index.
 * <p/>
 * Information is not cached, instead it is stored and retrieved straight from the backing
 * properties.
 */
public class IndexedPropertiesSupport implements Cloneable {

    /**
     * Reads the count property for the current index name, falling back to literals[1] when it is
     * absent; a non-numeric stored value throws NumberFormatException.
     */
    public int getItemCount() {
        return Integer.parseInt(fProperties.getProperty(fItemCountPropertyName, literals[1]));
    }

    public void setItemCount(int count) {
        putItemCount(count);
    }

	public int getIndex() {
        return fIndex;
    }

    public void setIndex(int index) {
        fIndex = index;
    }

	public String getIndexName() {
        return fIndexName;
    }

    /**
     * Compares by reference, so an equal but distinct string still resets the index to 0 and
     * rebuilds the count key.
     */
    public void setIndexName(String indexName) {
        if (fIndexName != indexName) {
            fIndexName = indexName;
            fItemCountPropertyName = fIndexName + literals[0];
            setIndex(0);
        }
    }

    /**
     * Stored as decimal text through put, so getItemCount can parse it back.
     */
    protected void putItemCount(int count) {
        fProperties.put(fItemCountPropertyName, String.valueOf(count));
    }

    protected int fIndex;
    protected String fIndexName;
    protected String fItemCountPropertyName;
    protected Properties fProperties;
    protected int fItemCount = 0;

    public IndexedPropertiesSupport(Properties properties) {
        fProperties = properties;
    }

    public String getIndexedPropertyName(String name) {
        return getIndexedPropertyPrefix() + name;
    }

    /**
     * Rebuilt from fIndexName and fIndex on every call, so a later setIndex moves all reads and
     * writes to another item's keys; a null index name is appended as the text null.
     */
    public String getIndexedPropertyPrefix() {
        StringBuilder builder = new StringBuilder();
        builder.append(fIndexName);
        builder.append("");
        builder.append(fIndex);
        builder.append("");
        return builder.append("").toString();
    }

    /**
     * Scans every key of the backing store and returns full names, with the prefix kept; a key
     * that is not a String would throw ClassCastException.
     */
    protected Collection getIndexedPropertyNames() {
        Collection result = new ArrayList();
        String prefix = getIndexedPropertyPrefix();
        String key;
        for (Iterator i = fProperties.keySet().iterator(); i.hasNext();) {
            key = ((String) i.next());
            if (key.startsWith(prefix)) {
                result.add(key);
            }
        }
        return result;
    }

    public String getProperty(String name) {
        return fProperties.getProperty(getIndexedPropertyName(name));
    }

    public String getProperty(String name, String defaultValue) {
        return fProperties.getProperty(getIndexedPropertyName(name), defaultValue);
    }

    /**
     * Locks this object rather than the shared Properties, and returns the value previously stored
     * under the prefixed key.
     */
    public synchronized Object setProperty(String key, String value) {
        return fProperties.setProperty(getIndexedPropertyName(key), value);
    }

    /**
     * Shallow copy: the clone shares the same Properties but has its own index fields, so it can
     * address another item in the same store.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * literals[0] is appended to the index name to form the item-count key; literals[1] is the
     * default count text.
     */
    private static final String literals[];
    static {
        String decoded[] = new String[2];
        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 32;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 75;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 32;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 75;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[1] = (new String(chars)).intern();
        literals = decoded;
    }
}
