// Stand-in for a_vcard's VCardParser: a small vCard 2.1/3.0 reader. It unfolds folded lines,
// reports each BEGIN:VCARD ... END:VCARD record and each "name;params:value" line in it. Values
// are passed as written (no unescaping, no decoding of encoded values).
package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.VBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class VCardParser {

	/**
	 * Returns false when the text holds no vCard. The text is already decoded, so the charset is
	 * not needed.
	 */
	public boolean parse(String text, String charset, VBuilder builder) throws VCardException, IOException {
		boolean inCard = false, found = false;
		for (String line : unfold(text)) {
			if (line.trim().length() == 0) continue;
			int colon = colon(line);
			if (colon < 0) {
				if (inCard) throw new VCardException("No ':' in line: " + line);
				continue;
			}
			String head = line.substring(0, colon);
			String value = line.substring(colon + 1);
			int semi = head.indexOf(';');
			String name = (semi < 0 ? head : head.substring(0, semi)).trim().toUpperCase();
			name = name.substring(name.lastIndexOf('.') + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				if (inCard) throw new VCardException("BEGIN:VCARD inside a vCard");
				inCard = found = true;
				builder.startRecord();
			} else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
				if (!inCard) throw new VCardException("END:VCARD without BEGIN");
				inCard = false;
				builder.endRecord();
			} else if (inCard) {
				builder.property(name, semi < 0 ? null : head.substring(semi + 1), value);
			}
		}
		if (inCard) throw new VCardException("No END:VCARD");
		return found;
	}

	/** A line starting with a space or a tab continues the line before it. */
	private static List<String> unfold(String text) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new StringReader(text));
		for (String line; (line = reader.readLine()) != null;) {
			if (!lines.isEmpty() && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t'))
				lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
			else
				lines.add(line);
		}
		return lines;
	}

	/** The first ':' that is not inside a quoted parameter value. */
	private static int colon(String line) {
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') quoted = !quoted;
			else if (c == ':' && !quoted) return i;
		}
		return -1;
	}
}
