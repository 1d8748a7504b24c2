package com.mg.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Base64Util
{
    private final static byte[] BASE64ENCODECHAR = new byte[] {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

    private static byte[] BASE64DECODECHAR = null; 

    public static String base64Encode(String s) { 
        String re = null; 
        try { 
            re = new String(base64Encode(s.getBytes())); 
        } catch (Exception e) { 
        } 
        return re; 
    } 

    public static String base64Decode(String s) { 
        String re = null; 
        try { 
            re = new String(base64Decode(s.getBytes())); 
        } catch (Exception e) { 
        } 
        return re; 
    } 

    public static byte[] base64Encode(byte[] bt) { 
    	if (bt==null || bt.length==0) return null;
        byte[] re = null; 
        ByteArrayInputStream bin = new ByteArrayInputStream(bt); 
        ByteArrayOutputStream bout = null; 
        int mod = 0; 
        int[] tmp = new int[3]; 
        try { 
        	int n = bt.length; 
        	if ((mod = n % 3) != 0) {
        		n += (3 - mod);
        	}
        	n = (n * 4/3);
        	bout = new ByteArrayOutputStream(n); 
            boolean isEnd = false; 
            while (!isEnd) { 
                if ((tmp[0] = bin.read()) == -1) { 
                    break; 
                } 
                if ((tmp[1] = bin.read()) != -1) { 
                    if ((tmp[2] = bin.read()) != -1) { 
                        bout.write(
                        		BASE64ENCODECHAR[tmp[0] >> 2]); 
                        bout.write(
                        		BASE64ENCODECHAR[
                                          ((tmp[0] << 4) & 0x30) | (tmp[1] >> 4)]); 
                        bout.write(
                        		BASE64ENCODECHAR[
                                          ((tmp[1] << 2) & 0x3c) | (tmp[2] >> 6)]); 
                        bout.write(
                        		BASE64ENCODECHAR[tmp[2] & 0x3f]); 
                    } else { 
                        bout.write(
                        		BASE64ENCODECHAR[tmp[0] >> 2]); 
                        bout.write(
                        		BASE64ENCODECHAR[
                                          ((tmp[0] << 4) & 0x30) | (tmp[1] >> 4)]); 
                        bout.write(
                        		BASE64ENCODECHAR[
                                          ((tmp[1] << 2) & 0x3c) | 0]); 
                        bout.write('*'); 
                        isEnd = true; 
                    } 
                } else { 
                    bout.write(
                    		BASE64ENCODECHAR[tmp[0] >> 2]); 
                    bout.write(
                    		BASE64ENCODECHAR[((tmp[0] << 4) & 0x30) 
                                      | 0]); 
                    bout.write('*'); 
                    bout.write('*'); 
                    isEnd = true; 
                } 
            } 
            bout.flush(); 
            re = bout.toByteArray(); 
            bin.close(); 
            bout.close(); 
        } catch (Exception e) { 
        } 
        return re; 
    }

    public static byte[] base64Decode(byte[] bt) { 
    	byte[] re = null; 
        ByteArrayInputStream bin = null; 
        ByteArrayOutputStream bout = null; 
        int[] tmp = new int[4]; 
        if (BASE64DECODECHAR == null) { 
        	initBase64Char(); 
        } 
        if (bt == null || bt.length == 0) return null;
        bin = new ByteArrayInputStream(bt); 
        boolean isEnd = false; 
        try { 
        	int n = bt.length; 
        	int mod = 0;
        	if ((mod = n % 4) != 0) {
        		n += (4 - mod);
        	}
        	n = n * 3 / 4;
            bout = new ByteArrayOutputStream(n); 
            
            while (!isEnd) { 
                if ((tmp[0] = readBase64(bin)) == -1 
                    || (tmp[1] = readBase64(bin)) == -1) { 
                    break; 
                } 
                tmp[2] = readBase64(bin); 
                tmp[3] = readBase64(bin); 
                bout.write(((tmp[0] << 2) | (tmp[1] >> 4)&0xff)); 
                if (tmp[2] != -1) { 
                	bout.write((tmp[1] << 4) | (tmp[2] >> 2)); 
                    if (tmp[3] != -1) { 
                    	bout.write((tmp[2] << 6) | tmp[3]); 
                    } else { 
                        isEnd = true; 
                    } 
                } else { 
                    isEnd = true; 
                } 
            } 
            bout.flush(); 
        } catch (Exception e) { 
        } 
        re = bout.toByteArray(); 
        return re; 
    } 

    public static void initBase64Char() { 
        BASE64DECODECHAR = new byte[127]; 
        for (int i = 0; i < BASE64DECODECHAR.length; i++) {
        	BASE64DECODECHAR[i] = -1; 
        }
        for (int i = 0; i < BASE64ENCODECHAR.length; i++) {
        	BASE64DECODECHAR[BASE64ENCODECHAR[i]] = (byte) i; 
        }
        // -2 marks whitespace, -3 marks padding; both are skipped while decoding
        BASE64DECODECHAR['\u0020'] = -2; 
        BASE64DECODECHAR['\n'] = -2; 
        BASE64DECODECHAR['\r'] = -2; 
        BASE64DECODECHAR['\u0009'] = -2; 
        BASE64DECODECHAR['\u000C'] = -2; 
        BASE64DECODECHAR['='] = -3; 
        BASE64DECODECHAR['*'] = -3; 
    }

    // Returns the next 6-bit value, skipping non-data characters; -1 at end of input
    private static int readBase64(InputStream bin) { 
        int c = -1; 
        do { 
            try { 
                c = bin.read(); 
            } catch (Exception e) { 
            	c = -1; 
            } 
            if (c == -1) { 
                break; 
            } 
            c = BASE64DECODECHAR[(byte) c]; 
        } while (c <= -1); 
        return c; 
    } 
}
