package hec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * String helpers for regex or literal splitting and replacing, null-tolerant comparison, gzip text
 * compression, parenthesis reduction, XML entities and wildcard matching.
 */
public class TextUtil {

    private static final int BASE64_CODE	= 1;
    /**
     * This is parallel to ENCODING_NAMES, with the same index for the same encoding. Code 0 is
     * kept for "no encoding".
     */
    private static final int[] ENCODING_CODES = new int[] { BASE64_CODE };
    private static final String[] ENCODING_NAMES = new String[] { "base64" };

    /**
     * Splits a string around matches of a regular expression compiled with the given flags.
     * @param str the string to split
     * @param regex the expression to split around
     * @param flagsStr the pattern flags (see parseFlags); "L" splits on the literal text
     * @return the array of split strings
     */
    public static String[] split(String str, String regex, String flagsStr) {
    	return split(str,regex,flagsStr,-1);
    }

    /**
     * Splits a string around occurrences of the literal text regex.
     * @param str the string to split
     * @param regex the literal text to split around
     * @return the array of split strings
     */
    public static String[] split(String str, String regex) {
    	return split(str,regex,-1);
    }

    /**
     * Splits a string around matches of a regular expression compiled with the given flags.
     * @param str the string to split
     * @param regex the expression to split around
     * @param flagsStr the pattern flags (see parseFlags); "L" splits on the literal text
     * @param limit the result threshold, as in <code>Pattern.split</code>
     * @return the array of split strings
     */
    public static String[] split(String str, String regex, String flagsStr, int limit) {
        // Only the exact string "L" uses the hand-written literal splitter. "l" or "IL" compile
        // with Pattern.LITERAL instead.
        if (!"L".equals(flagsStr)) return Pattern.compile(regex, parseFlags(flagsStr)).split(str,limit);
        return split(str,regex,limit);
    }

    /**
     * Splits a string around occurrences of the literal text regex.
     * Falls back to a literal <code>Pattern</code> when too many splits are needed.
     *
     * @param str the string to split
     * @param regex the literal text to split around
     * @param limit the result threshold
     * @return The array of strings computed by splitting the input string around matches of the given regular expression.
     */
    public static String[] split(String str, String regex, int limit) {
        final int maxSplits = 15; // splits tracked here before falling back to Pattern

        // Limits of 15 or more go straight to Pattern because the fixed arrays below cannot hold
        // that many elements. Negative limits stay on the hand-written path.
        if (limit>=maxSplits)return Pattern.compile(regex, Pattern.LITERAL).split(str, limit);
        //find matches
        int[]	cFrom = new int[maxSplits+1],
        cTo = new int[maxSplits];
        // initialize
        int splits=0;// splits occurred
        int len = str.length(); // length of the string passed in
        int sLen = regex.length(); // length of the splitter passed in
        for (int k = 0; k < maxSplits; k++) {
            cFrom[k] = -1;
            cTo[k] = -1;
        }

        // cycle through all chars in the source string
        int iRegEx=0;
        int c;
        for (c=0; c < len; c++) {
            // rolling match on source to splitter
            if (iRegEx>0 || str.startsWith(regex, c)) {
                // A separator's first char closes the current element at c. For "a,b" on ",",
                // element 0 becomes [0,1) and element 1 starts at 2.
                if (iRegEx==0) {
                    if (splits==0) {
                        cFrom[splits]=0;
                    }
                    cTo[splits]=c;
                    splits++;
                    if (splits==maxSplits) {
                        // Fifteen separators fill cFrom and cTo, so the split restarts from
                        // scratch with a literal Pattern, which has no such cap.
                        return Pattern.compile(regex, Pattern.LITERAL).split(str, limit);
                    }
                }
                // bump up the splitter position
                iRegEx++;
                if (iRegEx == sLen) {
                    // whole splitter matched, next element starts past it
                    iRegEx=0;
                    cFrom[splits]=c+1;
                }
            }
            // Once limit-1 separators are fully passed, scanning stops. The last element keeps cTo at -1,
            // so it runs to the end of the string. A negative limit never stops here.
            if (splits==limit-1 && iRegEx==0) {
                if (cFrom[splits]==-1) {
                    cFrom[splits] = c;
                }
                break;
            }
        }
        if (splits!=limit) {
            // No separator was seen, so the whole string is the single element.
            if (splits==0) {
                // no splits, the whole string is the only element
                cFrom[splits]=0;
                cTo[splits]=len;
                splits++;
            } else {
                // There is one more element than separators: the tail after the last one.
                splits++;
                cFrom[splits]=c+1;
            }
        }

        // size array
        String[] out = new String[splits];
        for (int spl=0;spl<splits;spl++){
            int st = cFrom[spl];
            int en=-1;
            // A cTo of -1 means the element extends to the end of the string. "a," therefore
            // yields a trailing "".
            if (cTo[spl]==-1) {// last element
                en = len;
            } else {
                en = cTo[spl];
            }
            out[spl]=str.substring(st, en);
        }
        return out;
    }

