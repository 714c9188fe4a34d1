package com.weldatra.moonlargebox.entity;

/**
 * The server's answer to a file upload.
 */
public class UploadFileResult {

    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
