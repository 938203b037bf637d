/*
 * Converts between raw bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet
 * with '=' padding. Both methods write into a caller-supplied byte array and return the number of
 * bytes produced, or 0 on failure. The encoder writes the padded tail group first and then walks
 * the full 3-byte groups backwards. The decoder first rebuilds every complete 4-character group
 * and then the padded last one. No line breaks are written, and the decoder rejects them as
 * invalid characters.
 */
package com.hikvision.smarteyes.certface;

public class zzJavaBase64 {

    public static int JavaBase64Encode(byte[] input, int inputLen, byte[] output, int outputLen) {
        // Index n (0–63) gives the character for the 6-bit value n.
        byte[] base64Digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

        // Each started 3-byte group becomes 4 characters; for inputLen 5, (5+2)/3*4 = 8.
        int encodeLen = ((inputLen + 2) / 3) * 4;
        int rem = inputLen % 3;
        int main_group_len = inputLen - rem;
        // For inputLen 5: rem 2 and main_group_len 3, so the full group fills output[0..3] and the
        // tail starts at output_main_len 4.
        int output_main_len = main_group_len * 4 / 3;

        // A buffer that is too small returns 0 with nothing written; otherwise exactly encodeLen
        // bytes are written.
        if (outputLen < encodeLen) {
            return 0;
        }

        switch (rem) {
            case 1:
                output[output_main_len + 2] = '=';
                output[output_main_len + 3] = '=';

                // Adding 256 maps a negative Java byte to 0..255 (for example -1 becomes 255), and
                // the value goes in bits 16–23 as if two zero bytes followed. For byte 77 ('M'),
                // 77>>2 = 19 gives 'T' and (77<<4)&63 = 16 gives 'Q', so the output is "TQ==".
                long val1 = ((long) (input[inputLen - 1] < 0 ? input[inputLen - 1] + 256 : input[inputLen - 1])) << 16;
                output[output_main_len] = base64Digits[(int) ((val1 >> 18) & 63)];//>>18是除以2^18次方,获取前6位
                output[output_main_len + 1] = base64Digits[(int) ((val1 >> 12) & 63)];//同样,获取第二次6位
                break;
            case 2:
                output[output_main_len + 3] = '=';
                // Two tail bytes fill bits 8–23; for 77, 97 ("Ma") the 6-bit indexes are 19, 22
                // and 4, giving "TWE=".
                long val2 = ((long) (input[inputLen - 2] < 0 ? input[inputLen - 2] + 256 : input[inputLen - 2])) << 16 |
                        ((long) (input[inputLen - 1] < 0 ? input[inputLen - 1] + 256 : input[inputLen - 1])) << 8;
                output[output_main_len] = base64Digits[(int) ((val2 >> 18) & 63)];//>>18是除以2^18次方,获取前6位
                output[output_main_len + 1] = base64Digits[(int) ((val2 >> 12) & 63)];//同样,获取第二次6位
                output[output_main_len + 2] = base64Digits[(int) ((val2 >> 6) & 63)];//同样,获取第3次6位
                break;
            default:
                break;
        }

        // encode the full 3-byte groups, from the last one back to the first
        int input_pos = main_group_len - 3;
        // Points at the output slot of the last full group; when main_group_len is 0, input_pos
        // starts at -3 and the loop does not run.
        output_main_len -= 4;

        while (input_pos >= 0) {
            long temp = 0;
            int k0 = input[input_pos];
            int k1 = input[input_pos + 1];
            int k2 = input[input_pos + 2];
            if (k0 < 0) k0 += 256;
            if (k1 < 0) k1 += 256;
            if (k2 < 0) k2 += 256;
            temp = (long) k0;
            temp = (temp << 8) | (long) k1;
            temp = (temp << 8) | (long) k2;

            // The lowest 6 bits form the fourth character, so each group is written from its last
            // character to its first.
            output[output_main_len + 3] = base64Digits[(int) ((temp) & 63)];
            output[output_main_len + 2] = base64Digits[(int) ((temp >> 6) & 63)];//同样,获取第3次6位
            output[output_main_len + 1] = base64Digits[(int) ((temp >> 12) & 63)];//同样,获取第二次6位
            output[output_main_len] = base64Digits[(int) ((temp >> 18) & 63)];//>>18是除以2^18次方,获取前6位

            input_pos -= 3;
            output_main_len -= 4;
        }
        // For inputLen 0 this is 0, the same value returned for a too-small buffer.
        return encodeLen;
    }

