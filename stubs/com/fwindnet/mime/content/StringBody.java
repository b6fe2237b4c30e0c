/*
 * Stand-in for the multipart library the crash reporter was built with (not part of this project):
 * a text part, handed on to Apache httpmime.
 */
package com.fwindnet.mime.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody {
    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        super(text, charset);
    }
}
