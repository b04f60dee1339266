/*
 * Interface narrowing Encoder to byte-array input and output.
 */
package org.apache.commons.codec;

public interface BinaryEncoder extends Encoder {

    /**
     * Failures are reported through the checked EncoderException.
     */
    byte[] encode(byte[] source) throws EncoderException;
}
