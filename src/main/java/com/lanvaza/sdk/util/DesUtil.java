/*
 * Decrypts DES in CBC mode without padding, using the bytes of the key string as both the key and
 * the IV, and returns the plaintext as UTF-8 with leading and trailing whitespace trimmed.
 */
package com.lanvaza.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil{
    public static String decryptDes(byte[] bytedata, String sKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // An IV must be exactly 8 bytes, so the key string must encode to that length, or init
        // fails.
        IvParameterSpec zeroIv = new IvParameterSpec(sKey.getBytes());
        SecretKeySpec key = new SecretKeySpec(sKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/Nopadding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        // Without padding, the input length must be a multiple of the 8-byte block, or doFinal
        // throws IllegalBlockSizeException; trim also removes trailing zero filler bytes.
        byte[] decryptedData = cipher.doFinal(bytedata);
        return new String(decryptedData, "UTF-8").trim();
    }
}
