/*
 * Forwards report listing, creation, deletion, detail and category calls to the shared
 * ReportService. Only listing has logic of its own: it chooses between two query forms of the same
 * report endpoint.
 */
package nd.sdp.zongzhi.complaint.api;

import java.util.ArrayList;

import nd.sdp.zongzhi.complaint.config.ReportClient;
import nd.sdp.zongzhi.complaint.model.ReportCategory;
import nd.sdp.zongzhi.complaint.model.ReportDetail;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.model.ReportPage;

import rx.Observable;

public class ReportRepository {

    /**
     * Without a type, kind is sent as given, and Retrofit leaves out a null query value. With a
     * type, a null or empty kind becomes "all", e.g. ("x", null, 1, 20) queries
     * type=x&kind=all&pageindex=1&pagesize=20.
     */
    public static Observable<ReportPage> listReports(String type, String kind, int pageIndex, int pageSize) {
        if (type == null || type.isEmpty()) {
            return ReportClient.getReportService().listReports(kind, pageIndex, pageSize);
        }
        if (kind == null || kind.isEmpty()) {
            kind = "all";
        }
        return ReportClient.getReportService().listReportsByType(type, kind, pageIndex, pageSize);
    }

    public static Observable<ReportInfo> createReport(ReportInfo reportInfo) {
        return ReportClient.getReportService().createReport(reportInfo);
    }

    public static Observable<ArrayList<ReportCategory>> getReportCategories() {
        return ReportClient.getReportService().listCategories();
    }

    public static Observable<Void> deleteReport(String reportId) {
        return ReportClient.getReportService().deleteReport(reportId);
    }

    public static Observable<ReportDetail> getReportDetail(String reportId) {
        return ReportClient.getReportService().getReport(reportId);
    }




}
