/*
 * AES helpers in CBC mode with PKCS5 padding. Each public method takes the key as a string and
 * passes its default-charset bytes to a private byte-array variant. Encryption streams a file
 * through a CipherInputStream into another file or a caller's stream. Decryption either streams
 * through a CipherOutputStream into a file or collects all the plaintext in memory. Every variant
 * builds its IV the same way, so any variant can read another's output with the same key.
 */
package com.brinerex.ota.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileAESUtil {
    /**
     * Key size in bits for generated keys: 16 bytes, which bytesToHex turns into 32 hex
     * characters.
     */
    private static int AES_KEY_LEN = 128;
    private static String ALGORITHM_AES = "AES";
    /**
     * Mode and padding for every encrypt and decrypt call here. Both sides must match, or
     * decryption fails or gives wrong bytes.
     */
    private static String transformation = "AES/CBC/PKCS5Padding";  // 加密/解密

    /**
     * Returns a new random key as uppercase hex. Any failure is only printed and the initial empty
     * string is returned, so the declared exception never leaves this method.
     */
    public static String getAutoCreateAESKey() throws Exception {

        String aesKey = "";
        try {
            SecretKey aesKeyGenerate = generateAESKey();
            aesKey=bytesToHex(aesKeyGenerate.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesKey;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // %02X on a Byte prints its unsigned value as two uppercase hex digits, so -1 becomes
            // "FF".
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }



    private static SecretKey generateAESKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM_AES);
        keyGenerator.init(AES_KEY_LEN);
        return keyGenerator.generateKey();
    }

    private static void aesEncryptFile(String srcFilePath, String dstFilePath, byte[] key) throws Exception {
        // The key array must be 16, 24 or 32 bytes long for AES, or cipher.init throws
        // InvalidKeyException.
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(transformation);
        // 生成一个初始化向量（IV）
        byte[] iv = new byte[cipher.getBlockSize()];
        // The IV is one cipher block long and built the same way in every method here, so it is
        // not stored with the ciphertext.
        IvParameterSpec ivPara = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivPara);

        FileInputStream fis = new FileInputStream(srcFilePath);
        FileOutputStream fos = new FileOutputStream(dstFilePath);

        CipherInputStream cis = new CipherInputStream(fis, cipher);
        byte[] buffer = new byte[1024];
        int bytesRead;

        // CipherInputStream encrypts as it reads and adds padding at end of stream, so the output
        // is padded up to the next 16-byte multiple; a 20-byte file gives 32 bytes and a 32-byte
        // file gives 48.
        while ((bytesRead = cis.read(buffer)) != -1) {
            fos.write(buffer, 0, bytesRead);
            fos.flush();
        }

        cis.close();
        fis.close();
        fos.close();

    }

    /**
     * getBytes uses the platform default charset, so a 16-character ASCII key gives the 16 bytes
     * that AES-128 needs.
     */
    public static void aesEncryptFile(String srcFilePath, String dstFilePath, String key) throws Exception {
        aesEncryptFile(srcFilePath, dstFilePath, key.getBytes());
    }




    private static void aesEncryptFile(String srcFilePath, OutputStream outputStream, byte[] key) throws Exception {
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(transformation);
        // 生成一个初始化向量（IV）
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivPara = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivPara);

        FileInputStream fis = new FileInputStream(srcFilePath);


        CipherInputStream cis = new CipherInputStream(fis, cipher);
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = cis.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
            outputStream.flush();
        }

        cis.close();
        fis.close();
        // Also closes the caller's stream, so the caller cannot write to it after this returns.
        outputStream.close();

    }

    public static void aesEncryptFile(String srcFilePath, OutputStream outputStream, String key) throws Exception {
        aesEncryptFile(srcFilePath, outputStream, key.getBytes());
    }


    private static void aesDecryptFile(String srcFilePath, String dstFilePath, byte[] key) throws Exception {
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(transformation);
        // 生成一个初始化向量（IV）
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivPara = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivPara);

        FileInputStream fis = new FileInputStream(srcFilePath);
        FileOutputStream fos = new FileOutputStream(dstFilePath);

        // Decryption happens on the write side: ciphertext is written into cos, which passes
        // plaintext on to fos.
        CipherOutputStream cos = new CipherOutputStream(fos, cipher);
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = fis.read(buffer)) >= 0) {
            cos.write(buffer, 0, bytesRead);
        }

        // Closing cos runs the final cipher step, which removes the padding and writes the last
        // plaintext block through to fos.
        cos.close();
        fis.close();
        fos.close();

    }

    public static void aesDecryptFile(String srcFilePath, String dstFilePath, String key) throws Exception {
        aesDecryptFile(srcFilePath, dstFilePath, key.getBytes());
    }

    /**
     * Reads the whole file and returns the plaintext in memory. A wrong key or damaged data
     * normally surfaces as BadPaddingException from doFinal.
     */
    private static byte[] aesDecryptFile(String srcPath, byte[] key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, ALGORITHM_AES);
        Cipher cipher = Cipher.getInstance(transformation);
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivPara = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,ivPara);

        FileInputStream fis = new FileInputStream(srcPath);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = fis.read(buffer)) != -1) {
            // update can hold back a partial block, and in decrypt mode the last full block too,
            // so it may return null or fewer bytes than it was given; doFinal below releases the
            // rest.
            byte[] decryptedBuffer = cipher.update(buffer, 0, bytesRead);
            if (decryptedBuffer != null) {
                byteArrayOutputStream.write(decryptedBuffer);
            }
        }

        // doFinal checks and strips the PKCS5 padding, so the result has the exact plaintext
        // length.
        byte[] finalBuffer = cipher.doFinal();
        if (finalBuffer != null) {
            byteArrayOutputStream.write(finalBuffer);
        }

        fis.close();
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    public static byte[] aesDecryptFile(String srcPath,String key) throws Exception {
        return aesDecryptFile(srcPath,key.getBytes());
    }


    /**
     * Returns the file's MD5 digest as 32 lowercase hex digits; a read failure is rethrown as an
     * unchecked exception.
     */
    public static String calculateMD5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found.");
        }

        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, bytesRead);
            }

            byte[] hash = digest.digest();
            BigInteger number = new BigInteger(1, hash);
            // BigInteger drops leading zero digits, so a hash whose first byte is 0x0a gives only
            // 31 digits. The %32s padding and the replace put the zeros back.
            String md5 = number.toString(16);

                return String.format("%32s", md5).replace(' ', '0');



        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        }
    }



    /**
     * 将字符串写入到文件
     */
    public static void writeStringToFile(String string, File toFile) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toFile);
            // getBytes uses the platform default charset. An existing file is overwritten, and an
            // IOException is only printed.
            fos.write(string.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
