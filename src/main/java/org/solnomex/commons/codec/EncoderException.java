package org.solnomex.commons.codec;

public class EncoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public EncoderException(String message) {
        super(message);
    }
}
