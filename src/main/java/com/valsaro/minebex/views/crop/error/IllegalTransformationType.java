package com.valsaro.minebex.views.crop.error;

/** A crop type asked of the axis that does not handle it (a programming error, so unchecked). */
public class IllegalTransformationType extends RuntimeException {

    public IllegalTransformationType(String message) {
        super(message);
    }
}
