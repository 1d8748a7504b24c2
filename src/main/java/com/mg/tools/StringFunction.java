/*
 * String, encoding and persistence helpers for a MIDP application. The byte conversions store each
 * char as two big-endian bytes unless the text starts with the "<ENG>" marker, in which case one
 * byte per char is used. The record store string helpers go through that pair, so readStrRecs
 * decodes what addStrRecs and setStrRecs wrote. stringToDisplayArray wraps text into lines using
 * per-character widths from MGCanvas. Each record store helper opens and closes the store within
 * the call and swallows exceptions, reporting failure only through its return value where it has
 * one.
 */
package com.mg.tools;

import com.mg.lib.MGCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

public class StringFunction
{
	/**
	 * Prefix that switches bytesToChars and charsToBytes to one byte per char; the marker itself
	 * stays part of the text and is converted with it.
	 */
	public final static String PURE_ENGLISH = "<ENG>";
	static final String hexString = "0123456789ABCDEF";
	/**
	 * Keeps empty pieces, so splitting "a,,b" on "," gives "a", "", "b", and a string without the
	 * token gives a one-element array holding the whole string.
	 */
	public static String[] split(String srcStr, String token) {
		Vector vStr = new Vector();
		int startIndex = 0;
		int index = 0;
		while (index > -1) {
			index = srcStr.indexOf(token, startIndex);
			if (index>=startIndex) {
				vStr.addElement(srcStr.substring(startIndex, index));
				startIndex = index+token.length();
			}
		}
		vStr.addElement(srcStr.substring(startIndex, srcStr.length()));
		
		String retStr[] = new String[vStr.size()];
		for (int i=0;i<retStr.length;i++) {
			retStr[i] = (String)vStr.elementAt(i);
		}
		return retStr;
	}
	
	/**
	 * Replaces matches left to right, resuming the search after the inserted text, so a
	 * replacement containing fieldStr is not rescanned: replacing "a" with "aa" in "aa" gives
	 * "aaaa".
	 */
	public static String replaceAll(String srcStr, String fieldStr, String replStr) {
		String str = cloneString(srcStr);
		int startIndex = 0;
		int index = 0;
		StringBuffer sb = new StringBuffer(str);
		index = srcStr.indexOf(fieldStr, startIndex);
		while (index > -1) {
			if (index>=startIndex) {
				sb.delete(index, index+fieldStr.length());
				sb.insert(index, replStr);
				startIndex = index+replStr.length();
				index = sb.toString().indexOf(fieldStr, startIndex);
			}
		}

		return sb.toString();
	}
	
	/**
	 * Removes each escChar and steps past the character after it without examining it, so with '%'
	 * the text "a%%b" becomes "a%b" and "%x" becomes "x".
	 */
	public static String deEscCode(String srcStr, char escChar) {
		String str = cloneString(srcStr);
		int startIndex = 0;
		int index = 0;
		StringBuffer sb = new StringBuffer(str);
		while (index > -1) {
			index = str.indexOf(escChar, startIndex);
			if (index>=startIndex) {
				sb.delete(index, index+1);
				startIndex = index+1;
				str = sb.toString();
			}
		}
		return str;
	}

