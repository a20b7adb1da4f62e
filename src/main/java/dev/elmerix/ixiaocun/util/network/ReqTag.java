package dev.elmerix.ixiaocun.util.network;

/**
 * Tag carried by every request. reqId picks the branch in the caller's onResponseSuccess or
 * onResponseFailure, the group id (the class name of the screen) lets NetWorkApi.cacelAll drop
 * a screen's requests, handleNetworkError asks the screen to show its network error page, and
 * identify carries per-request context back to the callback.
 */
public final class ReqTag {

    private final int reqId;
    private final String reqGroupId;
    private final boolean handleNetworkError;
    private Object identify;

    private ReqTag(Builder builder, int reqId) {
        this.reqId = reqId;
        this.reqGroupId = builder.reqGroupId;
        this.handleNetworkError = builder.handleNetworkError;
    }

    public int getReqId() {
        return reqId;
    }

    /** The group id given to the builder. */
    public String getTag() {
        return reqGroupId;
    }

    public boolean isHandleNetworkError() {
        return handleNetworkError;
    }

    public void setIdentify(Object identify) {
        this.identify = identify;
    }

    public Object getIdentify() {
        return identify;
    }

    public static class Builder {
        private String reqGroupId;
        private boolean handleNetworkError;

        public Builder reqGroupId(String reqGroupId) {
            this.reqGroupId = reqGroupId;
            return this;
        }

        public Builder handleNetworkError(boolean handleNetworkError) {
            this.handleNetworkError = handleNetworkError;
            return this;
        }

        public ReqTag build(int reqId) {
            return new ReqTag(this, reqId);
        }
    }
}
