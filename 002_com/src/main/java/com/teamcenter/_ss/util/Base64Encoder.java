package com.teamcenter._ss.util;

import com.teamcenter.ss.SSOSystemException;

import java.util.Base64;

/**
 * Converts between bytes and their Base64 text.
 */
public final class Base64Encoder
{
    private Base64Encoder()
    {
    }

    /**
     * @param bytes the bytes to encode
     * @return the Base64 text of the bytes
     */
    public static String bytesToBase64(byte[] bytes)
    {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * @param base64 Base64 text
     * @return the bytes the text encodes
     * @throws SSOSystemException when the text is not Base64
     */
    public static byte[] base64ToBytes(String base64) throws SSOSystemException
    {
        try
        {
            return Base64.getDecoder().decode(base64);
        }
        catch ( IllegalArgumentException e )
        {
            throw new SSOSystemException("Invalid Base64 data", e);
        }
    }
}
