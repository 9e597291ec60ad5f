// Stand-in for the shop backend, which can't be had here: a small working server for the app's
// tests. This part reads one request's text fields and uploaded files, from a form-urlencoded or
// multipart/form-data body.
package stubbackend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits one request body into text fields and uploads. A body whose Content-Type starts with
 * multipart/ and carries a boundary attribute is cut at each boundary line. A part with a name but
 * no filename becomes a field, and a named part with a filename and non-empty content becomes an
 * Upload. Any other body is read as form-urlencoded pairs, and a pair with no '=' gets "". A
 * repeated field name keeps its last value. The Authorization header is kept, trimmed, as the
 * token.
 */
class Request {

    /** One uploaded file: the form field it came in, the client's file name and the bytes. */
    static class Upload {
        final String field;
        final String filename;
        final byte[] data;

        Upload(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    final Map<String, String> fields = new HashMap<>();
    final List<Upload> files = new ArrayList<>();
    final String token;

    Request(String contentType, String authorization, byte[] body) {
        token = authorization == null ? "" : authorization.trim();
        String boundary = contentType == null ? null : attribute(contentType, "boundary");
        if (boundary != null && contentType.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, boundary);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    /** The text field's value, "" when missing. */
    String get(String name) {
        return fields.getOrDefault(name, "");
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    /** The last file sent under this field name, or null. */
    Upload file(String field) {
        Upload found = null;
        for (Upload upload : files) {
            found = upload.field.equals(field) ? upload : found;
        }
        return found;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A header's attribute (name="value" or name=value), or null. */
    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            pos += delimiter.length - 2;
            if (pos + 1 >= body.length || body[pos] == '-' && body[pos + 1] == '-') {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) {
                return;
            }
            String disposition = "";
            for (String line : new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line;
                }
            }
            int start = headerEnd + 4;
            int end = indexOf(body, delimiter, start);
            end = end < 0 ? body.length : end;
            byte[] content = new byte[end - start];
            System.arraycopy(body, start, content, 0, content.length);
            String name = attribute(disposition, "name");
            String filename = attribute(disposition, "filename");
            if (name != null && filename == null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else if (name != null && content.length > 0) {
                files.add(new Upload(name, filename, content));
            }
            pos = end < body.length ? end + 2 : -1;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
