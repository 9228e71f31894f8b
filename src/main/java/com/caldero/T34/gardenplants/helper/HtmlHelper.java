/*
 * Turns the bracket markup [br] and [link]…[/link] in stored text into HTML or into plain text,
 * and downloads a URL to local storage. A download is first written to a ".bak" file named after
 * the last URL path segment. It is then renamed to out_name, or to that segment when out_name is
 * null. An empty string signals any failure.
 */
package com.caldero.T34.gardenplants.helper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlHelper {

	public static String replaceTagToHtml(String original) {

		String newHtml = original;
		// [br] is matched case-sensitively here, while the link tags ignore case.
		newHtml = newHtml.replaceAll("\\[br\\]", "<br/>");
		newHtml = replaceLinkTags(newHtml);
		
		return newHtml;
	}

	public static String removeTag(String original) {

		String newHtml = original;
		newHtml = newHtml.replaceAll("\\[br\\]", " ");
		// Only the tag markers are dropped; the link text stays in place.
		newHtml = newHtml.replaceAll("(?i)\\[link\\]", "");
		newHtml = newHtml.replaceAll("(?i)\\[/link\\]", "");
		
		return newHtml;
	}

	public static String downloadFile(final String url, String location,
			String out_name) {

		// Create the target directory
		if (location != null) {
			final File dir = new File(location);
			dir.mkdirs();
		}

		final File file;

		file = new File(location + File.separator + getFileName(url) + ".bak");

		try {
			final URL u = new URL(url);
			final URLConnection conn = u.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			final BufferedInputStream in = new BufferedInputStream(
					conn.getInputStream());

			final FileOutputStream fos = new FileOutputStream(file);
			final BufferedOutputStream bout = new BufferedOutputStream(fos,
					1024);

			final int BYTE_SIZE = 32736;

			final byte[] data = new byte[BYTE_SIZE];
			int bytesRead = 0;

			// read returns -1 at the end of the stream, which ends the loop.
			while ((bytesRead = in.read(data, 0, BYTE_SIZE)) > -1) {

				bout.write(data, 0, bytesRead);
			}
			bout.close();
			in.close();

			String out_full_path;
			if (out_name != null) {
				out_full_path = location + File.separator + out_name;
			} else {
				out_full_path = location + File.separator + getFileName(url);
			}

			// When the rename fails the download counts as failed.
			if (!renameFile(location + File.separator + getFileName(url) + ".bak",
					out_full_path)) {
				return "";
			}

			file.delete();

		} catch (final Exception e) {
			e.printStackTrace();
			return "";
		}
		// The returned path is built from the URL's file name, not from out_name.
		return location + File.separator + getFileName(url);
	}

	private static String getFileName(String url) {

		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String replaceLinkTags(String original) {

		// The negative lookahead stops each match at the first [/link], so "[link]a[/link]
		// [link]b[/link]" yields two matches, not one spanning both.
		Pattern pat = Pattern.compile("(?i)\\[link\\]((?!\\[/link\\]).)*\\[/link\\]");
		Matcher mat = pat.matcher(original);
		String r;
		
		while(mat.find()){

	    r = mat.group().replaceAll("(?i)\\[link\\]", "");
	    r = r.replaceAll("(?i)\\[/link\\]", "");
	    // For example, "[link]x.org[/link]" becomes <a href="x.org">x.org</a>; String.replace
	    // rewrites every identical occurrence at once.
	    original = original.replace(mat.group(), "<a href=\"" + r + "\">" + r + "</a>");
	    
		}
		

		return original;
	}

	public static String removeLinkTags(String original) {

		Pattern pat = Pattern.compile("(?i)\\[link\\]((?!\\[/link\\]).)*\\[/link\\]");
		Matcher mat = pat.matcher(original);
		String r;
		
		while(mat.find()){

	    r = mat.group().replaceAll("(?i)\\[link\\]", "");
	    r = r.replaceAll("(?i)\\[/link\\]", "");
	    // Keeps only the text between the tags, so "[link]x.org[/link]" becomes "x.org".
	    original = original.replace(mat.group(), r);
	    
		}
		
		return original;
	}

	private static boolean renameFile(String from, String to) {

		File file = new File(from);
		File file2 = new File(to);
		// renameTo reports failure by returning false instead of throwing.
		boolean success = file.renameTo(file2);
		return success;
	}
}
