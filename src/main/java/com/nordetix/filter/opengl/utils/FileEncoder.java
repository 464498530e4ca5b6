/*
 * Decrypts a byte array with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * supplied by the caller.
 */
package com.nordetix.filter.opengl.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class FileEncoder {

	public static byte[] des3DecodeCBC(byte[] key, byte[] keyiv, byte[] data)  
	        throws InvalidAlgorithmParameterException, InvalidKeyException, 
	        NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  
	{  
		// DESedeKeySpec needs at least 24 key bytes; a shorter key throws InvalidKeyException.
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKey secretKey= SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
	    
		Cipher decipher = Cipher.getInstance("desede"+"/CBC/PKCS5Padding");
	    // The IV must be 8 bytes, the DES block size; any other length makes init throw
	    // InvalidAlgorithmParameterException.
	    IvParameterSpec iv = new IvParameterSpec(keyiv);   
	    decipher.init(Cipher.DECRYPT_MODE, secretKey, iv);   
	    // Data whose length is not a multiple of 8 throws IllegalBlockSizeException. A wrong key,
	    // a wrong IV or corrupted data usually shows up as a BadPaddingException.
	    return decipher.doFinal(data);  
	}   
}
