// Stand-in for the Aliyun OSS SDK's get-object result: the downloaded bytes as a stream.
package com.alibaba.sdk.android.oss.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GetObjectResult extends OSSResult {
    private final byte[] content;

    public GetObjectResult(byte[] content) {
        this.content = content;
    }

    public InputStream getObjectContent() {
        return new ByteArrayInputStream(content);
    }

    public long getContentLength() {
        return content.length;
    }
}
