/*
 * Maps character ranges to unique InternedString records. intern copies a String into the static
 * scratch buffer and internUpper copies an uppercased slice of a caller's buffer; both end in
 * internRange. internRange hashes the range into one of 16384 chained buckets and walks that chain
 * comparing lengths and characters against the shared chars array. On a miss with add set, it
 * appends the characters there. Each record's offset is distinct, so equals and hashCode need only
 * the offset.
 */
package com.borland.dbtools.isql;

// Interns strings into one shared char array. Equal strings map to the same
// instance, found through a fixed-size table of hash buckets.
class InternedString {
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof InternedString))
			return false;
		return offset == ((InternedString) obj).offset;
	}

	public int hashCode() {
		return offset;
	}

	public static String toString(InternedString s) {
		return (s == null) ? null : s.toString();
	}

	public String toString() {
		// Builds the String once and caches it in text, so later calls return the same object.
		if (text == null)
			text = new String(chars, offset, length);
		return text;
	}

	private static int copyUpper(StringBuffer src, int i, int lim) {
		scratch.setLength(0);
		// Pre-decrementing i and adding it to lim turns lim into an end index: i=2, lim=3 gives
		// i=1, lim=4, so chars 2, 3 and 4 are appended uppercased.
		for (--i, lim += i; i < lim;)
			scratch.append(Character.toUpperCase(src.charAt(++i)));
		return scratch.length();
	}

	static InternedString intern(String input) {
		scratch.setLength(0);
		scratch.append(input);
		return internRange(scratch, 0, input.length(), true);
	}

	static InternedString internUpper(StringBuffer src, int i, int len, boolean add) {
		int scratchLen = copyUpper(src, i, len);
		return internRange(scratch, 0, scratchLen, add);
	}

	static InternedString internRange(StringBuffer src, int i, int len, boolean add) {
		// BUCKET_MASK is BUCKET_COUNT - 1, so the mask keeps the low 14 bits even for a negative
		// hash; "AB" hashes to 108194191, which lands in bucket 10639.
		int bucket = hash(src, i, len) & BUCKET_MASK;
		InternedString query;
		for (query = buckets[bucket]; query != null; query = query.next)
			if (query.length == len && regionMatches(query.offset, src, i, len))
				break;
		if (query == null && add) {
			query = new InternedString(used);
			query.length = len;
			query.next = buckets[bucket];
			buckets[bucket] = query;
			// Doubles the array until the new text fits; existing offsets stay valid because the
			// old contents are copied to the front.
			while (used + len > chars.length) {
				char[] newChars = new char[chars.length * 2];
				System.arraycopy(chars, 0, newChars, 0, chars.length);
				chars = newChars;
			}
			src.getChars(i, i + len, chars, used);
			used += len;
			// empty strings still take one slot so that their offsets stay unique
			if (len == 0)
				used++;
		}
		return query;
	}

	private static boolean regionMatches(int off, StringBuffer src, int i, int len) {
		int j;
		for (j = 0; j < len && chars[off + j] == src.charAt(i + j);)
			j++;
		return j == len;
	}

	private static int hash(StringBuffer src, int i, int lim) {
		int val = 0;
		for (int j = 0; j < lim; j++)
			val = (1664525 * val) + src.charAt(i + j);
		return val;
	}

	private InternedString(int i) {
		offset = i;
	}
	String text;
	InternedString next;
	int offset;
	int length;
	private static InternedString[] buckets;
	private static final int INITIAL_CHARS = 65536;
	static char[] chars;
	private static int used = 0;
	private static StringBuffer scratch = new StringBuffer(40);
	private static final int BUCKET_MASK = 16383;
	private static final int BUCKET_COUNT = 16384;
	static {
		chars = new char[INITIAL_CHARS];
		buckets = new InternedString[BUCKET_COUNT];
	}
}
