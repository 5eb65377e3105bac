/*
 * Uploads a local file to content storage and turns the outcome into a ReportAttachment.
 * uploadMedia checks the file, asks the report server for an upload session for the media type,
 * and stamps the local path and original type onto that session. It then passes the session to
 * uploadFile, which hashes the file, uploads it under a random name and parses the server reply. A
 * missing file, a DaoException, a failed post or an unparsable reply each emit a null attachment
 * followed by completion rather than an error, so subscribers must check for null.
 */
package nd.sdp.zongzhi.complaint.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.model.INode;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import nd.sdp.zongzhi.complaint.config.ReportClient;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;
import nd.sdp.zongzhi.complaint.model.UploadSession;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileUploader {


    /**
     * The existence check runs when uploadMedia is called, not on subscription, so a file that
     * appears later still yields null.
     */
    public static Observable<ReportAttachment> uploadMedia(final String localUri, String mediaType, final Context context) {
        File file = new File(localUri);
        if (!file.exists()) {
            return Observable.create(new Observable.OnSubscribe<ReportAttachment>() {
                @Override
                public void call(Subscriber<? super ReportAttachment> subscriber) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            });
        }
        // Keeps the caller's type before it may be rewritten, so the attachment reports
        // "videoThumb" while the session is requested as "picture".
        final String localName = mediaType;
        // 视频缩略图按图片类型申请上传会话
        if ("videoThumb".equals(mediaType)) {
            mediaType = "picture";
        }
        // Errors from session creation are not caught here and reach the subscriber as onError.
        return ReportClient.getReportService().createUploadSession(mediaType)
                .flatMap(new Func1<UploadSession, Observable<ReportAttachment>>() {
                    @Override
                    public Observable<ReportAttachment> call(UploadSession uploadSession) {
                        // tag carries the local file path into uploadFile, which uses it for
                        // hashing, as the upload source, for the file extension and as fileKey.
                        uploadSession.tag = localUri;
                        uploadSession.localName = localName;
                        return uploadFile(uploadSession, context);
                    }
                });
    }

    /**
     * Precondition: uploadConfig.tag is an existing local path, and path and session come from
     * createUploadSession. The work starts on each subscription, so subscribing twice uploads
     * twice.
     */
    public static Observable<ReportAttachment> uploadFile(final UploadSession uploadConfig, final Context context) {
        return Observable.create(new Observable.OnSubscribe<ReportAttachment>() {
            @Override
            public void call(final Subscriber<? super ReportAttachment> subscriber) {

                File file = new File(uploadConfig.tag);
                String md5 = Md5.getFileMD5(file);
                INode inode = new INode();
                inode.setMd5(md5);
                // The remote name is a random UUID plus the local extension, e.g. "/sdcard/a.jpg"
                // gives "<uuid>.jpg". The tag must contain a '.', because otherwise lastIndexOf
                // returns -1 and substring(-1) throws.
                final String uploadName = UUID.randomUUID() + uploadConfig.tag.substring(uploadConfig.tag.lastIndexOf("."));
                Dentry uploadDentry = new Dentry.DentryBuilder()
                        .setName(uploadName)
                        .setScope(1)
                        .setINode(inode)
                        .setPath(uploadConfig.path)
                        .build();
                ExtendUploadData extendUploadData = new ExtendUploadData();
                extendUploadData.setOtherName(uploadName);
                extendUploadData.setExpireDays(0);
                try {
                    // The listener, not the return of upload, delivers the result. The stream ends
                    // only when onNotifyPostFail or onNotifyPostExecute runs, or when upload
                    // throws DaoException.
                    uploadDentry.upload(uploadConfig.tag, extendUploadData, context,
                            uploadConfig.session, new IDataProcessListener() {
                        @Override
                        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
                            Log.v("upload", String.valueOf(progress));
                        }

                        @Override
                        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                            Log.e("upload", e.toString());
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
                            Log.v("upload", remoteUrl);
                        }

                        @Override
                        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                            // Unknown properties are ignored, so extra fields in the server's JSON
                            // do not stop it from being read into a Dentry.
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                Dentry dentry = mapper.readValue(result.toString(), Dentry.class);

                                ReportAttachment fileInfo = new ReportAttachment();
                                fileInfo.dentryId = dentry.getDentryId().toString();
                                fileInfo.name = uploadName;
                                fileInfo.fileKey = uploadConfig.tag;
                                // The path is the session directory plus the generated name, e.g.
                                // session path "/rpt" gives "/rpt/<uuid>.jpg".
                                fileInfo.path = uploadConfig.path + "/" + uploadName;
                                fileInfo.type = uploadConfig.localName;
                                subscriber.onNext(fileInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A parse failure still completes the stream after the null,
                                // through the onCompleted below.
                                subscriber.onNext(null);
                            }
                            subscriber.onCompleted();
                        }
                    });
                } catch (DaoException e) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    e.printStackTrace();
                }
            }
        });
    }

}