	/**
	 * Returns null unless escChar is targetChars[0]; escaping the escape character in the first
	 * pass keeps later passes from escaping again the escapes they insert.
	 */
	public static String addEscCode(String srcStr, char escChar, char targetChars[]) {
		if (targetChars==null || targetChars.length==0 || escChar!=targetChars[0]) {
			return null;
		}
		String str = cloneString(srcStr);
		
		int startIndex = 0;
		int index = 0;
		StringBuffer sb = new StringBuffer(str);
		for (int i=0;i<targetChars.length;i++) {
			startIndex = 0;
			index = 0;
			while (index > -1) {
				index = str.indexOf(targetChars[i], startIndex);
				if (index>=startIndex) {
					sb.insert(index, escChar);
					// Skip both the inserted escape and the matched character.
					startIndex = index+2;
					str = sb.toString();
				}
			}
		}
		return str;
	}

	
	/**
	 * The marker test reads byteBuf from index 0, independent of offset. Without it, len/2 chars
	 * are built from big-endian pairs, e.g. 0x00 0x41 gives 'A', and an odd trailing byte is
	 * dropped; with it each byte is cast straight to a char.
	 */
	public static char[] bytesToChars(byte [] byteBuf, int offset, int len) {
		char result[] = null;
		boolean isPureEnglish = false;
		if (byteBuf.length>=PURE_ENGLISH.length()) {
			boolean chk = true;
			char [] pureEng = PURE_ENGLISH.toCharArray();
			for(int i=0;i<pureEng.length;i++) {
				if ((char)byteBuf[i]!=pureEng[i]) {
					chk = false;
					break;
				}
			}
			if (chk) isPureEnglish = true;
		}
		if (!isPureEnglish) {
			result = new char[len/2];
			for (int i=0;i<result.length;i++) {
				// Masking with 0xff stops negative bytes from sign-extending into the other half.
				result[i] = (char)((byteBuf[i*2+offset]&0x00ff)<<8|(byteBuf[i*2+1+offset]&0x00ff));
			}
		} else {
			result = new char[len];
			for (int i=0;i<result.length;i++) {
				result[i] = (char)byteBuf[i+offset];
			}
		}
		return result;
	}
	
	/**
	 * Inverse of bytesToChars: 'A' becomes 0x00 0x41; with the marker prefix each char keeps only
	 * its low byte.
	 */
	public static byte [] charsToBytes(char [] c) {
		byte result[] = null;
		boolean isPureEnglish = false;
		if (c.length>=PURE_ENGLISH.length()) {
			boolean chk = true;
			char [] pureEng = PURE_ENGLISH.toCharArray();
			for(int i=0;i<pureEng.length;i++) {
				if (c[i]!=pureEng[i]) {
					chk = false;
					break;
				}
			}
			if (chk) isPureEnglish = true;
		}
		if (!isPureEnglish) {
			result = new byte[c.length*2];
			for (int i=0;i<c.length;i++) {
				result[i*2] = (byte)((c[i]&0xff00)>>8);
				result[i*2+1] = (byte)(c[i]&0x00ff);
			}
		} else {
			result = new byte[c.length];
			for (int i=0;i<result.length;i++) {
				result[i] = (byte)c[i];
			}
		}
		return result;
	}
	
	public static String bytesToString(byte [] byteBuf, int offset, int len) {
		return new String(bytesToChars(byteBuf, offset, len));
	}

	public static byte [] stringToBytes(String s) {
		return charsToBytes(s.toCharArray());
	}
	
	/**
	 * Four uppercase hex digits per char, high nibble first, so "A" becomes "0041".
	 */
	public static String stringToHexString(String s) {
		char c [] =  s.toCharArray();
		StringBuffer sb = new StringBuffer();
		int temp = 0;
		for (int i=0;i<c.length;i++) {
			temp = (c[i]&0xf000)>>12;
			sb.append(hexString.substring(temp, temp+1));
			temp = (c[i]&0x0f00)>>8;
			sb.append(hexString.substring(temp, temp+1));
			temp = (c[i]&0x00f0)>>4;
			sb.append(hexString.substring(temp, temp+1));
			temp = c[i]&0x000f;
			sb.append(hexString.substring(temp, temp+1));
		}
		return sb.toString();
	}
	/**
	 * Reads four digits per char, so the length must be a multiple of four and the digits must be
	 * uppercase, since indexOf only finds them in hexString.
	 */
	public static String hexStringToString(String s) {
		char c[] = s.toCharArray();
		StringBuffer sb = new StringBuffer();
		char temp;
		for (int i=0;i<c.length;i+=4) {
			temp = (char)(hexString.indexOf(c[i])<<12|hexString.indexOf(c[i+1])<<8|hexString.indexOf(c[i+2])<<4|hexString.indexOf(c[i+3]));
			sb.append(temp);
		}
		return sb.toString();
	}
	
