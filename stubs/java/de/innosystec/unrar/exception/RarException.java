// Stand-in for java-unrar's RarException (RAR reader, not served by any registry here): carries a
// failure of com.github.junrar, which does the reading.
package de.innosystec.unrar.exception;

public class RarException extends Exception {

    public RarException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
