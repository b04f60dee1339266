package org.solnomex.commons.codec;

public interface Encoder {

    /**
     * Encodes any object; encoding failures surface as EncoderException.
     */
    Object encode(Object source) throws EncoderException;
}