	public static String[] stringToDisplayArray(Font f, String txt, int displayWidth)
	{
		String returnStr[] = null;
		if (f==null || txt==null || txt.equals("")) {
			return new String[0];
		}
		try {
			int lineIndex = 1;
			Vector indexVector = new Vector();
			// Entry 0 is a placeholder; entry k, for k of at least 1, holds the index of the last
			// character of line k-1, and line k starts one past it.
			indexVector.addElement(new Integer(0));
			int lineLen = 0, lastBreakLen = 0, len;
			int lastBreakIndex = 0;
			char [] c = txt.toCharArray();
			for (int i=0;i<c.length;i++) {
				len = MGCanvas.getCharWidth(c[i],f);
				// The line ends before the newline; the newline becomes the first character of the
				// next line and is skipped when the lines are cut.
				if (c[i] == '\n') {
					indexVector.addElement(new Integer(i-1));
					lineLen = 0;
					lastBreakLen = 0;
					lineIndex++;
					lastBreakIndex = i+1;
				} else if (c[i]=='\\' && i+1<c.length && c[i+1]=='n') {
					indexVector.addElement(new Integer(i-1));
					lineLen = 0;
					lastBreakLen = 0;
					lineIndex++;
					lastBreakIndex = ++i+1;
				} else if (lineLen+len>displayWidth) {
					if (lastBreakLen>0) {
						indexVector.addElement(new Integer(lastBreakIndex));
						lineLen -= lastBreakLen;
						lineLen += len;
						lastBreakLen = 0;
					} else {
						indexVector.addElement(new Integer(i-1));
						lineLen = len;
						lastBreakLen = 0;
						lastBreakIndex = i;
					}
					lineIndex++;
				} else {
					// Break candidates are space, hyphen, tab and any char above 0xFF, which lets
					// text without spaces wrap; lastBreakLen includes the break char, so it stays
					// on the line being ended.
					if ((c[i]&0xff00)>0 || c[i]==' ' || c[i]=='-' || c[i]=='\t') {
						if (i!=0) {
							lastBreakLen = lineLen + len;
							lastBreakIndex = i;	
						}
					}
					lineLen+=len;
				}				
			}
			// Closing entry for the last line; the cut loop uses txt.length()-1 directly for it.
			indexVector.addElement(new Integer(txt.length()-1));
			returnStr = new String[lineIndex];
			int startIndex, endIndex;
			for (int i=0;i<returnStr.length;i++) {
				if (i<returnStr.length-1) {
					endIndex = ((Integer)indexVector.elementAt(i+1)).intValue();
				} else {
					endIndex = txt.length()-1;
				}
				if (i>0) {
					startIndex = ((Integer)indexVector.elementAt(i)).intValue()+1;
				} else {
					startIndex = 0;
				}
				// Drop a newline or backslash-n left at the start of a line by the forced breaks
				// above.
				if (c[startIndex]=='\n') {
					startIndex++;
				} else if (c[startIndex]=='\\' && startIndex+1<c.length && c[startIndex+1]=='n') {
					startIndex+=2;
				}
				if (startIndex>endIndex) {
					returnStr[i] = "";
				} else {
					returnStr[i] = txt.substring(startIndex, endIndex+1);
				}
			}
		} catch (Exception e) {
			// On any failure the only line returned is the exception message.
			returnStr = new String[1];
			returnStr[0] = e.getMessage();
		}
		return returnStr;
	}

	
	public static String cloneString(String str) {
		char c [] = str.toCharArray();
		char cClone [] = new char[str.length()];
		for (int i=0;i<c.length;i++) {
			cClone[i] = c[i];
		}
		return new String(cClone);
	}
	
