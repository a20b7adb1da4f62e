/*
 * Holds a server response's ret_code and err_msg; a code of 0 counts as success and any other
 * value, negative included, as an error.
 */
package dev.elmerix.ixiaocun.http.response;

public class BaseResponse {

    private int ret_code;
    private String err_msg;

    public boolean isError(){
        return ret_code != 0;
    }

    public boolean isSuccess() {
        return ret_code == 0;
    }

    public int getCode() {
        return ret_code;
    }

    public String getMessage(){
        return err_msg;
    }

}
