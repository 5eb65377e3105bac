/*
 * Retrofit declaration of the report server's endpoints, resolved against "<eventBaseUrl>/v1.0/"
 * as set in ReportClient. The paths have no leading slash, so Retrofit appends them to that base
 * rather than to the host root. Classes in the api package call it, mostly passing its Observables
 * through unchanged.
 */
package nd.sdp.zongzhi.complaint.config;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.zongzhi.complaint.model.CommentNoticePage;
import nd.sdp.zongzhi.complaint.model.ReportCategory;
import nd.sdp.zongzhi.complaint.model.ReportComment;
import nd.sdp.zongzhi.complaint.model.ReportCount;
import nd.sdp.zongzhi.complaint.model.ReportDetail;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.model.ReportPage;
import nd.sdp.zongzhi.complaint.model.NamedEntry;
import nd.sdp.zongzhi.complaint.model.UploadSession;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ReportService {

    @GET("report/cat")
    Observable<ArrayList<ReportCategory>> listCategories();

    /**
     * type is the media type after FileUploader maps "videoThumb" to "picture". The returned
     * session supplies the path and session that uploadFile uses.
     */
    @GET("report/upload/session")
    Observable<UploadSession> createUploadSession(@Query("type") String media);

    /**
     * Same endpoint as listReportsByType but without the type query; ReportRepository picks one of
     * the two by whether a type is given.
     */
    @GET("report")
    Observable<ReportPage> listReports(@Query("kind")String kind, @Query("pageindex") int pageIndex, @Query("pagesize") int pageSize);

    @DELETE("report/{report_id}")
    Observable<Void> deleteReport(@Path("report_id") String reportId);

    @DELETE("report/{report_id}/comment/{report_comment_id} ")
    Observable<Void> deleteComment(@Path("report_id") String reportId, @Path("report_comment_id") String reportCommentId);

    @GET("report")
    Observable<ReportPage> listReportsByType(@Query("type")String type, @Query("kind")String kind, @Query("pageindex") int pageIndex, @Query("pagesize") int pageSize);

    @POST("report/{report_id}/comment")
    Observable<ReportComment> addComment(@Path("report_id") String reportId, @Body Map<String,String> comment);

    @POST("report")
    Observable<ReportInfo> createReport(@Body ReportInfo reportInfo);

    @GET("report/notice")
    Observable<CommentNoticePage> getNotices();

    @GET("report/{report_id}")
    Observable<ReportDetail> getReport(@Path("report_id") String reportId);

    @GET("report/notice/unread")
    Observable<ReportCount> getUnreadNotice();

    /**
     * Called by AccountHelper.getUserProjectReportsByUid, with user_id taken as the uid string
     * unchanged.
     */
    @GET("user/{user_id}/proj/report")
    Observable<NamedEntry> getUserProjectReports(@Path("user_id") String uid);

}