	/**
	 * Decodes UTF-8 by lead-byte pattern; null gives "". A bad lead byte or incomplete sequence
	 * appends "?" and advances one byte, so stray continuation bytes each also become "?".
	 */
	public static String convertToUTF(byte[] byteBuf)
	{ 
		StringBuffer buffer = null; 
		if (byteBuf == null) return "";
		char charac; 
		buffer = new StringBuffer(); 
		for (int i = 0 ; i < byteBuf.length; i++)
		{ 
			if ((byteBuf[i] & 0x80) == 0)
			{
				charac = (char)byteBuf[i];
				buffer.append(new Character(charac));
			} else {
				if ((byteBuf[i] & 0xe0) == 0xc0)
				{
					if (byteBuf.length>i+1 && (byteBuf[i+1] & 0xc0) == 0x80) {
						charac = (char)(((byteBuf[i] & 0x1f)<<6) | (byteBuf[i+1] & 0x3f));
						buffer.append(new Character(charac));
						i++;
					} else {
						buffer.append("?"); 
					}
				} else if ((byteBuf[i] & 0xf0) == 0xe0) {
					if (byteBuf.length>i+2 && (byteBuf[i+1] & 0xc0) == 0x80
							&& (byteBuf[i+2] & 0xc0) == 0x80) {
						charac = (char)(((byteBuf[i] & 0x0f)<<12) | ((byteBuf[i+1] & 0x3f)<<6) | (byteBuf[i+2] & 0x3f));
						buffer.append(new Character(charac));
						i+=2;
					} else {
						buffer.append("?"); 
					}
				} else if ((byteBuf[i] & 0xf8) == 0xf0) {
					if (byteBuf.length>i+3 && (byteBuf[i+1] & 0xc0) == 0x80
							&& (byteBuf[i+2] & 0xc0) == 0x80
							&& (byteBuf[i+3] & 0xc0) == 0x80) {
						// Four-byte sequences become a surrogate pair: U+1F600 gives code>>10 =
						// 0x7D, high 0xD7C0+0x7D = 0xD83D, low 0xDC00|0x200 = 0xDE00; 0xD7C0 is
						// 0xD800 minus 0x10000>>10.
						int code = ((byteBuf[i] & 0x07)<<18) | ((byteBuf[i+1] & 0x3f)<<12)| ((byteBuf[i+2] & 0x3f)<<6) | (byteBuf[i+3] & 0x3f);
						buffer.append((char)(0xd7c0 + (code>>10)));
						buffer.append((char)(0xdc00 | (code & 0x3ff)));
						i+=3;
					} else {
						buffer.append("?"); 
					}
				} else if ((byteBuf[i] & 0xfc) == 0xf8) {
					if (byteBuf.length>i+4 && (byteBuf[i+1] & 0xc0) == 0x80
							&& (byteBuf[i+2] & 0xc0) == 0x80
							&& (byteBuf[i+3] & 0xc0) == 0x80
							&& (byteBuf[i+4] & 0xc0) == 0x80) {
						// The char cast keeps only the low 16 bits of the assembled value.
						charac = (char)(((byteBuf[i] & 0x03) << 24) | ((byteBuf[i+1] & 0x3f) << 18) | ((byteBuf[i+2] & 0x3f) << 12)
								| ((byteBuf[i+3] & 0x3f) << 6) | (byteBuf[i+4] & 0x3f));
						buffer.append(new Character(charac));
						i+=4;
					} else {
						buffer.append("?"); 
					}
				} else if ((byteBuf[i] & 0xfe) == 0xfc) {
					if (byteBuf.length>i+5 && (byteBuf[i+1] & 0xc0) == 0x80
							&& (byteBuf[i+2] & 0xc0) == 0x80
							&& (byteBuf[i+3] & 0xc0) == 0x80
							&& (byteBuf[i+4] & 0xc0) == 0x80
							&& (byteBuf[i+5] & 0xc0) == 0x80) {
						charac = (char)(((byteBuf[i] & 0x03) << 30) | ((byteBuf[i+1] & 0x3f) << 24) | ((byteBuf[i+2] & 0x3f) << 18)
								| ((byteBuf[i+3] & 0x3f) << 12) | ((byteBuf[i+4] & 0x3f) << 6) | (byteBuf[i+5] & 0x3f));
						buffer.append(new Character(charac));
						i+=5;
					} else {
						buffer.append("?"); 
					}
				} else {
					buffer.append("?"); 
				}
			}
		}
		if (buffer == null) 
		{
			return null;
		} else {
			return buffer.toString();    
		}
	}

