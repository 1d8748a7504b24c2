/*
 * Provides the app's network layer, which is mostly a single persistent TCP socket plus one HTTP
 * POST helper, with all state kept in static fields. A socket request passes through
 * checkCreateSocket, which opens or reuses the connection. The text is then UTF-8 encoded by
 * unicodeToUTF8 and framed by sendMGSocket. The reply is read back by receiveSocketData as a
 * length-prefixed packet and can be decoded to a String by convertToUTF. Any IOException on that
 * path calls closeInvalidStream, so the next call reconnects. Byte counters and the reusable
 * buffers are shared by every caller.
 */
package com.mg.lib.network;

import com.mg.lib.MGConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Image;

public class MGNetwork {

    public static final boolean DEBUG = false;
    /**
     * Running total of bytes read from the socket, length prefixes included; it is never reset
     * here.
     */
    public static long receiveByte = 0;
    /**
     * Running total of bytes written by sendMGSocket, 8-byte headers included.
     */
    public static long sendByte = 0;
    /**
     * Holds only the name=value part of the last Set-Cookie header from a successful POST, and is
     * sent back on later POSTs.
     */
    public static String cookie = null;
    public static final int BUFFER_SIZE = 1024;
    /**
     * Shared zero-length result, returned when there is no socket or no data has arrived.
     */
    private static final byte[] emptyByte = new byte[0];
    static ByteArrayOutputStream baos = new ByteArrayOutputStream();
    static ByteArrayOutputStream sendBaos = new ByteArrayOutputStream();
    public static SocketConnection sc = null;
    public static InputStream sis = null;
    public static OutputStream sos = null;
    /**
     * Reused for every outgoing frame: 3 protocol bytes, a zero, then a 4-byte big-endian length.
     */
    private static byte[] messageHeader = new byte[8];
    public static String SOCKET_HOST = "socket://203.0.113.10:3000";
    /**
     * Host the open socket was made for; checkCreateSocket reconnects whenever this differs from
     * SOCKET_HOST, and it is blanked on close to force that.
     */
    public static String CURRENT_SOCKET_HOST = "";
    static ByteArrayOutputStream bout = new ByteArrayOutputStream();

    private MGNetwork() {
    }

