/*
 * Splits a string into key/value entries and hands them out lazily through an Iterator, one per
 * call to next. By default entries are separated by ';' and a key from its value by ':', each with
 * any surrounding whitespace, and callers may pass other regular expressions. Each iterator runs
 * one Matcher over a combined separator pattern and keeps the start offset of the next key. It
 * tells which kind of separator it found by testing that text against the entry and pair patterns.
 * Entries are read-only and hold subsequences of the input.
 */
package COM.elrolix.utility.ds;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//-----------------------------------------------------------------------------
//-----------------------------------------------------------------------------

/**
 * Easy iterator over a character-delimited java.util.Map.
 */

public class CharDelimitedMap
    implements Iterable<Map.Entry<CharSequence,CharSequence>>
{
    //-- Constructors -------------------------------------------------------

    public CharDelimitedMap(String sScalar) {
        // Default separators absorb surrounding whitespace, so "a : b ; c" gives key "a" with
        // value "b", then key "c".
        this(sScalar, "\\s*;\\s*", "\\s*:\\s*");
    }

    public CharDelimitedMap(String sScalar, String sRegexTokenSeparator,
                            String sRegexPairSeparator)
    {
        this.scalar = sScalar;
        // These two patterns only classify a separator already found, through matches(); MULTILINE
        // and DOTALL matter only if the caller's expressions use '^', '$' or '.'.
        this.ptTSep = Pattern.compile(sRegexTokenSeparator, Pattern.MULTILINE
                                                            | Pattern.DOTALL);
        this.ptPSep = Pattern.compile(sRegexPairSeparator, Pattern.MULTILINE
                                                           | Pattern.DOTALL);
        // The trailing "|$" lets the last key or value end at end of input with no separator after
        // it (no MULTILINE here, so "$" is not matched at each line end and a value may span
        // lines). At one position the token separator is tried first, so its text wins where both
        // could match.
        this.ptEitherSep = Pattern.compile(sRegexTokenSeparator + "|"
                                           + sRegexPairSeparator + "|$",
                                           Pattern.DOTALL);
    }

    //-- Inner Classes ------------------------------------------------------

    private static class PairImpl
        implements Map.Entry<CharSequence,CharSequence>
    {
                public PairImpl(CharSequence key, CharSequence value) {
                        this.key = key;
                        this.value = value;
                }

                public CharSequence getKey() { return key; }
                public CharSequence getValue() { return value; }
                /**
                 * Entries are read-only; key and value are fixed at construction.
                 */
                public CharSequence setValue(CharSequence value) {
                        throw new UnsupportedOperationException();
                }

        private final CharSequence key;
        private final CharSequence value;
    }

        //-- Inner Classes ------------------------------------------

        private class IterImpl implements Iterator<Map.Entry<CharSequence,CharSequence>> {
                public IterImpl() {
                        // Each iterator gets its own Matcher over the whole input, so separate
                        // iterations never share a position.
                        this.m = CharDelimitedMap.this.ptEitherSep.matcher(CharDelimitedMap.this.scalar);
                }

                private final Matcher m;
                private boolean done = false;
                /**
                 * Start offset of the next key, moved past each separator that is consumed.
                 */
                private int s0 = 0;

                /**
                 * A fresh matcher has not hit the end, so even an empty input yields one entry
                 * with an empty key and a null value. After that, this reflects whether the last
                 * search reached the end of input, as when the "$" alternative matched.
                 */
                public boolean hasNext() { return !this.m.hitEnd(); }

                public Map.Entry<CharSequence,CharSequence> next() {
                        CharSequence key, value = null;
                        // Call only while hasNext is true: once find fails, m.start() throws
                        // IllegalStateException.
                        m.find();
                        key = CharDelimitedMap.this.scalar.subSequence(s0, m.start());
                        if (!m.hitEnd()) {
                                // A pair separator means a value follows; an entry separator ends
                                // a key-only entry whose value stays null.
                                if (CharDelimitedMap.this.ptPSep.matcher(m.group()).matches()) {
                                        // Must have a value, of course.
                                        int s0 = m.end();
                                        m.find();
                                        // The value must end at an entry separator or at the end
                                        // of input; a second pair separator, as in "a:b:c",
                                        // throws.
                                        if (!m.hitEnd() && !CharDelimitedMap.this.ptTSep.matcher(m.group()).matches()) {
                                                throw new IllegalArgumentException(MessageFormat.format(
                                                                "Malformed character-delimited map list: {0}",
                                                                CharDelimitedMap.this.scalar));
                                        }
                                        // For "a:b;c" the first call returns key "a" with value
                                        // "b", and the second returns "c" with a null value.
                                        value = CharDelimitedMap.this.scalar.subSequence(s0, m.start());
                                }
                        }
                        s0 = m.end();
                        return new PairImpl(key, value);
                }

                public void remove() { throw new UnsupportedOperationException(); }
        }

    //-- Interface Methods --------------------------------------------------

    public Iterator<Map.Entry<CharSequence,CharSequence>> iterator() {
        return this.new IterImpl();
    }

    //-- Other Methods ------------------------------------------------------

    public static CharDelimitedMap of(String sScalar) {
        return new CharDelimitedMap(sScalar);
    }

    //-- Fields -------------------------------------------------------------

        private final String scalar;
        private final Pattern ptTSep;
        private final Pattern ptPSep;
        private final Pattern ptEitherSep;
}

//-----------------------------------------------------------------------------
// End of CharDelimitedMap.java
//-----------------------------------------------------------------------------
