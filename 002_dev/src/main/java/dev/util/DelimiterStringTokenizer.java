/*
 * Scans for each delimiter, adds the trimmed text before it, then adds the trimmed remainder, so n
 * delimiters always give n+1 pieces.
 */
package dev.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text at one delimiter character into trimmed pieces, keeping empty pieces.
 */
public class DelimiterStringTokenizer {

    protected final char fDelimiter;

    public DelimiterStringTokenizer(char delimiter) {
        fDelimiter = delimiter;
    }

    public List<String> tokenize(String text) {
        List<String> result = new ArrayList<String>();
        int start = 0;
        // Example with ',': "a, ,b," gives "a", "", "b", "". Empty text gives a single empty
        // piece.
        for (int end; (end = text.indexOf(fDelimiter, start)) >= 0; start = end + 1) {
            result.add(text.substring(start, end).trim());
        }
        result.add(text.substring(start).trim());
        return result;
    }
}
