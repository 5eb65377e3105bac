/*
 * Forwards comment and notice calls to the shared ReportService from ReportClient and adds no
 * logic of its own. Each returned Observable carries the service's response or error unchanged.
 */
package nd.sdp.zongzhi.complaint.api;

import java.util.Map;

import nd.sdp.zongzhi.complaint.config.ReportClient;
import nd.sdp.zongzhi.complaint.model.CommentNoticePage;
import nd.sdp.zongzhi.complaint.model.ReportComment;
import nd.sdp.zongzhi.complaint.model.ReportCount;

import rx.Observable;

public class ReportCommentRepository {

    /**
     * The map is sent as the JSON body of the post, so its keys are the field names the server
     * receives.
     */
    public static Observable<ReportComment> addReportComment(String reportId, Map<String,String> comment) {
        return ReportClient.getReportService().addComment(reportId, comment);
    }

    public static Observable<Void> deleteReportComment(String reportId, String reportCommentId) {
        return ReportClient.getReportService().deleteComment(reportId, reportCommentId);
    }

    public static Observable<CommentNoticePage> getReportNotices() {
        return ReportClient.getReportService().getNotices();
    }

    public static Observable<ReportCount> getUnreadNotices() {
        return ReportClient.getReportService().getUnreadNotice();
    }

}
