// Stand-in for the vendor content service's file entry (com.nd.smartcan.content), which cannot be had: the id,
// name, path and stored-file data of a file. Upload sends the file to the content-service stand-in (CsServer)
// with the session, which keeps it under a new dentry id; progress and the server's answer go to the listener.
package com.nd.smartcan.content.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Dentry {

    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("path")
    private String path;
    private int scope;
    private INode inode;

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public INode getINode() {
        return inode;
    }

    public void setINode(INode inode) {
        this.inode = inode;
    }

    public static class DentryBuilder {
        final Dentry dentry = new Dentry();

        public DentryBuilder setName(String name) {
            dentry.name = name;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            dentry.scope = scope;
            return this;
        }

        public DentryBuilder setINode(INode inode) {
            dentry.inode = inode;
            return this;
        }

        public DentryBuilder setPath(String path) {
            dentry.path = path;
            return this;
        }

        public Dentry build() {
            return dentry;
        }
    }

    /** Uploads the local file; the listener hears of the start, the progress and the result or failure. */
    public void upload(String localPath, ExtendUploadData extra, Context context, UUID session,
                       IDataProcessListener listener) throws DaoException {
        File file = new File(localPath);
        if (!file.isFile() || session == null) {
            throw new DaoException("cannot upload " + localPath, null);
        }
        String url;
        try {
            url = "http://" + CsManager.HOST + "/v0.1/upload?session=" + session + "&path="
                    + URLEncoder.encode(path, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            throw new DaoException(e.getMessage(), e);
        }
        listener.onNotifyBeginExecute(url, localPath, false);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                listener.onNotifyProgress(url, localPath, false, sent, file.length());
            }
            in.close();
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new DaoException("upload failed: " + connection.getResponseCode(), null);
            }
            InputStream reply = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n; (n = reply.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            reply.close();
            listener.onNotifyPostExecute(url, localPath, false, body.toString("UTF-8"));
        } catch (Exception e) {
            listener.onNotifyPostFail(url, localPath, false, e);
        }
    }
}
