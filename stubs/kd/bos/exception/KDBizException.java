/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    public KDBizException(String message) {
        super(message);
    }
}
