/*
 * Stand-in for the multipart library the crash reporter was built with (not part of this project):
 * a multipart request body, handed on to Apache httpmime.
 */
package com.fwindnet.mime;

import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
        super(mode.mode, boundary, charset);
    }
}
