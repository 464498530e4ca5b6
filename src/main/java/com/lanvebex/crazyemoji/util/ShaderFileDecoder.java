/*
 * Implements ShaderDecoder by copying the input stream to a temporary file in app storage and then
 * decoding it in 1024-byte chunks, subtracting one from each byte modulo 256. The decoded length
 * is the file length minus a header size equal to a fixed string's length, and the bytes left out
 * are the last ones in the file. The result is built with the platform default charset, the temp
 * file is deleted afterward, and decode returns null if any step throws.
 */
package com.lanvebex.crazyemoji.util;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ShaderDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * shader文件解码器
 */
public class ShaderFileDecoder implements ShaderDecoder {
    @Override
    public String decode(Context context, InputStream fileStream) {
        String result = null;
        try {
            result = readShaderText(context, fileStream,"nocropfiltersecretkey".length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public  String readShaderText(Context context,
                                  InputStream shaderTextStream,
                                  int headSize) throws IOException {
        File tempFile = copyStreamToTempFile(context, shaderTextStream);
        InputStream ios = new FileInputStream(tempFile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int maxSizePerTime = 1024;
        byte[] buffer = new byte[maxSizePerTime];
        byte[] decodeBuffer = new byte[maxSizePerTime];
        long encryptFileSize = tempFile.length();
        encryptFileSize -= headSize;

        // The chunk count is the length divided by 1024, plus one for a partial chunk; e.g. 2500
        // bytes gives 2 full chunks and 452 bytes in a third. A file shorter than headSize gives a
        // negative length, which yields zero chunks and an empty string.
        int timesToRead = (int) (encryptFileSize >> 10);
        int byteToReadInLastTime = (int) (encryptFileSize % maxSizePerTime);
        if (byteToReadInLastTime != 0) {
            timesToRead++;
        }
        int readTimes = 1;
        int readBytes;
        while (readTimes <= timesToRead) {
            readBytes = ios.read(buffer);
            if (readBytes <= 0) {
                break;
            }
            // On the final partial chunk only the remaining count is kept, which cuts off the
            // trailing headSize bytes.
            if (byteToReadInLastTime != 0 && readTimes == timesToRead) {
                readBytes = byteToReadInLastTime;
            }

            for (int i = 0; i < readBytes; i++) {
                int value = buffer[i];
                // This amounts to subtracting one with wraparound: 0x00 becomes 0xFF, 0x42 becomes
                // 0x41, and -128 becomes 127 after the byte cast.
                if (value == 0) {
                    value = -1;
                } else {
                    value--;
                }
                decodeBuffer[i] = (byte) value;
            }
            baos.write(decodeBuffer, 0, readBytes);
            readTimes++;
        }
        baos.close();
        ios.close();
        tempFile.delete();
        return new String(baos.toByteArray());
    }

    private File copyStreamToTempFile(Context context,
                                      InputStream shaderTextStream) throws IOException {
        File tempFolder = context.getFilesDir();
        // Every call reuses this one file name and deletes any earlier copy first.
        File tempFile = new File(tempFolder, "shader.temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();

        FileOutputStream fos = new FileOutputStream(tempFile);
        byte[] buffer = new byte[1024];
        while (true) {
            int readBytes = shaderTextStream.read(buffer);
            if (readBytes == -1) {
                break;
            }
            fos.write(buffer, 0, readBytes);
            fos.flush();
        }
        fos.close();
        // Closes the caller's stream once it has been fully copied.
        shaderTextStream.close();
        return tempFile;
    }
}
