package dev.elmerix.ixiaocun.util.network.entity;

/**
 * Error body of the server envelope, parsed with Gson from the whole response when ret_code is
 * not 0 or error_code is present.
 */
public class XiaoCunServerError {
    public int ret_code;
    public String err_msg;
}
