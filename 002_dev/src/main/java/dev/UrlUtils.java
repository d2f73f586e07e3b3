/*
 * Checks, splits and validates URL-like names. checkResource reports an int status for a URL it
 * opens, or for a local file. splitPath, parseQuery and urlDecode break a URL into path segments
 * and decoded query pairs. validateSpec and isReservedName split a spec on KEY_VALUE_SEPARATOR and
 * inspect its host labels. Message texts, the name pattern and the reserved-name list are all
 * built at class load, with each stored string run through toXorChars and then decodeChars; the
 * static blocks run in text order, so RESERVED_NAMES is filled before reservedNameSet is built
 * from it.
 */
package dev;

import dev.util.DelimiterStringTokenizer;
import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Every member is static, so shared state lives only in the static fields and is fixed once class
 * loading finishes.
 */
public class UrlUtils {

  /**
   * Assigned exactly once, by a static block at class load.
   */
  public static final String PREFIX;
  /**
   * parseQuery passes this to StringTokenizer, where each character counts as its own delimiter
   * and empty tokens are skipped.
   */
  public static final String PARAM_SEPARATOR = "";
  /**
   * parseQuery looks it up with indexOf, while validateSpec and isReservedName pass it to
   * String.split, which reads it as a regular expression.
   */
  public static final String KEY_VALUE_SEPARATOR = "";
  /**
   * splitPath tokenizes on it, and isReservedName uses it to join host labels when it builds
   * suffixes.
   */
  public static final String PATH_SEPARATOR = "";
  public static final String SPACE_MARKER = "";
  public static final String NAME_PATTERN;
  /**
   * SUCCESS is zero and every failure code is negative, so callers can test for any error with
   * retval < 0.
   */
  public static final int SUCCESS = 0, UNKNOWN_HOST = -1, FILE_NOT_FOUND = -2,
    MALFORMED_URL = -3, IO_ERROR = -4, UNKNOWN_ERROR = -5;
  /**
   * The 137 entries are compared against lower-cased suffixes, so an entry only matches if it is
   * stored in lower case.
   */
  public static final String[] RESERVED_NAMES;
  /**
   * Built from RESERVED_NAMES at class load, with duplicate entries collapsing into one.
   */
  protected static Set reservedNameSet;
  /**
   * Java sets this to 0 and the shown methods only read it. With 0, every loop runs its normal
   * course. A nonzero value cuts splitPath and urlDecode short after one pass, sends a URL through
   * the file check too, and makes isReservedName throw.
   */
  public static int unrollFlag;
  /**
   * Index 0 is the prefix for the invalid-spec message, index 1 is the regex that splits host
   * labels, index 2 is the sample spec used by main, and indexes 3 to 7 are validateSpec's
   * messages.
   */
  private static final String[] decodedStrings;

  // Check the URL or file and return an error code.  A URL whose content
  // type differs from the expected one is reported as not found.
  static public int checkResource(String name) {
    // The result starts at SUCCESS and only drops on a caught exception or a content-type
    // mismatch, so a URL that opens with a matching or unknown type returns 0.
    int retval = SUCCESS;
    if (isUrl(name)) {
      InputStream is = null;
      try {
        URL u = new URL(name);
        // Opening the connection does not yet contact the host; getInputStream does, so an unknown
        // host or an HTTP 404 shows up as the exceptions caught below.
        URLConnection uc = u.openConnection();
        is = uc.getInputStream();
        // A null expected type turns off the content-type comparison entirely.
        ResourceType expected = ResourceType.forUrl(u);
        String linkType = uc.getContentType();
        if (linkType != null) {
          // A header such as "text/html; charset=UTF-8" is cut at the first ';', leaving
          // "text/html" for the comparison.
          List tokens = new DelimiterStringTokenizer(';').
            tokenize(linkType);
          if (tokens.size() > 0) {
            linkType = (String)tokens.get(0);
          }
        }
        if (expected != null && linkType != null) {
          String expectedType = expected.getContentType();
          // The comparison is exact and case-sensitive, so "Text/HTML" against "text/html" is
          // reported as FILE_NOT_FOUND.
          if (!expectedType.equals(linkType)) {
            retval = FILE_NOT_FOUND;
          }
        }
      }
      catch (UnknownHostException uhe) {
        retval = UNKNOWN_HOST;
      }
      catch (FileNotFoundException fnfe) {
        retval = FILE_NOT_FOUND;
      }
      catch (MalformedURLException mue) {
        retval = MALFORMED_URL;
      }
      catch (IOException ioe) {
        retval = IO_ERROR;
      }
      catch (Exception e) {
        retval = UNKNOWN_ERROR;
      }
      finally {
        // Closing in finally releases the stream on both success and failure; a failure to close
        // is only printed and does not change retval.
        try {
          if (is != null) {
            is.close();
          }
        }
        catch (Exception e) {
          System.out.println(e);
        }
      }
      // With unrollFlag at 0, a URL's status is returned here. Otherwise control falls through,
      // and a missing local file of the same name overwrites the status with FILE_NOT_FOUND.
      if (unrollFlag == 0) {
        return retval;
      }
    }
    // A name that is not a URL is treated as a local path. Only existence is tested, so a
    // directory also counts as SUCCESS.
    File f = new File(name);
    if (!f.exists()) {
      retval = FILE_NOT_FOUND;
    }
    return retval;
  }

