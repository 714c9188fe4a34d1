package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads a multipart/form-data body into its parts (name, file name if any, type, bytes).
 */
final class Multipart {

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /** The boundary named in a multipart Content-Type header, or null. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        for (String item : contentType.split(";")) {
            item = item.trim();
            // Only a lowercase "boundary=" with no space before the equals sign is found, while
            // MIME parameter names are case-insensitive; a header with "Boundary=x" gives null
            // here, so the upload is answered as badly formed.
            if (item.startsWith("boundary=")) {
                return unquote(item.substring("boundary=".length()));
            }
        }
        return null;
    }

    static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        // Every delimiter is CRLF "--" boundary; the first one has no CRLF before it.
        byte[] data = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break; // closing delimiter
            }
            int lineEnd = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (lineEnd < 0) {
                break;
            }
            start = lineEnd + 2;
            int next = indexOf(data, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd >= 0 && headersEnd <= next) {
                Part part = new Part();
                String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
                for (String header : headers.split("\r\n")) {
                    int colon = header.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = header.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                    String value = header.substring(colon + 1).trim();
                    if (key.equals("content-type")) {
                        part.contentType = value;
                    } else if (key.equals("content-disposition")) {
                        for (String item : value.split(";")) {
                            item = item.trim();
                            // The "name=" and "filename=" parameters are likewise matched in
                            // lowercase only, and unquote strips the outer quotes without undoing
                            // backslash escapes inside them.
                            if (item.startsWith("name=")) {
                                part.name = unquote(item.substring("name=".length()));
                            } else if (item.startsWith("filename=")) {
                                part.fileName = unquote(item.substring("filename=".length()));
                            }
                        }
                    }
                }
                part.bytes = Arrays.copyOfRange(data, headersEnd + 4, next);
                parts.add(part);
            }
            at = next;
        }
        return parts;
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(a.length + b.length);
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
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
