// Stand-in for the exam-centre gateway (a vendor server that cannot be had): the exams, seeded from
// exam-center.json, listed by tag and sort type, and each user's exams.
package nd.sdp.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ExamCenterServer {

    static final String HOST = "exam-center-gateway.dev.example";

    static final class Exam {
        String id;
        String name;
        List<String> tag_ids;
        String begin_time;
        int joined;
    }

    static final class Join {
        long user_id;
        String exam_id;
    }

    static final class Data {
        List<Exam> exams;
        List<Join> joins;
    }

    private ExamCenterServer() {
    }

    static void install() {
        final Data data = VendorServer.seed("nd/sdp/stub/server/exam-center.json", Data.class);
        // sort type 2: most joined first; any other: latest start first
        VendorServer.route(HOST, "GET", "/v1/exams", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                String tagId = request.query.get("tag_id");
                List<Exam> found = new ArrayList<>();
                for (Exam exam : data.exams) {
                    if (tagId == null || tagId.isEmpty() || exam.tag_ids.contains(tagId)) {
                        found.add(exam);
                    }
                }
                final boolean byJoined = "2".equals(request.query.get("sort_type"));
                Collections.sort(found, new Comparator<Exam>() {
                    @Override
                    public int compare(Exam a, Exam b) {
                        return byJoined ? Integer.compare(b.joined, a.joined) : b.begin_time.compareTo(a.begin_time);
                    }
                });
                return VendorServer.Reply.json(found);
            }
        });
        VendorServer.route(HOST, "GET", "/v1/users/{user_id}/exams", new VendorServer.Route() {
            @Override
            public VendorServer.Reply handle(VendorServer.Request request) {
                long userId = Long.parseLong(request.params.get("user_id"));
                List<Exam> found = new ArrayList<>();
                for (Join join : data.joins) {
                    for (Exam exam : data.exams) {
                        if (join.user_id == userId && exam.id.equals(join.exam_id)) {
                            found.add(exam);
                        }
                    }
                }
                return VendorServer.Reply.json(found);
            }
        });
    }
}