    /**
     * Joins the elements of array into a single string.
     * Essentially the reverse of <code>split(...)</code>
     * Will return null if a null array is passed, and an empty string
     * if a zero-length array is passed.
     * @param separator a universal separator (if null is passed, will use "")
     * @param data is an array containing the strings to join (if an element is null, will use "")
     * @return the joined string (or null if parameter <code>data</code> is null)
     */
    public static String join(String separator, String ... data)	{
        if (data == null) return null;
        if (separator == null) separator="";						// no null separator
        // The first element takes no separator, and each later one is preceded by it. join("-",
        // "a", null, "b") gives "a--b".
        String s = (data.length == 0)
                ?""											// if empty array, return empty string
                :(data[0]==null?"":data[0]);				// elements can be null (but NOT the array)
        StringBuilder sb = new StringBuilder(s);
        for (int i = 1; i < data.length; i++) {
            if (separator != null) sb.append(separator);
            sb.append(data[i] == null ? "" : data[i]);	// strings can be null (but NOT the array)
        }
        return sb.toString();
    }	// join

    /** Returns a new string resulting from replacing all matches of
     * regex in this string with newString.
     *
     * @param str the string to search
     * @param regex the expression to replace
     * @param newString the replacement
     * @param flagsStr the pattern flags (see parseFlags)
     * @return a new string resulting from replacing all matches of
     * regex in this string with newString.
     */
    public static String replaceAll(String str, String regex, String newString, String flagsStr) {
        if ("L".equals(flagsStr)) return join(newString, split(str, regex));
        Matcher matcher =Pattern.compile(regex, parseFlags(flagsStr)).matcher(str);
        // appendReplacement treats '$' and '\' in newString specially, unlike the split/join path,
        // which inserts newString verbatim.
        StringBuffer buf = new StringBuffer();
        while (matcher.find()) matcher.appendReplacement(buf, newString);
        matcher.appendTail(buf);
        return buf.toString();
    }

    /** Returns a new string resulting from replacing all occurrences of
     * the literal text regex in this string with newString. Case-sensitive
     *
     * @param str the string to search
     * @param regex the literal text to replace
     * @param newString the replacement
     * @return a new string resulting from replacing all occurrences of
     * regex in this string with newString.
     */
    public static String replaceAll(String str, String regex, String newString) {
        // Every occurrence is cut out and the pieces are rejoined with newString. "a.b.c" with "."
        // and "-" gives "a-b-c".
        return join(newString, split(str, regex));
    }