    /**
     * Any failure, including an empty reply that createImage rejects, yields null rather than an
     * exception.
     */
    public static Image downloadImage(String url) throws IOException {
        try {
            byte[] data = downloadData(url);
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The argument is sent as the socket message body and the reply is decoded as UTF-8; no HTTP
     * fetch takes place.
     */
    public static String sendRequest(String url) throws IOException {
        return sendSocketPureGetRequest(url);
    }

    /**
     * Decodes UTF-8 by hand, one lead byte at a time. A bad lead byte, or a lead byte without
     * enough following 10xxxxxx continuation bytes, appends '?' and advances by one byte only.
     * Each stray continuation byte after it then hits the final else and adds its own '?'. A null
     * input gives an empty string.
     */
    public static String convertToUTF(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer s = new StringBuffer(bytes.length);
        int ucode; // character after convert
        for (int i = 0; i < bytes.length; i++) {
            if (((bytes[i]) & (byte) (~0x7f)) == 0) // if the topmost is 0,
            // it is 8 bits character
            {
                // Example: 0x41 has its top bit clear and is appended as 'A'.
                ucode = (char) bytes[i];
                s.append(new Character((char) ucode));
            } else if (((bytes[i]) & (byte) (~0x1f)) == (byte) 0xc0) // if
            // the
            // topmost
            // 3
            // bits
            // are
            // 110,
            // it
            // is
            // a
            // two
            // byte
            {

                if ((bytes.length > (i + 1))
                        && ((bytes[i + 1] & (byte) (~0x3f)) == (byte) 0x80)) {
                    // Example: C3 A9 gives (0x03<<6)|0x29 = 0xE9, which is 'é'; i then skips the
                    // continuation byte.
                    ucode = (int) ((((char) (bytes[i] & 0x1f)) << 6) | (((char) (bytes[i + 1] & 0x3f))));
                    s.append(new Character((char) ucode));
                    i++;
                } else {
                    s.append("?");
                }
            } else if (((bytes[i]) & (byte) (~0x0f)) == (byte) 0xe0) // if
            // the
            // topmost
            // 4
            // bits
            // are
            // 1110,
            // it
            // is
            // a
            // three
            // byte
            {
                if ((bytes.length > (i + 2))
                        && ((bytes[i + 1] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 2] & (byte) (~0x3f)) == (byte) 0x80)) {
                    // Example: E2 82 AC gives (0x2<<12)|(0x2<<6)|0x2C = 0x20AC, which is '€'.
                    ucode = (int) ((((char) (bytes[i] & 0x0f)) << 12)
                            | ((char) ((bytes[i + 1] & 0x3f)) << 6) | ((char) (bytes[i + 2] & 0x3f)));
                    s.append(new Character((char) ucode));
                    i = i + 2;
                } else {
                    s.append("?");
                }
            } else if (((bytes[i]) & (byte) (~0x07)) == (byte) 0xf0) // 11110
            // four
            // bytes
            {
                int utf; // this is the utf-32
                if ((bytes.length > (i + 3))
                        && ((bytes[i + 1] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 2] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 3] & (byte) (~0x3f)) == (byte) 0x80)) {
                    utf = (int) ((((char) (bytes[i] & 0x07)) << 18)
                            | ((char) ((bytes[i + 1] & 0x3f)) << 12)
                            | (((char) ((bytes[i + 2] & 0x3f)) << 6))
                            | ((char) (bytes[i + 3] & 0x3f)));
                    // Splits the code point into a UTF-16 surrogate pair. 0xd7c0 + (utf>>10)
                    // equals 0xd800 + ((utf-0x10000)>>10). Example: 0x1F600 gives 0xD83D, then
                    // 0xDC00|0x200 = 0xDE00.
                    s.append((char) (0xd7c0 + (utf >> 10)));
                    s.append((char) (0xdc00 | (utf & 0x3ff)));
                    i = i + 3;
                } else {
                    s.append("?");
                }
            } else if (((bytes[i]) & (byte) (~0x03)) == (byte) 0xf8) {
                // 111110 five bytes

                int utf; // this is the utf-32
                if ((bytes.length > (i + 4))
                        && ((bytes[i + 1] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 2] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 3] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 4] & (byte) (~0x3f)) == (byte) 0x80)) {
                    utf = (int) ((((char) (bytes[i] & 0x03)) << 24)
                            | ((char) ((bytes[i + 1] & 0x3f)) << 18)
                            | ((char) ((bytes[i + 2] & 0x3f)) << 12)
                            | (((char) ((bytes[i + 3] & 0x3f)) << 6))
                            | (char) (bytes[i + 4] & 0x3f));
                    s.append(new Character((char) utf));
                    i = i + 4;
                } else {
                    s.append("?");
                }
            } else if (((bytes[i]) & (byte) (~0x01)) == (byte) 0xfc) {
                int utf; // this is the utf-32
                if ((bytes.length > (i + 5))
                        && ((bytes[i + 1] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 2] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 3] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 4] & (byte) (~0x3f)) == (byte) 0x80)
                        && ((bytes[i + 5] & (byte) (~0x3f)) == (byte) 0x80)) {
                    utf = (int) ((((char) (bytes[i] & 0x03)) << 30)
                            | ((char) ((bytes[i + 1] & 0x3f)) << 24)
                            | ((char) ((bytes[i + 2] & 0x3f)) << 18)
                            | ((char) ((bytes[i + 3] & 0x3f)) << 12)
                            | (((char) ((bytes[i + 4] & 0x3f)) << 6))
                            | (char) (bytes[i + 5] & 0x3f));
                    s.append(new Character((char) utf));
                    i = i + 5;
                } else {
                    s.append("?");
                }
            } else {
                s.append("?");
            }

        }
        if (s == null) {
            return null;
        }
        return s.toString();
    }

    /**
     * Synchronized so that two downloads do not interleave their request and reply on the one
     * shared socket.
     */
    public static synchronized byte[] downloadData(String address) {
        return sendSocketPureGetRequestData(address);
    }

    /**
     * Encodes UTF-16 chars to UTF-8 in a scratch array sized for the largest 6-byte form per char,
     * then copies out only the bytes used. Each char is encoded on its own, so a surrogate pair
     * becomes two 3-byte sequences. A null input returns null.
     */
    public static byte[] unicodeToUTF8(final char[] chars) {
        byte[] tempArray = null;
        byte[] utf8Array = null;
        int size = 0;

        if (chars == null) {
            return null;
        }
        tempArray = new byte[chars.length * 6];
        for (int i = 0; i < chars.length; i++) {
            // Example: 'A' (0x41) gives one byte 0x41; 'é' (0xE9) gives C3 A9; '€' (0x20AC) gives
            // E2 82 AC.
            if ((chars[i]>>7) == 0) {
                tempArray[size] = (byte) (chars[i] & 0x7f);
                size++;
            } else if ((chars[i]>>11) == 0) {
                tempArray[size] = (byte) (0xc0 | ((chars[i]>>6) & 0x1f));
                tempArray[size + 1] = (byte) (0x80 | (chars[i] & 0x3f));
                size = size + 2;
            } else if ((chars[i]>>16) == 0) {
                tempArray[size] = (byte) (0xe0 | ((chars[i]>>12) & 0x0f));
                tempArray[size + 1] = (byte) (0x80 | ((chars[i]>>6) & 0x3f));
                tempArray[size + 2] = (byte) (0x80 | (chars[i] & 0x3f));
                size = size + 3;
            } else if ((chars[i]>>21) == 0) {
                tempArray[size] = (byte) (0xf0 | ((chars[i]>>18) & 0x07));
                tempArray[size + 1] = (byte) (0x80 | ((chars[i]>>12) & 0x3f));
                tempArray[size + 2] = (byte) (0x80 | ((chars[i]>>6) & 0x3f));
                tempArray[size + 3] = (byte) (0x80 | (chars[i] & 0x3f));
                size = size + 4;
            } else if ((chars[i]>>26) == 0) {
                tempArray[size] = (byte) (0xf8 | ((chars[i]>>24) & 0x03));
                tempArray[size + 1] = (byte) (0x80 | ((chars[i]>>18) & 0x3f));
                tempArray[size + 2] = (byte) (0x80 | ((chars[i]>>12) & 0x3f));
                tempArray[size + 3] = (byte) (0x80 | ((chars[i]>>6) & 0x3f));
                tempArray[size + 4] = (byte) (0x80 | (chars[i] & 0x3f));
                size = size + 5;
            } else if ((chars[i]>>31) == 0) {
                tempArray[size] = (byte) (0xfc | ((chars[i]>>30) & 0x01));
                tempArray[size + 1] = (byte) (0x80 | ((chars[i]>>24) & 0x3f));
                tempArray[size + 2] = (byte) (0x80 | ((chars[i]>>18) & 0x3f));
                tempArray[size + 3] = (byte) (0x80 | ((chars[i]>>12) & 0x3f));
                tempArray[size + 4] = (byte) (0x80 | ((chars[i]>>6) & 0x3f));
                tempArray[size + 5] = (byte) (0x80 | (chars[i] & 0x3f));
                size = size + 6;
            }
        }
        utf8Array = new byte[size];

        System.arraycopy(tempArray, 0, utf8Array, 0, size);
        tempArray = null;
        return utf8Array;
    }

    /**
     * Throws an IOException if the socket could not be opened. The text goes out as UTF-8, framed
     * with MGConfig.PLATFORM_CODE as the 3-byte protocol.
     */
    public static void sendSocketDataOnly(String strMessage) throws IOException {
        checkCreateSocket();
        if (sos == null) {
            throw new IOException("No connection to " + SOCKET_HOST);
        }
        sendMGSocket(MGConfig.PLATFORM_CODE, unicodeToUTF8(strMessage.toCharArray()), sos);
    }

    public static String receiveSocketDataStr() throws IOException {
        return convertToUTF(receiveSocketData());
    }

    public static byte[] receiveSocketData() throws IOException {
        return receiveSocketData(false);
    }

    /** With wait, blocks until a reply arrives; without, returns empty data when none has arrived yet. */
    public static byte[] receiveSocketData(boolean wait) throws IOException {
        byte[] data = emptyByte;
        baos.reset();
        if (sis == null) {
            return data;
        }
        // available() lets a non-waiting poll return at once, without blocking on read().
        if (!wait && sis.available() <= 0) {
            return data;
        }
        int len = 0;
        int read = -1;
        int b1 = read();
        if (b1 < 0) {
            return emptyByte;
        }
        int b2 = read();
        int b3 = read();
        int b4 = read();
        if (b2 < 0 || b3 < 0 || b4 < 0) {
            throw new IOException("Unexpected end of stream");
        }
        receiveByte += 4;
        // 4-byte big-endian length prefix
        int packetLen = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        if (packetLen < 0) {
            throw new IOException("Invalid packet length");
        }

        while (len < packetLen) {
            read = read();
            if (read < 0) {
                throw new IOException("Unexpected end of stream");
            }
            baos.write(read);
            len++;
        }
        receiveByte = receiveByte + packetLen;
        // toByteArray returns a fresh array, so the result is not changed by the next reset of
        // baos.
        return baos.toByteArray();
    }

    /**
     * Callers must check that sis is non-null first; receiveSocketData does so before its first
     * read.
     */
    public static int read() throws IOException {
        return sis.read();
    }

    /**
     * Sends the request, then waits for a full reply. On an IOException the connection is torn
     * down so that the next call reconnects, and an empty array is returned.
     */
    public static byte[] sendSocketPureGetRequestData(String request) {
        byte[] stringRead = new byte[0];
        try {
            sendSocketDataOnly(request);
            stringRead = receiveSocketData(true);
        } catch (IOException ex) {
            closeInvalidStream();
        }
        return stringRead;
    }

    public static String sendSocketPureGetRequest(String request) {
        return convertToUTF(sendSocketPureGetRequestData(request));
    }

    /**
     * Does nothing while a socket exists for the current SOCKET_HOST. Otherwise it closes the old
     * streams first, then opens a connection with keep-alive on and the delay option set to 0. An
     * exception is only printed, so the caller must test sis or sos afterwards.
     * CURRENT_SOCKET_HOST is set only after both streams open, so a partly failed attempt is
     * retried on the next call.
     */
    public static void checkCreateSocket() {
        if (sc == null
                || CURRENT_SOCKET_HOST == null
                || (!CURRENT_SOCKET_HOST.equals(SOCKET_HOST))) {
            if (sc != null
                    || sis != null
                    || sos != null) {
                closeInvalidStream();
            }
            try {
                sc = (SocketConnection) Connector.open(SOCKET_HOST);
                sc.setSocketOption(SocketConnection.KEEPALIVE, 1);
                sc.setSocketOption(SocketConnection.DELAY, 0);
                sis = sc.openInputStream();
                sos = sc.openOutputStream();
                CURRENT_SOCKET_HOST = SOCKET_HOST;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Blanks CURRENT_SOCKET_HOST before closing, so checkCreateSocket will reopen on its next
     * call. Each close is attempted even if an earlier one fails.
     */
    public static void closeInvalidStream() {
        CURRENT_SOCKET_HOST = "";
        if (sis != null) {
            try {
                sis.close();

            } catch (Exception ex) {
            }
            sis = null;
        }
        if (sos != null) {
            try {
                sos.close();
            } catch (Exception ex) {
            }
            sos = null;
        }
        if (sc != null) {
            try {
                sc.close();
            } catch (Exception ex) {
            }
            sc = null;
        }
    }

    /**
     * Builds the whole frame in sendBaos and writes it in one call, so the header and the body
     * reach the stream together. Only the low byte of each protocol char is kept. Example:
     * protocol "ABC" with 300 bytes of data gives 41 42 43 00 00 00 01 2C, followed by the data.
     */
    public static void sendMGSocket(String protocol, byte[] data, OutputStream out) throws IOException {
        sendBaos.reset();
        // header: 3-byte protocol code, a zero byte, then 4-byte big-endian length
        for (int i = 0; i < protocol.length() && i < 3; i++) {
            messageHeader[i] = (byte) (protocol.charAt(i) & 0xFF);
        }
        messageHeader[3] = 0;
        messageHeader[4] = (byte) ((data.length & 0xFF000000) >> 24);
        messageHeader[5] = (byte) ((data.length & 0X00FF0000) >> 16);
        messageHeader[6] = (byte) ((data.length & 0X0000FF00) >> 8);
        messageHeader[7] = (byte) ((data.length & 0X000000FF) >> 0);
        sendBaos.write(messageHeader);
        sendBaos.write(data);
        out.write(sendBaos.toByteArray());
        out.flush();
        sendByte += messageHeader.length + data.length;
    }

    /**
     * Changing the host takes effect on the next checkCreateSocket, which sees the mismatch and
     * reconnects.
     */
    public static void setHost(String host) {
        SOCKET_HOST = "socket://" + host;
    }

    /**
     * Trims the URL and replaces only spaces with %20; other characters are left as they are.
     * Example: " a b " becomes "a%20b". A null input returns null.
     */
    public static String convertWebString(String url) {
        String tmp = null;
        int index = -1;
        if (url == null) {
            return null;
        }
        tmp = url.trim();
        index = tmp.indexOf(" ");
        while (index >= 0) {
            tmp = tmp.substring(0, index) + "%20" + tmp.substring(index + 1);
            index = tmp.indexOf(" ");
        }
        return tmp;
    }

    /**
     * Sends postData in a POST and returns the response body read into the shared bout. Any
     * response code other than 200 or any exception gives an empty array. The connection and its
     * streams are closed in every case.
     */
    public static byte[] sendNormalPostRequest(String URLName, byte[] postData) {
        HttpConnection httpConn = null;
        InputStream in = null;
        OutputStream out = null;

        int ch;
        int len = 0;
        bout.reset();
        String url = convertWebString(URLName);
        try {
            httpConn = (HttpConnection) Connector.open(url);
            httpConn.setRequestMethod(HttpConnection.POST);
            httpConn.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("Pragma", "no-cache");
            httpConn.setRequestProperty("Content-Language", "en-US");
            if (cookie != null) {
                try {
                    httpConn.setRequestProperty("Cookie", cookie);
                } catch (Exception ex) {
                }
            }
            out = httpConn.openOutputStream();

            if (postData != null) {
                httpConn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                out.write(postData);
            } else {
                httpConn.setRequestProperty("Content-Length", "0");
            }

            int response = httpConn.getResponseCode();
            if (response != HttpConnection.HTTP_OK) {
            } else {
                String setCookie = httpConn.getHeaderField("Set-Cookie");
                if (setCookie != null) {
                    int semicolon = setCookie.indexOf(";");
                    // Example: "sid=abc; Path=/" stores "sid=abc".
                    cookie = (semicolon >= 0 ? setCookie.substring(0, semicolon) : setCookie).trim();
                }
                in = httpConn.openInputStream();
                while ((ch = in.read()) >= 0) {
                    bout.write(ch);
                    len++;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            if (httpConn != null) {
                try {
                    httpConn.close();
                } catch (Exception ex) {
                }
            }
        }
        return bout.toByteArray();
    }

    /**
     * Opens the socket if there is none and returns its local address. If it still cannot be
     * opened, the resulting exception is printed and null is returned.
     */
    public static String getIP() {

        String ip = null;
        try {
            if (sc == null) {
                checkCreateSocket();
                ip = sc.getLocalAddress();
            } else {
                ip = sc.getLocalAddress();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }
}
