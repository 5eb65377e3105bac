package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * 考试中心 gateway 接口
 */
public interface ClientApi {

    /** 考试列表，按标签筛选（tag_id 为空时不筛选），按排序方式排序 */
    @GET("/v1/exams")
    Observable<List<ExamInfo>> getExamList(@Query("tag_id") String tagId, @Query("sort_type") int sortType);

    /** 用户参加的考试 */
    @GET("/v1/users/{user_id}/exams")
    Observable<List<ExamInfo>> getMyExamList(@Path("user_id") long userId);
}