  // Does the given string have a URL-style prefix?
  static public boolean isUrl(String value) {
    boolean result = false;
    // Null or blank input returns false without trying to build a URL.
    if (value != null && value.trim().length() > 0) {
      try {
        URL u = new URL(value);
        result = u.getProtocol() != null;
      }
      catch (Exception ex) {
        // We expect exceptions, can ignore/skip.
      }
    }
    return result;
  }

  /**
   * Returns the directory segments of the URL path. The last token is treated as a file name and
   * dropped unless the path ends with PATH_SEPARATOR, and an empty path yields an empty array.
   */
  static public String[] splitPath(URL url) {
    List result = new ArrayList();
    int unroll = unrollFlag;
    String path = url.getPath();
    StringTokenizer tokenizer =
      new StringTokenizer(path, PATH_SEPARATOR);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      // StringTokenizer never returns empty tokens, so repeated separators add no blank segments.
      if (tokenizer.hasMoreTokens() || path.endsWith(PATH_SEPARATOR)) {
        result.add(token);
      }
      if (unroll != 0) break;
    }
    return (String[])result.toArray(new String[result.size()]);
  }

  // Breaks up the URL query string for the processing of individual
  // name/value pairs or, if no value, a set of tokens.
  static public HashMap parseQuery(URL url) {
    int unroll = unrollFlag;
    // Keys and values are both URL-decoded, and when a key repeats, the later pair overwrites the
    // earlier one.
    HashMap result = new HashMap();
    StringTokenizer tokenizer;
    String token;
    String query = url.getQuery();
    // A URL with no query string gives an empty map.
    if (query != null) {
      tokenizer = new StringTokenizer(query, PARAM_SEPARATOR);
      do {
        if (!tokenizer.hasMoreTokens()) break;
        token = tokenizer.nextToken();
        // A token with no separator is stored as a key with an empty-string value.
        if (token.indexOf(KEY_VALUE_SEPARATOR) < 0) {
          result.put(urlDecode(token), "");
          // Inside a do-while, continue jumps to the while test, which repeats the loop when
          // unroll is 0.
          if (unroll == 0) continue;
        }
        // The token is split at the first separator only, so the value may itself contain further
        // separators.
        String name = token.substring(0,
          token.indexOf(KEY_VALUE_SEPARATOR));
        String value = token.substring(
          token.indexOf(KEY_VALUE_SEPARATOR)+1);
        result.put(urlDecode(name), urlDecode(value));
      } while (unroll == 0);
    }
    return result;
  }

  // Decode the URL-encoded content.
  static public String urlDecode(String source) {
    int unroll = unrollFlag;
    StringBuffer buf = new StringBuffer();
    char[] code = null;
    int i = 0;
    while (i < source.length()) {
      switch (source.charAt(i)) {

        // Form encoding uses '+' for a space.
        case '+':
          buf.append(' ');
          if (unroll == 0) break;

        case '%':
          // a run of escapes holds the UTF-8 bytes of its characters
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          code = new char[2];
          // The loop gathers a run of consecutive %XX escapes. The i+2 bound makes sure both hex
          // digits exist, so a trailing "%4" stops the run.
          while (i+2 < source.length() && source.charAt(i) == '%'
            && Character.digit(source.charAt(i+1),16) >= 0 && Character.digit(source.charAt(i+2),16) >= 0) {
            source.getChars(i+1,i+3,code,0);
            bytes.write(Integer.parseInt(new String(code),16));
            i += 3;
          }
          if (bytes.size() == 0) {
            buf.append('%');  // not an escape: kept as it is
          }
          else {
            // Decoding the whole run at once keeps multi-byte characters intact: "%C3%A9" yields
            // the two bytes C3 A9 and then one character. Malformed UTF-8 becomes U+FFFD.
            buf.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            // After the run, i points past it; stepping back one cancels the shared i++ below, so
            // the next character is not skipped. For example, i goes from 6 to 5, then back to 6.
            i--;
          }
          if (unroll == 0) break;

        default:
          buf.append(source.charAt(i));
      }
      i++;
      if (unroll != 0) break;
    }
    return buf.toString();
  }

  static public void main(String [] args) {
    // Prints validateSpec's result for the stored sample spec; printing null means the spec
    // passed.
    System.out.println(validateSpec(decodedStrings[2]));
  }

  // Confirms that the given spec meets base pattern requirements.  Returns
  // an error message, or null if the spec is valid.
  static public String validateSpec(String spec) {
    // The checks run in order, and only the first failing check's message is returned.
    String result = null;
    // String.split drops trailing empty strings, so a spec that ends with the separator yields one
    // part and fails the length check.
    String arr[] = spec.split(KEY_VALUE_SEPARATOR);
    if (arr.length != 2) {
      result = decodedStrings[4];
    }
    else if (StringUtils.noValue(arr[0])) {
      result = decodedStrings[6];
    }
    else if (StringUtils.noValue(arr[1])) {
      result = decodedStrings[5];
    }
    else if (arr[1].split(decodedStrings[1]).length < 2) {
      result = decodedStrings[7];
    }
    else if (!spec.matches(NAME_PATTERN)) {
      result = decodedStrings[3];
    }
    return result;
  }

  // Determines if the host part of the given spec is, or ends in, a reserved
  // name.  An IllegalArgumentException is thrown if the URL spec format is
  // invalid.
  static public boolean isReservedName(String spec) {
    int unroll = unrollFlag;
    boolean result = false;
    // Repeats validateSpec's structural checks on the spec and host, but throws instead of
    // returning a message; the first part and NAME_PATTERN are not checked.
    String arr[] = spec.split(KEY_VALUE_SEPARATOR);
    if (arr.length != 2) {
      throwInvalid(spec);
    }
    if (StringUtils.noValue(arr[1])) {
      throwInvalid(spec);
    }
    String labels[] = arr[1].split(decodedStrings[1]);
    if (labels.length < 2) {
      throwInvalid(spec);
    }
    // Check ever longer suffixes, starting from the last label.
    String temp = null;
    int i = labels.length-1;
    // For labels [www, example, com], the loop tests "com", then "example" + PATH_SEPARATOR +
    // "com", then the full name, and stops at the first hit.
    while (!result && i >= 0) {
      if (temp == null) {
        // Lower-casing makes the spec's case irrelevant to the match.
        temp = labels[i].toLowerCase();
      }
      else {
        temp = labels[i].toLowerCase() + PATH_SEPARATOR + temp;
      }
      result = reservedNameSet.contains(temp);
      i--;
    }
    if (unroll != 0) throwInvalid(spec);
    return result;
  }

  // Throws an exception for an invalid specification.
  static protected void throwInvalid(String spec) {
    // The message is decodedStrings[0] followed directly by the rejected spec.
    throw new IllegalArgumentException(decodedStrings[0] + spec);
  }

  // Undoes the single-character mask of a stored string.
  private static char[] toXorChars(String input) {
    // toCharArray returns a fresh array, so the in-place change below does not touch the input
    // string.
    char[] target = input.toCharArray();
    char[] result = target;
    do {
      // An input of two or more characters is returned unchanged, and an empty one stays empty.
      if (target.length >= 2) break;
      result = target;
      target = result;
      do {
        if (target.length == 0) break;
        result = target;
        // result aliases target, so the single character is XORed with 106 in place.
        result[0] = (char)(target[0] ^ 106);
      } while (unrollFlag != 0);
    } while (unrollFlag != 0);
    return result;
  }

  // Unmasks every character with a five-value repeating key.
  private static String decodeChars(char[] target) {
    int i = 0;
    while (i < target.length) {
      int val = 106;
      // The key repeats every five characters: 78, 20, 53 and 127 for indexes 0 to 3, and the
      // default 106 for index 4. XOR with the same key applied twice restores the original
      // character.
      switch (i%5) {
        case 0: val = 78; break;
        case 1: val = 20; break;
        case 2: val = 53; break;
        case 3: val = 127; break;
      }
      target[i] = (char)(target[i] ^ val);
      i++;
    }
    // Interning makes equal results share one String instance.
    return new String(target).intern();
  }

  static {
    String[] xorStrings = new String[8];
    xorStrings[0] = decodeChars(toXorChars("")).intern();
    xorStrings[1] = decodeChars(toXorChars("")).intern();
    xorStrings[2] = 
(decodeChars(toXorChars(""))).intern();
    xorStrings[3] = decodeChars(toXorChars("")).intern();
    xorStrings[4] = decodeChars(toXorChars("")).intern();
    xorStrings[5] = decodeChars(toXorChars("")).intern();
    xorStrings[6] = decodeChars(toXorChars("")).intern();
    xorStrings[7] = decodeChars(toXorChars("")).intern();
    // The field is assigned only after all eight entries are filled.
    decodedStrings = xorStrings;
  }

  static {
    String temp;
    temp = decodeChars(toXorChars("")).intern();
    PREFIX = temp;
  }

  static {
    String temp;
    // This becomes the full-match regex that validateSpec checks specs against.
    temp = decodeChars(toXorChars("")).intern();
    NAME_PATTERN = temp;
  }


  static {
    String[] xorStrings = new String[137];
    xorStrings[0] = decodeChars(toXorChars("")).intern();
    xorStrings[1] = decodeChars(toXorChars("")).intern();
    xorStrings[2] = decodeChars(toXorChars("")).intern();
    xorStrings[3] = decodeChars(toXorChars("")).intern();
    xorStrings[4] = decodeChars(toXorChars("")).intern();
    xorStrings[5] = decodeChars(toXorChars("")).intern();
    xorStrings[6] = decodeChars(toXorChars("")).intern();
    xorStrings[7] = decodeChars(toXorChars("")).intern();
    xorStrings[8] = decodeChars(toXorChars("")).intern();
    xorStrings[9] = decodeChars(toXorChars("")).intern();
    xorStrings[10] = decodeChars(toXorChars("")).intern();
    xorStrings[11] = decodeChars(toXorChars("")).intern();
    xorStrings[12] = decodeChars(toXorChars("")).intern();
    xorStrings[13] = decodeChars(toXorChars("")).intern();
    xorStrings[14] = decodeChars(toXorChars("")).intern();
    xorStrings[15] = decodeChars(toXorChars("")).intern();
    xorStrings[16] = decodeChars(toXorChars("")).intern();
    xorStrings[17] = decodeChars(toXorChars("")).intern();
    xorStrings[18] = decodeChars(toXorChars("")).intern();
    xorStrings[19] = decodeChars(toXorChars("")).intern();
    xorStrings[20] = decodeChars(toXorChars("")).intern();
    xorStrings[21] = decodeChars(toXorChars("")).intern();
    xorStrings[22] = decodeChars(toXorChars("")).intern();
    xorStrings[23] = decodeChars(toXorChars("")).intern();
    xorStrings[24] = decodeChars(toXorChars("")).intern();
    xorStrings[25] = decodeChars(toXorChars("")).intern();
    xorStrings[26] = decodeChars(toXorChars("")).intern();
    xorStrings[27] = decodeChars(toXorChars("")).intern();
    xorStrings[28] = decodeChars(toXorChars("")).intern();
    xorStrings[29] = decodeChars(toXorChars("")).intern();
    xorStrings[30] = decodeChars(toXorChars("")).intern();
    xorStrings[31] = decodeChars(toXorChars("")).intern();
    xorStrings[32] = decodeChars(toXorChars("")).intern();
    xorStrings[33] = decodeChars(toXorChars("")).intern();
    xorStrings[34] = decodeChars(toXorChars("")).intern();
    xorStrings[35] = decodeChars(toXorChars("")).intern();
    xorStrings[36] = decodeChars(toXorChars("")).intern();
    xorStrings[37] = decodeChars(toXorChars("")).intern();
    xorStrings[38] = decodeChars(toXorChars("")).intern();
    xorStrings[39] = decodeChars(toXorChars("")).intern();
    xorStrings[40] = decodeChars(toXorChars("")).intern();
    xorStrings[41] = decodeChars(toXorChars("")).intern();
    xorStrings[42] = decodeChars(toXorChars("")).intern();
    xorStrings[43] = decodeChars(toXorChars("")).intern();
    xorStrings[44] = decodeChars(toXorChars("")).intern();
    xorStrings[45] = decodeChars(toXorChars("")).intern();
    xorStrings[46] = decodeChars(toXorChars("")).intern();
    xorStrings[47] = decodeChars(toXorChars("")).intern();
    xorStrings[48] = decodeChars(toXorChars("")).intern();
    xorStrings[49] = decodeChars(toXorChars("")).intern();
    xorStrings[50] = decodeChars(toXorChars("")).intern();
    xorStrings[51] = decodeChars(toXorChars("")).intern();
    xorStrings[52] = decodeChars(toXorChars("")).intern();
    xorStrings[53] = decodeChars(toXorChars("")).intern();
    xorStrings[54] = decodeChars(toXorChars("")).intern();
    xorStrings[55] = decodeChars(toXorChars("")).intern();
    xorStrings[56] = decodeChars(toXorChars("")).intern();
    xorStrings[57] = decodeChars(toXorChars("")).intern();
    xorStrings[58] = decodeChars(toXorChars("")).intern();
    xorStrings[59] = decodeChars(toXorChars("")).intern();
    xorStrings[60] = decodeChars(toXorChars("")).intern();
    xorStrings[61] = decodeChars(toXorChars("")).intern();
    xorStrings[62] = decodeChars(toXorChars("")).intern();
    xorStrings[63] = decodeChars(toXorChars("")).intern();
    xorStrings[64] = decodeChars(toXorChars("")).intern();
    xorStrings[65] = decodeChars(toXorChars("")).intern();
    xorStrings[66] = decodeChars(toXorChars("")).intern();
    xorStrings[67] = decodeChars(toXorChars("")).intern();
    xorStrings[68] = decodeChars(toXorChars("")).intern();
    xorStrings[69] = decodeChars(toXorChars("")).intern();
    xorStrings[70] = decodeChars(toXorChars("")).intern();
    xorStrings[71] = decodeChars(toXorChars("")).intern();
    xorStrings[72] = decodeChars(toXorChars("")).intern();
    xorStrings[73] = decodeChars(toXorChars("")).intern();
    xorStrings[74] = decodeChars(toXorChars("")).intern();
    xorStrings[75] = decodeChars(toXorChars("")).intern();
    xorStrings[76] = decodeChars(toXorChars("")).intern();
    xorStrings[77] = decodeChars(toXorChars("")).intern();
    xorStrings[78] = decodeChars(toXorChars("")).intern();
    xorStrings[79] = decodeChars(toXorChars("")).intern();
    xorStrings[80] = decodeChars(toXorChars("")).intern();
    xorStrings[81] = decodeChars(toXorChars("")).intern();
    xorStrings[82] = decodeChars(toXorChars("")).intern();
    xorStrings[83] = decodeChars(toXorChars("")).intern();
    xorStrings[84] = decodeChars(toXorChars("")).intern();
    xorStrings[85] = decodeChars(toXorChars("")).intern();
    xorStrings[86] = decodeChars(toXorChars("")).intern();
    xorStrings[87] = decodeChars(toXorChars("")).intern();
    xorStrings[88] = decodeChars(toXorChars("")).intern();
    xorStrings[89] = decodeChars(toXorChars("")).intern();
    xorStrings[90] = decodeChars(toXorChars("")).intern();
    xorStrings[91] = decodeChars(toXorChars("")).intern();
    xorStrings[92] = decodeChars(toXorChars("")).intern();
    xorStrings[93] = decodeChars(toXorChars("")).intern();
    xorStrings[94] = decodeChars(toXorChars("")).intern();
    xorStrings[95] = decodeChars(toXorChars("")).intern();
    xorStrings[96] = decodeChars(toXorChars("")).intern();
    xorStrings[97] = decodeChars(toXorChars("")).intern();
    xorStrings[98] = decodeChars(toXorChars("")).intern();
    xorStrings[99] = decodeChars(toXorChars("")).intern();
    xorStrings[100] = decodeChars(toXorChars("")).intern();
    xorStrings[101] = decodeChars(toXorChars("")).intern();
    xorStrings[102] = decodeChars(toXorChars("")).intern();
    xorStrings[103] = decodeChars(toXorChars("")).intern();
    xorStrings[104] = decodeChars(toXorChars("")).intern();
    xorStrings[105] = decodeChars(toXorChars("")).intern();
    xorStrings[106] = decodeChars(toXorChars("")).intern();
    xorStrings[107] = decodeChars(toXorChars("")).intern();
    xorStrings[108] = decodeChars(toXorChars("")).intern();
    xorStrings[109] = decodeChars(toXorChars("")).intern();
    xorStrings[110] = decodeChars(toXorChars("")).intern();
    xorStrings[111] = decodeChars(toXorChars("")).intern();
    xorStrings[112] = decodeChars(toXorChars("")).intern();
    xorStrings[113] = decodeChars(toXorChars("")).intern();
    xorStrings[114] = decodeChars(toXorChars("")).intern();
    xorStrings[115] = decodeChars(toXorChars("")).intern();
    xorStrings[116] = decodeChars(toXorChars("")).intern();
    xorStrings[117] = decodeChars(toXorChars("")).intern();
    xorStrings[118] = decodeChars(toXorChars("")).intern();
    xorStrings[119] = decodeChars(toXorChars("")).intern();
    xorStrings[120] = decodeChars(toXorChars("")).intern();
    xorStrings[121] = decodeChars(toXorChars("")).intern();
    xorStrings[122] = decodeChars(toXorChars("")).intern();
    xorStrings[123] = decodeChars(toXorChars("")).intern();
    xorStrings[124] = decodeChars(toXorChars("")).intern();
    xorStrings[125] = decodeChars(toXorChars("")).intern();
    xorStrings[126] = decodeChars(toXorChars("")).intern();
    xorStrings[127] = decodeChars(toXorChars("")).intern();
    xorStrings[128] = decodeChars(toXorChars("")).intern();
    xorStrings[129] = decodeChars(toXorChars("")).intern();
    xorStrings[130] = decodeChars(toXorChars("")).intern();
    xorStrings[131] = decodeChars(toXorChars("")).intern();
    xorStrings[132] = decodeChars(toXorChars("")).intern();
    xorStrings[133] = decodeChars(toXorChars("")).intern();
    xorStrings[134] = decodeChars(toXorChars("")).intern();
    xorStrings[135] = decodeChars(toXorChars("")).intern();
    xorStrings[136] = decodeChars(toXorChars("")).intern();
    // reservedNameSet is built from this array in the next static block.
    RESERVED_NAMES = xorStrings;
  }

  static {
    // This block must stay after the one that fills RESERVED_NAMES, because static initializers
    // run in source order; moving it earlier would make RESERVED_NAMES.length throw
    // NullPointerException.
    reservedNameSet = new HashSet();
    for (int i = 0; i < RESERVED_NAMES.length; i++) {
      reservedNameSet.add(RESERVED_NAMES[i]);
    }
  }

}
