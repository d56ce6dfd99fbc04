/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hexadecimal characters; toHex
 * turns each digest byte into two characters from the hexDigits table. If the digest step throws,
 * the result is whatever str held at that point.
 */
package cn.brarolor.publisher.common.resource;

import java.security.MessageDigest;

/**
 * MD5摘要工具类。
 *
 */
public final class Md5Util {
    
    public static String md5(String strSrc) {  
        String str = null;  
        try {  
            str = new String(strSrc);
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bt = md.digest(str.getBytes());  
            str = toHex(bt);  
        }  
        catch (Exception e) {  
            e.printStackTrace(); 
        }
        
        return str;  
    }  
    
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
        "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" }; 
    
    private static String toHex(byte[] src) {
        StringBuffer resultSb = new StringBuffer();  
        for (int i = 0; i < src.length; i++) {  
            int temp = src[i];  
            // Java bytes are signed, so negative values are shifted into 0..255. Byte -1 becomes
            // 255, which gives high 15 and low 15, or "FF"; byte 10 gives "0A".
            if (temp < 0) {
                temp += 256;  
            }
            
            // 高四位
            int high = temp / 16;  
            // 低四位
            int low = temp % 16;
            
            // 两位十六进制字符
            String tmpstr = hexDigits[high] + hexDigits[low]; 
            resultSb.append(tmpstr);
        }
        
        return resultSb.toString();  
    }
}
