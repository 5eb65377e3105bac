// Stand-in for the vendor content service's upload request, which cannot be had: the file, its md5 and name,
// and the session and remote path it goes to.
package com.nd.contentService;

import java.io.File;
import java.util.UUID;

public class ContentServiceUploadEntity {
    public File file;
    public String fileMd5;
    public String fileName;
    public UUID session;
    public String path;
}
