/*
 * Standard Base64 coding with the charTab alphabet and '=' padding. encode packs each three bytes
 * into 24 bits and emits four 6-bit indexes. decode reverses this four characters at a time,
 * skipping whitespace and control characters only between groups.
 */
package com.fw.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {

	/**
	 * 编码
	 * @param data 原始数据
	 * @return 编码后的字符串
	 */
	public static String encode(byte[] data) {
		// A null array throws NullPointerException.
		return encode(data, 0, data.length, null).toString();
	}
	
    static final char charTab[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                    .toCharArray();

    /**
     * 编码
     * @param input
     * @param pos
     * @param count
     * @param output
     */
    public static StringBuffer encode(byte input[], int pos,
            int count, StringBuffer output) {
        if (output == null) {
            // Only an initial capacity; the buffer grows to the real 4/3 size as needed.
            output = new StringBuffer(input.length * 3 / 2);
        }
 
        // Last index where a full three-byte group can start.
        int left = pos + count - 3;
        int i;
        int c;
        for (i = pos; i <= left; i += 3) {
            // "Man" (0x4D 0x61 0x6E) gives c = 0x4D616E, split into indexes 19, 22, 5 and 46,
            // which is "TWFu".
            c = (((input[i] & 0xff) << 16))
                    | (((input[i + 1] & 0xff) << 8))
                    | (((input[i + 2] & 0xff)));
            output.append(charTab[(c >> 18) & 0x3f]);
            output.append(charTab[(c >> 12) & 0x3f]);
            output.append(charTab[(c >> 6) & 0x3f]);
            output.append(charTab[c & 0x3f]);
        }
 
        // Two leftover bytes give three characters plus "=" ("Ma" becomes "TWE="); one leftover
        // byte gives two characters plus "==".
        if (i == pos + count - 2) {
            c = (((input[i] & 0xff) << 16))
                    | (((input[i + 1] & 0xff) << 8));
            output.append(charTab[(c >> 18) & 0x3f]);
            output.append(charTab[(c >> 12) & 0x3f]);
            output.append(charTab[(c >> 6) & 0x3f]);
            output.append("=");
        } else if (i == pos + count - 1) {
            c = (((input[i] & 0xff) << 16));
            output.append(charTab[(c >> 18) & 0x3f]);
            output.append(charTab[(c >> 12) & 0x3f]);
            output.append("==");
        }
 
        return output;
    }
 
    /**
     * 解码字符
     * @param code
     * @return int
     */
    static int decode(char code) {
        // Maps alphabet characters to 0 through 63 and '=' to 0; any other character throws.
        int result = 0;
        if (code >= 'A' && code <= 'Z') {
            result = code - 'A';
        } else if (code >= 'a' && code <= 'z') {
            result = code - 'a' + 26;
        } else if (code >= '0' && code <= '9') {
            result = code - '0' + 26 + 26;
        } else {
            switch (code) {
            case '+':
                result = 62;
            break;
            case '/':
                result = 63;
            break;
            case '=':
                result = 0;
            break;
            default:
                throw new RuntimeException("unexpected code: " + code);
            }
        }
 
        return result;
    }
 
    /**
     * Decodes the given Base64 String back to the original data.
     *
     * @param s
     * @return The original data.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decode(s, bos);
        } catch (IOException e) {
            // The IOException is not kept as the cause.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        return decodedBytes;
    }
 
    /**
     * 
     * @param s
     * @param charset
     * @return String
     */
    public static String decode(String s, String charset) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decode(s, bos);
            // An unknown charset throws UnsupportedEncodingException, an IOException, which
            // becomes a bare RuntimeException.
            return new String(bos.toString(charset));
        } catch (IOException e) {
            throw new RuntimeException();
        }
    }
 
    public static void decode(String s, OutputStream os)
        throws IOException {
        int i = 0;
        int len = s.length();
        while (true) {
            // Skips characters up to ' ' (spaces, newlines) only before a group. A trailing group
            // shorter than four characters throws StringIndexOutOfBoundsException.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }
            int tri = (decode(s.charAt(i)) << 18)
                      + (decode(s.charAt(i + 1)) << 12)
                      + (decode(s.charAt(i + 2)) << 6)
                      + (decode(s.charAt(i + 3)));
            os.write((tri >> 16) & 255);
            // '=' in third place yields one byte and in fourth place two, and decoding stops
            // there. "TWE=" yields 'M' and 'a'.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            os.write(tri & 255);
            i += 4;
        }
    }
}