    public static String replace(String str, String regex, String newString, String flagsStr, int limit) {
        // A limit of 0 means replace every match.
        if(limit == 0){
            return replaceAll( str,  regex,  newString,  flagsStr);
        }
        Matcher matcher =Pattern.compile(regex, parseFlags(flagsStr)).matcher(str);
        // With the "L" flags newString is literal too, as in replaceAll.
        if ("L".equals(flagsStr)) newString = Matcher.quoteReplacement(newString);
        StringBuffer buf = new StringBuffer();
        // A positive limit replaces only the limit-th match. appendReplacement copies the earlier
        // matches unchanged. With fewer matches than limit, str is returned as is.
        if(limit > 0) {
            int i=0;
            while ((i<limit)&&(matcher.find()))i++;
            if (i<limit)return str;
            matcher.appendReplacement(buf, newString);
            matcher.appendTail(buf);
            return buf.toString();
        } else {
            int i = 0;
            while (matcher.find())i++;
            // A negative limit counts from the end. With 5 matches, -1 gives 5 (the last match)
            // and -5 gives 1. -6 gives 0, which leaves str unchanged.
            limit = i+1+limit;
            // Counting consumed every match, so the matcher must restart before it finds the
            // chosen one.
            matcher.reset();
            if (limit > 0){
                i = 0;
                while ((i<limit)&&(matcher.find()))i++;
                matcher.appendReplacement(buf, newString);
                matcher.appendTail(buf);
                return buf.toString();
            }
            return str;
        }
    }



    /**
     * Use a regex to replace text in a string
     * @param str the string to search
     * @param regex the literal text to replace
     * @param newString the replacement
     * @param n which occurrence to replace
     * @return the resulting string
     */
    public static String replace(String str, String regex, String newString, int n) {
    	// The "L" flags make regex and newString literal text.
    	return replace(str, regex, newString, "L", n);
    }

    /** Return true if two character sequences have same contents.
     * A null sequence also equals an empty one.
     * @param exprObj first character sequences
     * @param tgtObj second character sequences (to compare to exprObj)
     * @return true if sequences have same contents. */
    public static boolean equals(CharSequence exprObj, CharSequence tgtObj) {
    	return equals(exprObj, tgtObj, true);
    }

    /** Compares two character sequences for equal contents.
     * @param exprObj first character sequences
     * @param tgtObj second character sequences (to compare to exprObj)
     * @param exactlyFlag if true, a null sequence also equals an empty one
     * @return true if sequences have same contents. */
    public static boolean equals(CharSequence exprObj, CharSequence tgtObj, boolean exactlyFlag) {
        if (exprObj == null && tgtObj == null) return true;
        // With exactlyFlag true, null and "" compare equal. With false, null equals only null.
        if (exprObj == null) return (exactlyFlag && tgtObj.length() == 0);
        if (tgtObj == null) return (exactlyFlag && exprObj.length() == 0);
        return exprObj.toString().equals(tgtObj.toString());
    }   // equals

    /** Return true if two character sequences have same contents.
     * Does not perform case check. A null sequence also equals an empty one.
     * @param exprObj first character sequences
     * @param tgtObj second character sequences (to compare to exprObj)
     * @return true if sequences have same contents. */
    public static boolean equalsIgnoreCase(CharSequence exprObj, CharSequence tgtObj) {
    	return equalsIgnoreCase(exprObj, tgtObj, true);
    }

    /** Return true if two character sequences have equal contents.
      * Considers alphabetic case differences to be the same.
      * @param exprObj the expected character sequence
      * @param tgtObj character sequence to compare with exprObj
      * @param exactlyFlag if true, a null sequence also equals an empty one
      * @return true if the sequences are equal ignoring case */
    public static boolean equalsIgnoreCase(CharSequence exprObj, CharSequence tgtObj, boolean exactlyFlag) {
        if (exprObj == null && tgtObj == null) return true;
        if (exprObj == null) return (exactlyFlag && tgtObj.length() == 0);
        if (tgtObj == null) return (exactlyFlag && exprObj.length() == 0);
        // Both non-null arguments are compared through their String forms.
        return exprObj.toString().equalsIgnoreCase(tgtObj.toString());
    }   // equalsIgnoreCase

