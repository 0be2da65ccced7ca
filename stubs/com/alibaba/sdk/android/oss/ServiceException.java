// Stand-in for the Aliyun OSS SDK's server-side failure: an HTTP error answer from the object store.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final String errorCode, requestId, hostId, rawMessage;

    public ServiceException(String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
