/*
 * Filter for the exam list, holding a tag id and a sort type. The tag defaults to null and the
 * sort type to 1, and ExamCenterListFragment passes both unchanged to the gateway query.
 */
package com.nd.hy.android.e.exam.center.main.config;

/**
 * 考试列表的筛选条件：标签与排序方式
 */
public class ConditionConfig {

    private String mTagId;
    private int mSortType = 1;

    public String getTagId() {
        return mTagId;
    }

    public int getSortType() {
        return mSortType;
    }

    /**
     * Setters modify the same instance that build returns, so a Builder shared after build keeps
     * changing that config.
     */
    public static class Builder {
        private final ConditionConfig mConfig = new ConditionConfig();

        public Builder setTagId(String tagId) {
            mConfig.mTagId = tagId;
            return this;
        }

        public Builder setSortType(int sortType) {
            mConfig.mSortType = sortType;
            return this;
        }

        public ConditionConfig build() {
            return mConfig;
        }
    }
}