    /** Convert a string that is all upper case to a title case.
     * @param origString the original string
     * @return string converted to title case.  Returns the original
     * string if it is empty or null. */
    public static String toTitleCase(String origString) {
    	String newString=origString;
        // With exactlyFlag true, this is false for null and for "", so both are returned
        // unchanged.
        if (!equals(origString,null)) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < origString.length(); i++) {
                // A char is upper-cased when it starts the string or follows a char that is not a
                // letter or digit. "HELLO WORLD-X1" becomes "Hello World-X1".
                if (i == 0 || !Character.isLetterOrDigit(origString.charAt(i-1)))
                    sb.append(Character.toUpperCase(origString.charAt(i)));
                else
                    sb.append(Character.toLowerCase(origString.charAt(i)));
            }
            newString=sb.toString();
        }
        return newString;
    }   // toTitleCase

    /** Compresses an ASCII string without encoding it.
	 * @param data the string to compress
	 * @return a compressed version of the data string
	 * @throws java.io.IOException if any of the compression streams fail
	 */
	static public String compress(String data) throws IOException {
		return compress(data,null);
	}	// compress

	/** Compresses an ASCII string using the algorithm named by encoding.
	 * If encoding is null, the string is compressed, but not encoded.
	 * @param data the string to compress
	 * @param encoding if not null, this is a recognized encoding algorithm name
	 * @return a compressed and optionally encoded version of the data string
	 * @throws java.io.IOException if any of the compression streams fail
	 * @throws IllegalArgumentException if the encoding name is unrecognized
	 */
	static public String compress(String data, String encoding) throws IOException {
		// A code of 0 means no encoding. No switch case matches it, so the compressed text is
		// returned raw.
		int encoderCode = 0;
		if (encoding != null) {
			// make sure encoding name is valid
			boolean found = false;
			// Encoding names match case-insensitively, and an unknown name throws before any work
			// is done.
			for (int i = 0; !found && i < ENCODING_NAMES.length; ++i) {
				if (ENCODING_NAMES[i].equalsIgnoreCase(encoding)) {
					found = true;
					encoderCode = ENCODING_CODES[i];
				}
			}
			if (!found) throw new IllegalArgumentException("Invalid encoding name: " + encoding);
		}
		// first, compress the data
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bout);
		// ISO-8859-1 maps chars 0-255 one-to-one to bytes. That lets the gzip output live in a
		// String with one char per byte and be turned back into the same bytes. Only input chars
		// up to U+00FF round-trip.
		out.write(data.getBytes("ISO-8859-1"));
		out.flush();
		// close() writes the gzip trailer, so the buffer is read only after it.
		out.close();
		data = bout.toString("ISO-8859-1");
		// encode the resulting data, if applicable
		switch (encoderCode) {
			case BASE64_CODE:
				data = Base64.encode(data);
				break;
		}
		return data;
	}	// compress

	/** Uncompresses a string that has been compressed, without encoding,
	 * with the rules of TextUtil.compress. */
	static public String uncompress(String data) throws Exception {
		return uncompress(data,null);
	}	// uncompress

	/** Uncompresses a string that has been encoded and compressed with the rules
	 * of TextUtil.compress.
	 * <p>If no decoding algorithm was used, pass null as the
	 * second parameter. */
	static public String uncompress(String data, String encoding) throws Exception {
		int decoderCode = 0;
		if (encoding != null) {
			// make sure encoding name is valid
			boolean found = false;
			for (int i = 0; !found && i < ENCODING_NAMES.length; ++i) {
				if (ENCODING_NAMES[i].equalsIgnoreCase(encoding)) {
					found = true;
					decoderCode = ENCODING_CODES[i];
				}
			}
			if (!found) throw new IllegalArgumentException("Invalid encoding name: " + encoding);
		}
		// first decode the data, if applicable
		switch (decoderCode) {
			case BASE64_CODE:
				data = Base64.decode(data);
				break;
		}
		// decompress the data
		ByteArrayInputStream bin = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
		GZIPInputStream in = new GZIPInputStream(bin);
		byte[] buffer = new byte[4096];
		int lenRead = in.read(buffer, 0, buffer.length);
		StringBuilder buf = new StringBuilder();
		// read returns -1 at end of stream, and that ends the loop.
		while (lenRead > 0) {
			buf.append(new String(buffer, 0, lenRead, "ISO-8859-1"));
			lenRead = in.read(buffer, 0, buffer.length);
		}
		in.close();
		return buf.toString();
	}	// uncompress

	/** Parentheses can be overused.  This routine gets rid of unnecessary, doubled
	 * parentheses, repeating until no more can be removed.
	 * @param s the string to reduce parentheses
	 * @return the reduced parentheses string
	 * @throws IllegalArgumentException if the parentheses are not balanced
	 */
	static
	public String reduceParentheses(String s) {
		String sb = null;
		// turn the string into a linked list so that we can pull out items
		List<Character> origChars = new LinkedList<Character>();
		for (char c : s.toCharArray()) origChars.add(Character.valueOf(c));
		int level = 0;
		// Each entry holds the nesting level after char i is processed. A '(' gets its new level,
		// and a ')' gets the level it returns to.
		int[] parenLevel = new int[origChars.size()];
		// first opening, first closing and last opening paren positions
		int startParen = -1, endParen = -1, lastOpenParen = -1, leftCount = 0, rightCount = 0;
		for (int i = 0; i < origChars.size(); ++i) {
			if (origChars.get(i).charValue() == '(') {
				++level;
				parenLevel[i] = level;
				++leftCount;
				if (startParen == -1) startParen = i;
				lastOpenParen = i;
			} else if (origChars.get(i).charValue() == ')') {
				--level;
				parenLevel[i] = level;
				++rightCount;
				if (endParen == -1) endParen = i;
			} else {
				parenLevel[i] = level;
			}
		}
		// make sure all parens match up
		if (leftCount != rightCount) throw new IllegalArgumentException("Parentheses are not balanced");
		// find parentheses that are unnecessary
		if (leftCount != 0) {
			List<Integer> parensToRemove = new LinkedList<Integer>();
			for (int i = startParen + 1; i <= lastOpenParen; ++i) {
				// look for two opening parens in a row
				if (parenLevel[i] <= parenLevel[i - 1] || i != 1 && parenLevel[i - 1] <= parenLevel[i - 2]) continue;
				// find where the outer group closes
				int j;
				// This stops at j, the first char whose level falls below the outer '(' at i-1.
				// That char is the outer group's ')'.
				for (j = i + 1; parenLevel[j] >= parenLevel[i - 1]; ++j) ;
				// keep the parens unless the outer group closes right after the inner one
				if (parenLevel[j - 2] <= parenLevel[j - 1]) continue;
				// otherwise, mark the left (i - 1) and the right (j - 1)
				parensToRemove.add(Integer.valueOf(i - 1));
				parensToRemove.add(Integer.valueOf(j - 1));
				i = j; // jump to next
			}
			StringBuilder reduced = new StringBuilder();
			for (int i = 0; i < origChars.size(); ++i) {
				if (parensToRemove.contains(i)) continue;
				reduced.append(origChars.get(i));
			}
			sb = reduced.toString();
		} else {
			sb = s;
		}
		if (!sb.equals(s)) {
			// Each pass can expose new doubled pairs, so passes repeat until one removes nothing.
			sb = reduceParentheses(sb); // since we fixed some, go back through and look for others that might be removed on the next pass
		}
		return sb;
    }	// reduceParentheses

	/**
     * Replaces
     * <code>&amp;, &quot;, &apos;, &lt; &gt;</code> in the
     * returned string.<br>
     * Useful for working with XML data.
     * @param text The string to be encoded.
     * @return text The encoded string.
     */
	static public String xmlEntityEncode(String text){
		String output=text;
        // '&' is escaped first, so the ampersands added by the later entities are not escaped
        // again.
        output = replaceAll(output, "&", "&amp;");
        output = replaceAll(output, "\"", "&quot;");
        output = replaceAll(output, "'", "&apos;");
        output = replaceAll(output, "<", "&lt;");
        output = replaceAll(output, ">", "&gt;");
        return output;
	}

    /**
     * Replaces
     * <code>&amp;, &quot;, &apos;, &lt; &gt;</code>.<br>
     * Useful for working with XML data.
     * @param text The string to be decoded.
     * @return text The decoded string.
     */
	static public String xmlEntityDecode(String text){
		String output=text;
        output = replaceAll(output, "&quot;", "\"");
        output = replaceAll(output, "&apos;", "'");
        output = replaceAll(output, "&lt;", "<");
        output = replaceAll(output, "&gt;", ">");
        output = replaceAll(output, "&amp;", "&");
        return output;
	}
	/** Performs wildcard expression matching on a name and pattern.  For example, given the
	 * name "abcd" and pattern "a*d" it will match.
	 * @param name the string to match against the wildcards
	 * @param pattern the string with wildcards (* or ?)
	 * @return true if the name string matches the pattern, false otherwise
	 */
	static
	public boolean glob_match(CharSequence name, CharSequence pattern) {
		return glob_match(name.toString().toCharArray(), pattern.toString().toCharArray(), 0, 0);
	}	// glob_match

	/** Performs wildcard expression matching, where * matches zero or more
	 * characters and ? matches any single character.  Case sensitive.
	 * @param name the C style string to match against pattern
	 * @param pattern the C style string of the wildcard pattern
	 * @param nameIdx the index to start checking with name
	 * @param patternIdx the index to start checking with pattern
	 * @return true if the name string matches the pattern, false otherwise
	 */
	static
	public boolean glob_match(char[] name, char[] pattern, int nameIdx, int patternIdx) {
		int nLen = name.length;
		int pLen = pattern.length;
		while (true) {
			// Running out of name at the top goes to the end-of-pattern check below, so an empty
			// name matches a pattern made only of "*".
			if (nameIdx >= nLen) break;
			if (pattern[patternIdx] == '*') {
				while (true) {
					// A '*' tries the rest of the pattern at every remaining name position. "abcd"
					// against "a*d" fails at 'b' and 'c' and succeeds at 'd'.
					if (nameIdx >= nLen) return false;
					// a trailing * matches the rest of the name
					if (patternIdx == pLen - 1) return true;
					// recursive call
					if (glob_match(name, pattern, nameIdx, patternIdx + 1)) return true;
					++nameIdx;
				}
			}
			// if the pattern does not match and there is not a question mark then this is not a match
			if (pattern[patternIdx] != '?' && pattern[patternIdx] != name[nameIdx]) return false;
			++nameIdx;
			++patternIdx;
			if (nameIdx >= nLen) break; // end of name string, see if we are at end of pattern (or non- *, ? pattern)
			if (patternIdx >= pLen) return false; // end of pattern but more name elements means no match
		}
		// if we are at the end and the pattern has been read to the end then we have a match
		if (patternIdx >= pLen) return true;
		// if we get here then we need the remaining pattern to be *
		while (patternIdx < pLen && pattern[patternIdx] == '*') ++patternIdx;
		return patternIdx == pLen;
	}	// glob_match

	/** Parses a flags string and returns an int that represents the
	 * flag value for use in Pattern.compile
	 * @param flagsStr the flag letters, or null for none
	 * @return the ORed flags
	 */
	private static int parseFlags(String flagsStr) {
		// Flag letters are case-insensitive. null gives no flags, and any unknown letter throws
		// IllegalArgumentException.
		int flags = 0;
		if (flagsStr != null) {
			for (char c : flagsStr.toUpperCase().toCharArray()) {
				switch (c) {
					case 'X': flags |= Pattern.UNIX_LINES; break;
					case 'I': flags |= Pattern.CASE_INSENSITIVE; break;
					case 'C': flags |= Pattern.COMMENTS; break;
					case 'M': flags |= Pattern.MULTILINE; break;
					case 'L': flags |= Pattern.LITERAL; break;
					case 'D': flags |= Pattern.DOTALL; break;
					case 'U': flags |= Pattern.UNICODE_CASE; break;
					case 'E': flags |= Pattern.CANON_EQ; break;
					default: throw new IllegalArgumentException("Illegal option specified: " + c);
				}
			}
		}
		return flags;
	}	// parseFlags

}	// TextUtil
