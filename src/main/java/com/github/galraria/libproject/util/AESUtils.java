/*
 * encrypt draws a fresh random salt and IV on each call, derives an AES key from the password and
 * salt, and puts both in front of the GCM output. decrypt splits the decoded bytes at the same
 * fixed offsets, 16 and 28, and derives the same key again. The two methods share these constants,
 * so changing any of them makes texts written before the change undecryptable.
 */
package com.github.galraria.libproject.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based AES-GCM. The text form is Base64 of salt, IV and ciphertext (with its tag), so
 * each value carries what decrypt needs besides the password. GCM checks the tag, so a wrong
 * password or altered text always throws.
 */
public class AESUtils {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int ITERATIONS = 10000;

    /**
     * The salt and IV are random, so the same text encrypts differently each time. Length example:
     * "abc" is 3 bytes, the 16-byte tag makes 19, the 28 bytes of salt and IV make 47, and Base64
     * turns 47 bytes into 64 characters.
     */
    public static String encrypt(String password, String plain) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
        System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, SALT_LENGTH + IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String cipherText) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(TAG_BITS, iv));
        // The ciphertext and its tag start after byte 28, and doFinal checks the tag before it
        // returns any plaintext.
        byte[] plain = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        // The key is 256 bits, so this is AES-256. Every encrypt and decrypt call runs the 10000
        // PBKDF2 rounds again.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