    static int JavaBase64Decode(byte[] input, int inputLen, byte[] output) {
        // 256-entry table indexed by byte value; 255 marks a non-Base64 byte, and '=' keeps 255,
        // so padding is never looked up as data.
        char[] zyBase64DecodeTrans = new char[256];
        for (int i = 0; i < 256; i++) {
            zyBase64DecodeTrans[i] = 255;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            zyBase64DecodeTrans[i] = (char) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            zyBase64DecodeTrans[i] = (char) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            zyBase64DecodeTrans[i] = (char) (i - '0' + 52);
        }
        zyBase64DecodeTrans['+'] = 62;
        zyBase64DecodeTrans['/'] = 63;

        // Only whole 4-character groups are accepted; any other length returns 0 with nothing
        // written.
        if (inputLen % 4 != 0) {
            return 0;
        }

        int rem = 0;
        // Padding is recognised only in the last two positions: "xx==" gives rem 2 and "xxx="
        // gives rem 1.
        if (input[inputLen - 2] == '=') {
            rem = 2;
        } else if (input[inputLen - 1] == '=') {
            rem = 1;
        } else {
            rem = 0;
        }
        // For "TWE=" (inputLen 4, rem 1) this gives 3 - 1 = 2 bytes, and the caller's output array
        // must hold at least that many.
        int main_group_len = (inputLen / 4) * 3 - rem; //得出解码后长度
        //得出解码后，每一组3字节的长度
        int main_group_count = ((inputLen - rem) / 4) * 3;
        int j;
        int input_pos = 0;
        int output_pos = 0;
        long temp = 0;

        //第1步，解码每组3字节
        while (output_pos < main_group_count) {

            for (j = input_pos; j < input_pos + 4; j++) {
                // 查表 zyBase64DecodeTrans
                char Trans = zyBase64DecodeTrans[input[j] & 0xFF];
                // An invalid character returns 0 at once, though bytes from earlier groups may
                // already be in output.
                if (Trans == 255) {
                    return 0;
                } else {

                    // Four 6-bit values build a 24-bit number, whose three bytes are then split
                    // off from high to low.
                    temp <<= 6;
                    temp |= Trans;
                }

            }

            output[output_pos + 0] = (byte) ((temp >> 16) & 255);
            output_pos += 1;
            output[output_pos + 0] = (byte) ((temp >> 8) & 255);
            output_pos += 1;
            output[output_pos + 0] = (byte) (temp & 255);
            output_pos += 1;
            input_pos += 4;
            temp = 0;

        }


        // The last group is the padded one when rem is nonzero; with rem 0 the main loop has
        // already decoded it.
        input_pos = inputLen - 4;
        //第2步，解码被=处理后余下的字节。即余1字节或者2字节
        switch (rem) {
            case 1:

                for (j = input_pos + 0; j < input_pos + 3; j++) {
                    // 查表 zyBase64DecodeTrans
                    char Trans = zyBase64DecodeTrans[input[j] & 0xFF];
                    if (Trans == 255) {
                        return 0;
                    } else {

                        temp <<= 6;
                        temp |= Trans;
                    }

                }
                // Three characters give 18 bits, and shifting by 6 aligns them to 24 bits. For
                // "TWE=": 19, 22, 4 give 79236, shifted to 5071104, which yields bytes 77 and 97.
                temp <<= 6;
                output[output_pos + 0] = (byte) ((temp >> 16) & 255);
                output_pos += 1;
                output[output_pos + 0] = (byte) ((temp >> 8) & 255);
                output_pos += 1;
                break;

            case 2:

                for (j = input_pos + 0; j < input_pos + 2; j++) {
                    // 查表 zyBase64DecodeTrans
                    char Trans = zyBase64DecodeTrans[input[j] & 0xFF];
                    if (Trans == 255) {
                        return 0;
                    } else {

                        temp <<= 6;
                        temp |= Trans;
                    }

                }
                // Two characters give 12 bits; shifting by 12 aligns them to 24 bits, and only the
                // top byte is kept.
                temp <<= 12;
                output[output_pos + 0] = (byte) ((temp >> 16) & 255);
                output_pos += 1;
                break;

            default:
                break;
        }
        // The writes add up to this: 3 bytes per full group, plus 3 - rem bytes for the padded
        // group.
        return main_group_len;

    }
}
