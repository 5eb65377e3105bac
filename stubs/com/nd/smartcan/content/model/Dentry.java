// Stand-in for the vendor content service's directory entry, which cannot be had: the id, name, path and
// stored-file data of an uploaded file.
package com.nd.smartcan.content.model;

import java.util.UUID;

public class Dentry {
    private UUID dentryId;
    private String name;
    private String path;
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
}
