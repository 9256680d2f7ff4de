/*
 * Response body wrapper that delegates type and length to the wrapped body. It also counts bytes
 * as they are read and posts a DownloadProgressEvent on the default EventBus after every read
 * call.
 */
package com.calvivik.m.proposal_v2.dao.file;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Detail: 下载进度监听器
 * </p>
 */
public class DownloadProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;

    private BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered, counting source is built once and cached, so repeated source() calls share
        // one stream and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this wrapped source. For example, reads of 8192, 8192 and 3000
            // bytes followed by -1 give totals 8192, 16384, 19384, 19384.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read,
                // or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                DownloadProgressEvent progressEvent = new DownloadProgressEvent();
                progressEvent.setBytesRead(totalBytesRead);
                progressEvent.setContentLength(responseBody.contentLength());
                // done is true only on the read that returns -1. contentLength is read again from
                // the wrapped body for each event.
                progressEvent.setDone(bytesRead == -1);
                EventBus.getDefault().post(progressEvent);
                return bytesRead;
            }
        };
    }
}
