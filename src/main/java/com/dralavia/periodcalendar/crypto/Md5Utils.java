/*
 * Hashes a string with MD5 and returns the 16-byte digest as a 32-character lowercase hex string,
 * or an empty string when MD5 is unavailable.
 */
package com.dralavia.periodcalendar.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String _pString) {
        String ret = "";
        try {
            MessageDigest _lMD = MessageDigest.getInstance("MD5");
            // getBytes() here encodes with the platform default charset rather than a named one.
            _lMD.update(_pString.getBytes(), 0, _pString.getBytes().length);
            byte[] _lByte = _lMD.digest();
            if (_lByte != null) {
                StringBuffer _lStringBuffer = new StringBuffer(
                        _lByte.length << 1);
                for (byte aByte : _lByte) {
                    // The & 0xf undoes the sign extension of a negative byte: 0xAB >> 4 is -6, and
                    // masking gives 10, so 'a' is appended.
                    _lStringBuffer.append(HEX_CHARS[(aByte >> 4) & 0xf]);
                    _lStringBuffer.append(HEX_CHARS[aByte & 0xf]);
                }
                ret = _lStringBuffer.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return ret;
        }
        return ret;
    }
}
