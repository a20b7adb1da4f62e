package dev.elmerix.ixiaocun.server;

/**
 * Thrown by a handler to answer {"ret_code":code,"err_msg":message} (HTTP 200 unless another
 * status is given, e.g. 401 for an invalid token, which the app's request layer maps by status).
 */
public class ApiError extends RuntimeException {
    public final int code;
    public final int httpStatus;

    public ApiError(int code, String message) {
        this(200, code, message);
    }

    public ApiError(int httpStatus, int code, String message) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }
}
