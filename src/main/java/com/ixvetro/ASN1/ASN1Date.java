/*
 * A date as a universal UTCTime (tag 23, YYMMDDHHMMSSZ) or GeneralizedTime (tag 24,
 * YYYYMMDDHHMMSSZ), always written in UTC. Reading also accepts a time without seconds, fractions of
 * a second and offsets from UTC.
 */
package com.ixvetro.ASN1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** An ASN.1 time.
 */
public class ASN1Date implements ASN1TaggedObject {

    private Date value;
    private boolean generalized;
    private byte[] body;
    private ASN1Header header;

    /** Creates a UTCTime. */
    public ASN1Date(Date date) {
	this(date, false);
    }

    /** @param generalized True for GeneralizedTime, false for UTCTime. */
    public ASN1Date(Date date, boolean generalized) {
	initialize(date, generalized);
    }

    public ASN1Date(InputStream in) throws IOException {
	input(in);
    }

    private void initialize(Date date, boolean generalized) {
	this.value = date;
	this.generalized = generalized;
	SimpleDateFormat f = new SimpleDateFormat(generalized ? "yyyyMMddHHmmss'Z'" : "yyMMddHHmmss'Z'");
	f.setTimeZone(TimeZone.getTimeZone("UTC"));
	body = f.format(date).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	header = new ASN1Header(generalized ? 24 : 23, 0, 0, body.length);
    }

    public ASN1Header getHeader() {
	return header;
    }

    /** @return The date. */
    public Date getValue() {
	return value;
    }

    public String toString() {
	return (generalized ? "GeneralizedTime " : "UTCTime ") + value;
    }

    public void input(InputStream in) throws IOException {
	ASN1Header h = new ASN1Header(in);
	h.checkTagClass(0);
	boolean gen = h.getTag() == 24;
	if (!gen) h.checkTag(23);
	initialize(parse(new String(h.readBody(in), java.nio.charset.StandardCharsets.US_ASCII), gen), gen);
    }

    /** Reads a UTCTime or GeneralizedTime and returns its date. */
    public static Date inputValue(InputStream in) throws IOException {
	return new ASN1Date(in).getValue();
    }

    private static Date parse(String s, boolean gen) throws ASN1FormatException {
	try {
	    int i = 0;
	    int year;
	    if (gen) {
		year = Integer.parseInt(s.substring(0, 4));
		i = 4;
	    } else {
		year = Integer.parseInt(s.substring(0, 2));
		year += year < 50 ? 2000 : 1900;
		i = 2;
	    }
	    int month = Integer.parseInt(s.substring(i, i + 2)); i += 2;
	    int day = Integer.parseInt(s.substring(i, i + 2)); i += 2;
	    int hour = Integer.parseInt(s.substring(i, i + 2)); i += 2;
	    int minute = Integer.parseInt(s.substring(i, i + 2)); i += 2;
	    int second = 0;
	    int millis = 0;
	    if (i < s.length() && Character.isDigit(s.charAt(i))) {
		second = Integer.parseInt(s.substring(i, i + 2)); i += 2;
	    }
	    if (i < s.length() && (s.charAt(i) == '.' || s.charAt(i) == ',')) {
		int j = ++i;
		while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
		String frac = (s.substring(j, i) + "000").substring(0, 3);
		millis = Integer.parseInt(frac);
	    }
	    int offset = 0;
	    if (i < s.length() && (s.charAt(i) == '+' || s.charAt(i) == '-')) {
		int sign = s.charAt(i) == '-' ? -1 : 1;
		int oh = Integer.parseInt(s.substring(i + 1, i + 3));
		int om = s.length() >= i + 5 ? Integer.parseInt(s.substring(i + 3, i + 5)) : 0;
		offset = sign * (oh * 60 + om);
	    }
	    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	    c.clear();
	    c.set(year, month - 1, day, hour, minute, second);
	    c.set(Calendar.MILLISECOND, millis);
	    c.add(Calendar.MINUTE, -offset);
	    return c.getTime();
	} catch (RuntimeException e) {
	    throw new ASN1FormatException("Invalid time: " + s);
	}
    }

    public void output(OutputStream out) throws IOException {
	header.output(out);
	out.write(body);
    }

    public int length() {
	return header.totalLength();
    }
}
