/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or "" when the MD5 algorithm
 * cannot be obtained.
 */
package com.android.jushicloud.base;

import java.security.MessageDigest;

public class Md5Util {
	
	public static String md5(String data) {
        MessageDigest md; // 摘要算法
        byte[] buf = null;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        char[] charList = data.toCharArray();

        byte[] tcharList = new byte[charList.length];

        for (int i = 0; i < charList.length; i++) {
            // The cast keeps only the low 8 bits of each char, so ASCII input matches standard
            // MD5, but characters above 255 hash differently than their UTF-8 bytes would.
            tcharList[i] = (byte) charList[i];
        }

        // 计算摘要
        buf = md.digest(tcharList);

        StringBuffer md5StrBuff = new StringBuffer();
        for (int offset = 0; offset < buf.length; offset++) {
            int i = buf[offset];
            // Turns a signed byte into 0 to 255, and the zero pad keeps two characters per byte;
            // for example, -1 becomes "ff" and 10 becomes "0a".
            if (i < 0)
                i += 256;
            if (i < 16)
                md5StrBuff.append("0");
            md5StrBuff.append(Integer.toHexString(i));
        }

        return md5StrBuff.toString();
    }

}
