package com.obnenex.net;

import com.obnenex.utils.log.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class JsonLogger implements HttpLoggingInterceptor.Logger {
    private StringBuilder buffer = new StringBuilder();

    /**
     * Writes count tab characters; a zero or negative count writes nothing.
     */
    private static void appendIndent(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append('\t');
        }
    }

    /**
     * For example, {"a":1,"b":[2]} becomes {, then tab "a":1, then tab "b":[, then two tabs 2,
     * then tab ], then }, each on its own line. Null or empty input yields an empty string.
     */
    public static String formatJson(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Holds the previous character so that a comma right after a backslash keeps its line. It
        // starts as 0, so a comma at the very start still breaks the line.
        char prev = 0;
        int indent = 0;
        for (int pos = 0; pos < str.length(); pos++) {
            char ch = str.charAt(pos);
            if (ch != ',') {
                if (ch == '[' || ch == '{') {
                    sb.append(ch);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                } else if (ch == ']' || ch == '}') {
                    // A closing bracket goes on its own line at the outer level: the newline and
                    // the lowered indent come before the bracket itself.
                    sb.append('\n');
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(ch);
                } else {
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
                // an escaped comma stays on the same line
                if (prev != '\\') {
                    sb.append('\n');
                    appendIndent(sb, indent);
                }
            }
            prev = ch;
        }
        return sb.toString();
    }

    @Override
    public void log(String str) {
        // A line opening a POST request starts a fresh buffer.
        if (str.startsWith("--> POST")) {
            this.buffer.setLength(0);
        }
        // Only a line that starts and ends with a matching bracket pair is treated as JSON, for
        // example a whole body printed on one line. Headers and status lines pass through
        // unchanged.
        if ((str.startsWith("{") && str.endsWith("}")) || (str.startsWith("[") && str.endsWith("]"))) {
            str = formatJson(unescape(str));
        }
        this.buffer.append(str.concat("\n"));
        // The response-end marker flushes everything collected so far as a single LogUtils
        // message.
        if (str.startsWith("<-- END HTTP")) {
            LogUtils.log(this.buffer.toString());
        }
    }

    /** Decodes \\uxxxx sequences and the \\t, \\r, \\n, \\f escapes; any other escaped char is kept as is. */
    public static String unescape(String str) {
        int length = str.length();
        int index = 0;
        StringBuffer stringBuffer = new StringBuffer(length);
        while (index < length) {
            char ch = str.charAt(index++);
            if (ch == '\\') {
                // Reads the character after the backslash. A backslash as the last character makes
                // charAt throw StringIndexOutOfBoundsException.
                char escaped = str.charAt(index++);
                if (escaped == 'u') {
                    int value = 0;
                    for (int digit = 0; digit < 4; digit++) {
                        char hex = str.charAt(index++);
                        switch (hex) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + hex - '0';
                                break;
                            default:
                                switch (hex) {
                                    case 'A':
                                    case 'B':
                                    case 'C':
                                    case 'D':
                                    case 'E':
                                    case 'F':
                                        // Letters map to 10 through 15: 'F' gives 10 + 5 = 15.
                                        value = (value << 4) + 10 + hex - 'A';
                                        break;
                                    default:
                                        switch (hex) {
                                            case 'a':
                                            case 'b':
                                            case 'c':
                                            case 'd':
                                            case 'e':
                                            case 'f':
                                                value = (value << 4) + 10 + hex - 'a';
                                                break;
                                            default:
                                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                                        }
                                }
                        }
                    }
                    stringBuffer.append((char) value);
                } else {
                    if (escaped == 't') {
                        escaped = '\t';
                    } else if (escaped == 'r') {
                        escaped = '\r';
                    } else if (escaped == 'n') {
                        escaped = '\n';
                    } else if (escaped == 'f') {
                        escaped = '\f';
                    }
                    // Any unlisted escape drops the backslash and keeps the character, so
                    // backslash-quote becomes a bare quote.
                    stringBuffer.append(escaped);
                }
            } else {
                stringBuffer.append(ch);
            }
        }
        return stringBuffer.toString();
    }
}
