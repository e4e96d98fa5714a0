/*
 * Decrypts Base64 text with Triple DES in CBC mode and PKCS5 padding, using a key taken from a
 * string and a fixed IV, and returns the result as UTF-8 text.
 */
package com.evberio.clm.service.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 解密：服务端用客户端传上去的 secretKey 加密（DESede/CBC/PKCS5Padding，Base64 编码）
 */
public class AndroidDes3Util {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    /** 向量 */
    private static final String IV = "01234567";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private AndroidDes3Util() {
    }

    /**
     * 解密
     *
     * @param encryptText Base64 编码的密文
     * @param secretKey   密钥，取前 24 个字节
     * @return 明文
     */
    public static String decode(String encryptText, String secretKey) throws Exception {
        // DESedeKeySpec reads the first 24 bytes of the key's UTF-8 encoding and throws
        // InvalidKeyException if there are fewer; characters beyond ASCII count as several bytes
        // each.
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(UTF_8));
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV's UTF-8 bytes must be exactly 8, the DESede block size, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV.getBytes(UTF_8)));
        // Malformed Base64 throws from decode, and a wrong key, IV or padding throws from doFinal;
        // both reach the caller through the throws clause.
        byte[] decrypted = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
        return new String(decrypted, UTF_8);
    }
}