	/**
	 * Opening with create set to true makes the store if it is missing; errors are ignored.
	 */
	public static void createRS(String rs) {
		RecordStore rsRec = null;
		try {
			rsRec = RecordStore.openRecordStore(rs, true);
			rsRec.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void deleteRS(String rs) {
		try {
			RecordStore.deleteRecordStore(rs);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens without creating, so any exception, including a missing store, yields false.
	 */
	public static boolean isRSExist(String rs) {
		RecordStore rsRec = null;
		
		try {
			rsRec = RecordStore.openRecordStore(rs, false);
			rsRec.closeRecordStore();
			return true;
		} catch (Exception e) {
			try {
				if (rsRec!=null) rsRec.closeRecordStore();
			} catch (Exception e1) {}
			return false;
		}
	}
	
	/**
	 * records, offset and numBytes are parallel arrays; a failure stops at that record and the
	 * records added before it remain.
	 */
	public static void addRecs(String rs, byte [][]records, int[] offset, int[] numBytes) {
		RecordStore rsRec = null;
		try {
			rsRec = RecordStore.openRecordStore(rs, false);
			for (int i=0;i<records.length;i++) {
				rsRec.addRecord(records[i], offset[i], numBytes[i]);
			}
			rsRec.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rsRec!=null) rsRec.closeRecordStore();
			} catch (Exception e1) {}
		}
	}

	/**
	 * Each id[i] is overwritten with the whole of records[i].
	 */
	public static void setRecs(String rs, byte [][]records, int[] id) {
		RecordStore rsRec = null;
		try {
			rsRec = RecordStore.openRecordStore(rs, false);
			for (int i=0;i<records.length;i++) {
				rsRec.setRecord(id[i], records[i], 0, records[i].length);
			}
			rsRec.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rsRec!=null) rsRec.closeRecordStore();
			} catch (Exception e1) {}
		}
	}

	/**
	 * All or nothing: any failure returns an empty array instead of the records read so far.
	 */
	public static byte [][]readRecs(String rs, int[] id) {
		byte [][]records = new byte[id.length][];
		if (records.length==0) return new byte[0][0];
		RecordStore rsRec = null;
		try {
			rsRec = RecordStore.openRecordStore(rs, false);
			for (int i=0;i<id.length;i++) {
				records[i] = rsRec.getRecord(id[i]);
			}
			rsRec.closeRecordStore();
		} catch (Exception e) {
			try {
				if (rsRec!=null) rsRec.closeRecordStore();
			} catch (Exception e1) {}
			return new byte[0][0];
		}
		return records;
	}

	/**
	 * Strings are encoded by stringToBytes; the record ids the store assigns are not returned.
	 */
	public static void addStrRecs(String rs, String [] strRecs) {
		byte [][]records = new byte[strRecs.length][];
		int offset[] = new int[strRecs.length];
		int numBytes[] = new int[strRecs.length];
		for (int i=0;i<strRecs.length;i++) {
			records[i] = stringToBytes(strRecs[i]);
			offset[i] = 0;
			numBytes[i] = records[i].length;
		}
		addRecs(rs, records, offset, numBytes);
	}

	public static void setStrRecs(String rs, String [] strRecs, int []id) {
		byte [][]records = new byte[strRecs.length][];
		for (int i=0;i<strRecs.length;i++) {
			records[i] = stringToBytes(strRecs[i]);
		}
		setRecs(rs, records, id);
	}

	/**
	 * Decodes with bytesToString, the counterpart of the encoding used by addStrRecs and
	 * setStrRecs.
	 */
	public static String [] readStrRecs(String rs, int []id) {
		byte [][]records = readRecs(rs, id);
		String strRecs[] = new String[records.length];
		for (int i=0;i<strRecs.length;i++) {
			strRecs[i] = bytesToString(records[i], 0, records[i].length);
		}
		return strRecs;
	}
}
