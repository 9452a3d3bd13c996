package com.valrito.u.student.Util;

/** Plain text of an HTML fragment: tags dropped, common entities decoded, whitespace collapsed. */
public class Html2Text {

	public static String Html2Text(String html) {
		if (html == null) return "";
		// Script and style blocks go with their contents before the other tags are stripped. &amp;
		// is decoded last, so "&amp;lt;" becomes "&lt;", not "<".
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?i)<br\\s*/?>|</p>", "\n")
				.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		// Newlines are kept. Other runs of whitespace become one space.
		return text.replaceAll("[ \\t\\x0B\\f\\r]+", " ").trim();
	}
}
