// Stand-in for the vendor transfer listener (com.nd.smartcan.datatransfer), which cannot be had.
package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {
    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result);
}
