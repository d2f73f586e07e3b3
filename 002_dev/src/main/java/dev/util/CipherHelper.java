/*
 * Encrypts and decrypts strings with a password-based cipher. Each value that encrypt produces
 * starts with a marker prefix, so encrypt skips input that already has it and decrypt only changes
 * input that does. Each helper builds one cipher per direction on first use from its stored
 * password, then reuses it. Ciphertext is stored as single-line Base64 after the prefix. The
 * static initializer sets the algorithm name and prefix before any instance exists.
 */
package dev.util;

import dev.Base64Codec;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class CipherHelper
{
    public static final String ENCRYPTED_PREFIX;

    /**
     * Set once by the constructor and read only when a cipher is first built.
     */
    protected String fPassword;
    /**
     * Null until the first encrypt call, then cached for later calls.
     */
    protected Cipher fEncryptCipher;
    protected Cipher fDecryptCipher;

    private static final String cipherAlgorithm;

    public CipherHelper(String password)
    {
        fPassword = password;
    }

    /**
     * Derives a key from the password with the configured algorithm and uses a fixed salt and 20
     * iterations, so the same password yields the same key in both modes.
     */
    protected static Cipher getCipher(String password, int mode) throws GeneralSecurityException
    {
        int counter = StreamUtil.callCounter;
        PBEParameterSpec paramSpec = new PBEParameterSpec(new byte[]{}, 20);
        SecretKey key = SecretKeyFactory.getInstance(cipherAlgorithm).generateSecret(new PBEKeySpec(password.toCharArray()));
        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
        cipher.init(mode, key, paramSpec);
        // StreamUtil.callCounter is set to the value read before the cipher was built, plus one,
        // and only while StringUtils.checkFlag is nonzero.
        if (StringUtils.checkFlag != 0)
            StreamUtil.callCounter = (counter+1);

        return cipher;
    }

    public String encrypt(String clear) throws GeneralSecurityException
    {
        String result = clear;
        // Null, empty or already-prefixed input is returned unchanged, so encrypting twice does
        // not wrap a value twice.
        if( (result!=null) && (result.length() > 0) && (!result.startsWith(ENCRYPTED_PREFIX)) )
        {
            // getBytes uses the platform default charset, and decrypt rebuilds the text the same
            // way, so both must run under the same default.
            byte[] bytes = getEncryptCipher().doFinal( clear.getBytes() );
            result = ENCRYPTED_PREFIX + encode( bytes );
        }

        return result;
    }

    protected String encode(byte[] encodedBytes)
    {
        // Stripping line breaks keeps the stored value on one line.
        return Base64Codec.encode(encodedBytes).replace("\n","");
    }

    protected byte[] decode(String encodedString)
    {
        return Base64Codec.decode(encodedString);
    }

    protected Cipher getEncryptCipher() throws GeneralSecurityException
    {
        if( fEncryptCipher == null )
        {
            fEncryptCipher = getCipher(fPassword, Cipher.ENCRYPT_MODE);
        }
        return fEncryptCipher;
    }

    protected Cipher getDecryptCipher() throws GeneralSecurityException
    {
        if( fDecryptCipher == null )
        {
            fDecryptCipher = getCipher(fPassword, Cipher.DECRYPT_MODE);
        }
        return fDecryptCipher;
    }

    /**
     * Unprefixed values pass through as plain text, and cipher errors on a prefixed value
     * propagate to the caller.
     */
    public String decrypt(String encryptedValue) throws GeneralSecurityException
    {
        String result = encryptedValue;
        if( (result!=null) && (result.length() > 0) )
        {
            if( result.startsWith(ENCRYPTED_PREFIX))
            {
                // With a prefix of length n, the Base64 text starts at index n.
                byte[] resultBytes = getDecryptCipher().doFinal( decode( encryptedValue.substring(ENCRYPTED_PREFIX.length(), encryptedValue.length()  ) ) );
                result = new String(resultBytes);
            }
        }

        return result;
    }

    static
    {
        // the cipher algorithm, stored XOR-masked with a five-value key
        char[] algorithmChars = "".toCharArray();
        for (int i = 0; i < algorithmChars.length; i++)
        {
            char key = 0;
            // The key repeats every five positions, so positions 0, 5 and 10 share a key and
            // positions 4 and 9 take the default branch.
            switch (i % 5)
            {
                case 0:
                    key = (char)102;
                    break;

                case 1:
                    key = (char)60;
                    break;

                case 2:
                    key = (char)60;
                    break;

                case 3:
                    key = (char)25;
                    break;

                default:
                    key = (char)17;
            }
            algorithmChars[i] ^= key;
        }
        cipherAlgorithm = new String(algorithmChars).intern();

        // the prefix marking encrypted values, masked the same way
        char[] prefixChars = "".toCharArray();
        for (int i = 0; i < prefixChars.length; i++)
        {
            char key = 0;
            switch (i % 5)
            {
                case 0:
                    key = (char)102;
                    break;

                case 1:
                    key = (char)60;
                    break;

                case 2:
                    key = (char)60;
                    break;

                case 3:
                    key = (char)25;
                    break;

                default:
                    key = (char)17;
            }
            prefixChars[i] ^= key;
        }
        ENCRYPTED_PREFIX = new String(prefixChars).intern();
    }
}
