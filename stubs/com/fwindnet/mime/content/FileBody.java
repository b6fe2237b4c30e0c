/*
 * Stand-in for the multipart library the crash reporter was built with (not part of this project):
 * a file part, handed on to Apache httpmime.
 */
package com.fwindnet.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {
    public FileBody(File file) {
        super(file);
    }
}
