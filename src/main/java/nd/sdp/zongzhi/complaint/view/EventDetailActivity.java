/*
 * Shows one complaint by id as a scrolling list and lets the user favorite it, comment on it and,
 * for their own complaint with status 0, delete it. onCreate reads the id and the scroll flag from
 * the intent, then loadDetail fetches the detail and showDetail builds a ReportAdapter. The
 * adapter's first three rows are the header, the processing view and the comment title, followed
 * by one row per comment. Favorite state is held in collectState, collectNum and clickable:
 * loadCollectState seeds them, and collect and uncollect flip them when their requests succeed.
 * The activity registers with EventBus2 in onCreate, unregisters in onDestroy, and posts
 * "refresh_complaint_list" whenever favorites or the complaint itself change.
 */
package nd.sdp.zongzhi.complaint.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.AccountHelper;
import nd.sdp.zongzhi.complaint.api.FavoriteRepository;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.model.FavoriteItem;
import nd.sdp.zongzhi.complaint.model.NamedEntry;
import nd.sdp.zongzhi.complaint.model.ReportComment;
import nd.sdp.zongzhi.complaint.model.ReportDetail;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

/**
 * 事件详情界面
 */
public class EventDetailActivity extends BaseRxActivity {
    /**
     * Log tag used when the favorite-state lookup in loadCollectState fails.
     */
    private static String TAG = EventDetailActivity.class.getSimpleName();

    RecyclerView recyclerView;

    /**
     * Bottom bar holding the favorite and comment buttons and their counts; showDetail hides it
     * unless the complaint is published.
     */
    CollectAndCommentView bottomBar;
    SimpleHeader header;

    /**
     * Taken from the "report_id" extra; used for every request, as the favorite source id, and to
     * match delete events.
     */
    String reportId;
    /**
     * Set by showDetail on each successful load and passed to collect when the favorite button is
     * tapped.
     */
    ReportDetail reportDetail;
    //是否可点击
    boolean clickable = true;
    //收藏数
    int collectNum;
    //收藏状态；如果已经收藏，则为1；如果尚未收藏，则为2。
    int collectState;

    //是否滚动到底部评论视图
    boolean scrollToComment;

