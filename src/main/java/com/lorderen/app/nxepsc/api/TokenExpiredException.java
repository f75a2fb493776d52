/*
 * Unchecked exception ApiCallback throws when the server reports flags 5001–5003.
 */
package com.lorderen.app.nxepsc.api;

public class TokenExpiredException extends RuntimeException {
    public TokenExpiredException() {
    }

    public TokenExpiredException(String detailMessage) {
        super(detailMessage);
    }
}