    /**
     * loadDetail needs reportId, so the extras are read before it runs; the button listeners read
     * reportId only when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity_detail);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        bottomBar = findViewById(R.id.ll_btns);
        bottomBar.setBGColor(getResources().getColor(R.color.complaint_bg_unclickable_white));
        //点击收藏按钮
        bottomBar.setOnCollectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // collect and uncollect clear clickable and set it back when their request ends,
                // so a second tap during a request is ignored.
                if (!clickable) {
                    return;
                }
                // collectState starts at 0, which matches neither branch, so taps do nothing until
                // loadCollectState has reported a state.
                if (collectState == 2) {
                    collect(reportDetail);
                } else if (collectState == 1) {
                    uncollect(reportId);
                }
            }
        });
        //点击评论按钮
        bottomBar.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostCommentActivity.start(EventDetailActivity.this, reportId);
            }
        });

        reportId = getIntent().getStringExtra("report_id");
        scrollToComment = getIntent().getBooleanExtra("isScrollToComment", false);
        initHeader();
        loadDetail();
        // Registers this activity with EventBus2; loadDetail and deleteReport are its
        // @ReceiveEvents methods, and onDestroy undoes the registration.
        EventBus2.register(this);
    }

    /**
     * Builds the intent that onCreate reads back: "report_id" carries the complaint id and
     * "isScrollToComment" says whether to bring the comment title into view after loading.
     */
    public static void start(Context context, String eventId, boolean isScrollToComment) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("report_id", eventId);
        intent.putExtra("isScrollToComment", isScrollToComment);
        context.startActivity(intent);
    }

    /**
     * 设置顶部头部栏
     */
    private void initHeader() {
        header = findViewById(R.id.header);
        header.setCenterText(R.string.complaint_detail_title);
        header.setLeftButton(R.drawable.complaint_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Called from onCreate and also annotated for "refresh_event_detail"; each call fetches the
     * detail again and rebuilds the list through showDetail. An error code of "404" shows the
     * deleted-complaint text, and any other error shows the server message, both in a centered
     * toast.
     */
    @ReceiveEvents("refresh_event_detail")
    void loadDetail() {
        EventBus2.removeStickyEvent();
        request(ReportRepository.getReportDetail(reportId), new RequestCallback<ReportDetail>() {
            @Override
            public void onSuccess(ReportDetail data) {
                showDetail(data);
            }

            @Override
            public void onError(RequestError error) {
                String msg;
                if ("404".equals(error.getErrorCode())) {
                    msg = getResources().getString(R.string.complaint_deleted);
                } else {
                    msg = error.getErrorMessage();
                }
                Toast toast = Toast.makeText(EventDetailActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * The delete dialog's confirm: the complaint is deleted, the dialog closes, the lists refresh and the detail closes.
     */
    @ReceiveEvents("delete_event_detail")
    void deleteReport(String id) {
        // The sticky event is removed before the id check, so it is cleared even when it names
        // another complaint.
        EventBus2.removeStickyEvent("delete_event_detail");
        // Only the detail screen whose reportId equals the event's id sends the delete; on error
        // the screen stays open and only a toast appears.
        if (!reportId.equals(id)) {
            return;
        }
        request(ReportRepository.deleteReport(reportId), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                ((DeleteEventDetailDialog) getSupportFragmentManager().findFragmentByTag("DeleteEventDetailDialog")).dismiss();
                // The dialog dismissed above is found by the same "DeleteEventDetailDialog" tag
                // that showDeleteDialog uses.
                EventBus2.postSticky("refresh_complaint_list");
                finish();
            }

            @Override
            public void onError(RequestError error) {
                Toast.makeText(EventDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示数据详情
     */
    void showDetail(ReportDetail reportDetail) {
        // A null detail leaves the screen unchanged. Each call sends a new favorite lookup and
        // replaces the adapter, so a refresh rebuilds every row.
        if (reportDetail != null) {
            this.reportDetail = reportDetail;
            loadCollectState(reportDetail);
            //设置底部条栏
            if (reportDetail.isPublish == 1) {
                // Only isPublish 1 shows the bar; any other value hides the favorite and comment
                // buttons.
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
            // The comment count comes from the list size, so comments is expected to be non-null
            // here and in the adapter.
            bottomBar.setCommentNum(reportDetail.comments.size());
            //如果是本人投诉，则可以删除
            if(reportDetail.userId.equals(String.valueOf(AccountHelper.getCurrentUser().getUid())) &&
                    reportDetail.status == 0){
                // The delete button is added only when the current user's uid, as a string, equals
                // userId and status is 0.
                header.setRightButton(R.drawable.complaint_ic_delete_complaint, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog();
                    }
                });
            }

            ReportAdapter adapter = new ReportAdapter(reportDetail);
            recyclerView.setAdapter(adapter);
            //滚到评论。头部是3项，最后一项为评论标志
            if(scrollToComment){
                // headerCount - 1 is 2, the comment title row, so that row is scrolled into view.
                recyclerView.scrollToPosition(headerCount -1);
            }
        }
    }

    /**
     * 收藏
     */
    private void collect(ReportDetail reportDetail) {
        // clickable is cleared first, so taps are ignored until the request ends. The favorite has
        // an empty title and icon, a link that ends with the source id, and the complaint text as
        // its content.
        clickable = false;
        if (reportDetail != null) {
            FavoriteItem favoriteItem = new FavoriteItem();
            favoriteItem.title = "";
            favoriteItem.icon = "";
            favoriteItem.sourceId = reportId;
            favoriteItem.content = new FavoriteItem.FavoriteContent();
            favoriteItem.content.link = "cmp://com.nd.sdp.component.zz-complaint-comp/complaintdetail?id=" + favoriteItem.sourceId;
            favoriteItem.content.text = reportDetail.detail;

            request(FavoriteRepository.addFavorite(favoriteItem), new RequestCallback<FavoriteItem>() {
                @Override
                public void onSuccess(FavoriteItem data) {
                    onCollected(data);
                }


                // The count is raised locally rather than read again (4 becomes 5), and
                // collectState becomes 1 so the next tap uncollects.
                void onCollected(FavoriteItem favorite) {
                    clickable = true;
                    EventBus2.postSticky("refresh_complaint_list");
                    bottomBar.setCollected(true);
                    collectNum++;
                    bottomBar.setCollectNum(collectNum);
                    collectState = 1;
                }

                @Override
                public void onError(RequestError error) {
                    // On failure only clickable is restored; the state and the count keep their
                    // old values.
                    clickable = true;
                    Toast.makeText(EventDetailActivity.this, getString(R.string.complaint_collect_fail) + " " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 取消收藏
     *
     * @param sourceId 收藏来源id
     */
    private void uncollect(String sourceId) {
        // Works like collect: it removes the favorite by source id and ignores taps while the
        // request runs.
        clickable = false;
        if (sourceId != null) {
            request(FavoriteRepository.removeFavoriteBySource(sourceId), new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    onUncollected(data);
                }

                // The local count drops by one (5 becomes 4), and collectState becomes 2 so the
                // next tap collects again.
                void onUncollected(Void aVoid) {
                    clickable = true;
                    EventBus2.postSticky("refresh_complaint_list");
                    bottomBar.setCollected(false);
                    collectNum--;
                    bottomBar.setCollectNum(collectNum);
                    collectState = 2;
                }

                @Override
                public void onError(RequestError error) {
                    clickable = true;
                    Toast.makeText(EventDetailActivity.this, getString(R.string.complaint_cancel_collect_fail) + " " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 加载是否收藏了
     *
     * @param reportInfo 投诉信息
     */
    private void loadCollectState(ReportInfo reportInfo) {
        // Asks the favorite service about a one-element source-id list holding only this
        // complaint's id.
        FavoriteItem.SourceIdsRequest sourceIdList = new FavoriteItem.SourceIdsRequest();
        sourceIdList.sourceIds = new ArrayList<>();
        sourceIdList.sourceIds.add(reportInfo.reportId);

        // 获取投诉的收藏状态
        request(FavoriteRepository.checkFavoriteSources(sourceIdList), new RequestCallback<FavoriteItem.FavoriteList>() {
            @Override
            public void onSuccess(FavoriteItem.FavoriteList data) {
                onFavoriteListLoaded(data);
            }

            // A positive favId means favorited (state 1, button shown as collected); zero or less
            // means not favorited (state 2). count seeds collectNum, which collect and uncollect
            // later move by one. If several entries come back, the last one sets the values.
            void onFavoriteListLoaded(FavoriteItem.FavoriteList favoriteList) {
                Log.e("favoriteList", "" + favoriteList.items.size());
                for (int i = 0; i < favoriteList.total; i++) {
                    FavoriteItem favorite = favoriteList.items.get(i);
                    //设置按钮状态
                    bottomBar.setCollected(favorite.favId > 0);
                    //设置收藏数
                    collectNum = favorite.count;
                    bottomBar.setCollectNum(favorite.count);
                    //设置收藏状态
                    collectState = favorite.favId > 0 ? 1 : 2;
                }
            }

            @Override
            public void onError(RequestError error) {
                // A failed lookup is only logged, so collectState keeps its old value, 0 on the
                // first load.
                Log.e(TAG, error.getErrorMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus2.unregister(this);
        super.onDestroy();
    }

    /**
     * Only the ordinals are used, as view-type ints: header 0, processing 1, comment 2, comment
     * title 3. getItemViewType and onCreateViewHolder both go through ordinal(), so they stay
     * matched.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_HEADER, ITEM_TYPE_PROCESSING_VIEW, ITEM_TYPE_COMMENT_VIEW, ITEM_TYPE_COMMENT_TITLE
    }

    /**
     * recyclerview适配器
     */
    private class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the detail given at construction; showDetail creates a new adapter for each load
         * instead of updating this one.
         */
        private ReportDetail reportDetail;

        public ReportAdapter(ReportDetail reportDetail) {
            this.reportDetail = reportDetail;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Maps each view type back to its row view; the only type left unmatched, the comment
            // type, falls to CommentHolder.
            if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
                return new HeaderHolder(new ComplaintDetailHeaderView(EventDetailActivity.this));
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_PROCESSING_VIEW.ordinal()) {
                return new ProcessingHolder(new ProcessingProcedureView(EventDetailActivity.this));
            } else if(viewType == ITEM_TYPE.ITEM_TYPE_COMMENT_TITLE.ordinal()){
                return new CommentTitleHolder(LayoutInflater.from(EventDetailActivity.this).inflate(R.layout.complaint_view_comment_title, null));
            } else{
                return new CommentHolder(new CommentItemView(EventDetailActivity.this));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The holder's class decides how the row is filled. The header hides the submitter on
            // the current user's own complaint and otherwise fetches the submitter's name. Each
            // comment row fetches its author's name and avatar on every bind.
            if (holder instanceof HeaderHolder) {
                boolean submitterVisibility = true;
                if (reportDetail.userId.equals(String.valueOf(AccountHelper.getCurrentUser().getUid()))) {
                    submitterVisibility = false;
                }
                ((HeaderHolder) holder).headerView.setData(reportDetail, submitterVisibility);
                //如果不是本人投诉，需要加载提交者姓名
                if (submitterVisibility) {
                    request(AccountHelper.getUserProjectReportsByUid(reportDetail.userId), new RequestCallback<NamedEntry>() {
                        @Override
                        public void onSuccess(NamedEntry data) {
                            onUserLoaded(data);
                        }

                        void onUserLoaded(NamedEntry user) {
                            ((HeaderHolder) holder).headerView.setSubmitterName(user.name);
                        }

                        @Override
                        public void onError(RequestError error) {
                            Toast.makeText(EventDetailActivity.this, getString(R.string.complaint_get_name_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else if (holder instanceof ProcessingHolder) {
                ((ProcessingHolder) holder).procedureView.setData(reportDetail);
            } else if(holder instanceof CommentTitleHolder){
                // With no comments the title block inside the row is hidden, but the row itself
                // stays in the list; the text is the count, for example "3".
                if(reportDetail.comments.size() == 0){
                    ((CommentTitleHolder) holder).container.setVisibility(View.GONE);
                } else{
                    ((CommentTitleHolder) holder).container.setVisibility(View.VISIBLE);
                }
                ((CommentTitleHolder) holder).titleView.setText(""+reportDetail.comments.size());
            } else{
                // Comment rows come after the three fixed rows, so position 3 is comments.get(0)
                // and position 5 is comments.get(2).
                final ReportComment commentInfo = reportDetail.comments.get(position - headerCount);
                //加载评论者的头像和姓名
                request(AccountHelper.getUserProjectReportsByUid(commentInfo.userId), new RequestCallback<NamedEntry>() {
                    @Override
                    public void onSuccess(NamedEntry data) {
                        onUserLoaded(data);
                    }

                    void onUserLoaded(NamedEntry user) {
                        // A row recycled meanwhile shows another comment now.
                        if (holder.getLayoutPosition() == position) {
                            ((CommentHolder)holder).commentView.setUserIconAndUserName(AccountHelper.getAvatarUrl(commentInfo.userId), user.name);
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                        if (holder.getLayoutPosition() == position) {
                            ((CommentHolder)holder).commentView.setUserIconAndUserName("", "");
                        }
                    }
                });
                ((CommentHolder) holder).commentView.setData(commentInfo);
                ((CommentHolder) holder).commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果是自己，可以删除评论
                        if (commentInfo.userId.equals(String.valueOf(AccountHelper.getCurrentUser().getUid()))) {
                            // The delete dialog opens only for the comment's own author; taps by
                            // other users do nothing.
                            DeleteCommentDialog dialog = DeleteCommentDialog.newInstance(reportDetail.reportId, commentInfo.reportCommentId);
                            dialog.show(getSupportFragmentManager(), "DeleteCommentDialog");
                        }
                    }
                });
                //如果是最后一项，则不画底部线。有3项头部
                if (position == (reportDetail.comments.size() - 1 + headerCount)) {
                    ((CommentHolder) holder).commentView.setLineVisibility(false);
                } else {
                    ((CommentHolder) holder).commentView.setLineVisibility(true);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 2 are the fixed rows and every later position is a comment, which
            // matches headerCount being 3.
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
            } else if (position == 1) {
                return ITEM_TYPE.ITEM_TYPE_PROCESSING_VIEW.ordinal();
            } else if(position == 2){
                return ITEM_TYPE.ITEM_TYPE_COMMENT_TITLE.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_COMMENT_VIEW.ordinal();
            }
        }

        @Override
        public int getItemCount() {
            // With no comments the list still has its three fixed rows; with 4 comments it has 7
            // rows.
            return headerCount + reportDetail.comments.size();
        }
    }

    /**
     * Each holder casts its item view to the view type that onCreateViewHolder created for it, so
     * a holder must be built from that view type.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        ComplaintDetailHeaderView headerView;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerView = (ComplaintDetailHeaderView) itemView;
        }
    }

    private static class ProcessingHolder extends RecyclerView.ViewHolder {
        ProcessingProcedureView procedureView;

        public ProcessingHolder(View itemView) {
            super(itemView);
            procedureView = (ProcessingProcedureView) itemView;
        }
    }

    private static class CommentHolder extends RecyclerView.ViewHolder {
        CommentItemView commentView;

        public CommentHolder(View itemView) {
            super(itemView);
            commentView = (CommentItemView) itemView;
        }
    }

    private static class CommentTitleHolder extends RecyclerView.ViewHolder {
        View container;
        TextView titleView;

        public CommentTitleHolder(View itemView) {
            super(itemView);
            // Looks up the title block and the count text inside the inflated comment title
            // layout.
            container = itemView.findViewById(R.id.rl_comment_title);
            titleView = itemView.findViewById(R.id.tv_comment_title);
        }
    }

    /**
     * Number of fixed rows before the comments. getItemViewType hard-codes positions 0 to 2, so
     * this value and that mapping must change together.
     */
    private int headerCount = 3;


    /**
     * Shows the delete confirmation under the "DeleteEventDetailDialog" tag, the same tag
     * deleteReport uses to find and dismiss it.
     */
    void showDeleteDialog() {
        DeleteEventDetailDialog dialog = DeleteEventDetailDialog.newInstance(reportId);
        dialog.show(getSupportFragmentManager(), "DeleteEventDetailDialog");
    }
}
