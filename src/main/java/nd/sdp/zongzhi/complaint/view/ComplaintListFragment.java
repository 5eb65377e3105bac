/*
 * Shows a paged, pull-to-refresh list of complaint reports filtered by the kind and type handed in
 * through newInstance, and lets the user collect or uncollect each published report. Loading
 * starts in onCreateView: refresh resets to page 0, and loadPage requests one page and appends its
 * rows. It then asks the favorite service for the collected state and counts of those rows.
 * Collect actions and favorite checks change the ReportInfo objects held in the complaints list,
 * then redraw the adapter. The fragment stays registered on EventBus2 from onCreate to onDestroy
 * so other screens can force a reload.
 */
package nd.sdp.zongzhi.complaint.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.api.FavoriteRepository;
import nd.sdp.zongzhi.complaint.api.ReportRepository;
import nd.sdp.zongzhi.complaint.util.TimeFormatter;
import nd.sdp.zongzhi.complaint.model.FavoriteItem;
import nd.sdp.zongzhi.complaint.model.ReportAttachment;
import nd.sdp.zongzhi.complaint.model.ReportInfo;
import nd.sdp.zongzhi.complaint.model.ReportPage;
import nd.sdp.zongzhi.complaint.widget.CommonNoDataView;
import nd.sdp.zongzhi.complaint.widget.LoadingDialog;

public class ComplaintListFragment extends BaseRxFragment {
	PullToRefreshListView listView;
	CommonNoDataView noDataView;

	String type;
	String kind;
	/**
	 * Zero-based page index; each request asks for pageSize rows.
	 */
	int page = 0;
	int pageSize = 10;
	List<ReportInfo> complaints;
	ComplaintListAdapter adapter;

	/**
	 * The type is stored only when non-empty, so a null or empty type reads back as null in
	 * onCreateView.
	 */
	public static ComplaintListFragment newInstance(String kind, String type) {
		ComplaintListFragment fragment = new ComplaintListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ComplaintListFragment.COMPLAINT_KIND", kind);
        if (type != null && !type.isEmpty()) {
            bundle.putString("ComplaintListFragment.COMPLAINT_TYPE", type);
        }
		fragment.setArguments(bundle);
		return fragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the subscription for the fragment's
        // whole lifetime, matched by the unregister in onDestroy.
        EventBus2.register(this);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.complaint_fragment, null);

		listView = view.findViewById(R.id.lv_people_complaint);
		// BOTH enables pull-down to reload from page 0 and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Tapping the empty view retries from the first page.
        noDataView = new CommonNoDataView(getActivity());
        noDataView.setNoDataImage(getResources().getDrawable(R.drawable.complaint_ic_no_data));
        noDataView.setNoDataText(getText(R.string.complaint_no_data));
		noDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		
		complaints = new ArrayList<ReportInfo>();
		adapter = new ComplaintListAdapter();
		listView.setAdapter(adapter);
        // initEmptyView is protected, so a subclass can replace this empty view with its own.
        initEmptyView();

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Besides reloading this list, a pull-down posts a sticky
                // refresh_complaint_activity event.
                EventBus2.postSticky("refresh_complaint_activity");
                refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request; loadPage steps it back if that page
				// comes back empty or fails.
				page++;
                loadPage();
			}
		});

		// Arguments are read before initData and the first refresh, so both see kind and type.
		kind = getArguments().getString("ComplaintListFragment.COMPLAINT_KIND");
        type = getArguments().getString("ComplaintListFragment.COMPLAINT_TYPE");

        initData();
		refresh();
		return view;
	}

    protected void initEmptyView() {
        listView.setEmptyView(noDataView);
    }

    /**
     * These are empty hooks for subclasses. initData runs once before the first load. onDataLoaded
     * receives every successful response before this class handles it, including a null or empty
     * one.
     */
    protected void initData() {
    }

    protected void onDataLoaded(ReportPage data) {
    }

	/**
	 * Clearing and notifying first empties the screen at once, so stale rows never mix with the
	 * page 0 results.
	 */
	void refresh() {
		complaints.clear();
		adapter.notifyDataSetChanged();
		page = 0;
		loadPage();
	}

	void loadPage() {
        // The loading dialog is dismissed in both callbacks.
        LoadingDialog.show(getActivity());
		request(ReportRepository.listReports(type, kind, page, pageSize), new RequestCallback<ReportPage>() {
			@Override
			public void onSuccess(ReportPage body) {
                LoadingDialog.dismiss();
                onDataLoaded(body);
				// A response with total 0 counts as the end of the list. For example, a pull-up
				// from page 2 to page 3 that returns nothing sets page back to 2, so the next
				// pull-up asks for page 3 again. The empty view shows only if no rows have been
				// loaded at all.
				if (body == null || body.total == 0) {
					if (page > 0) {
						page--;
					}
					noDataView.setVisibility(complaints.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					noDataView.setVisibility(View.GONE);
					// The favorite check is asynchronous and updates the same ReportInfo objects
					// appended just below, so its results appear once it answers.
					loadFavoriteStates(body.rows);
                    complaints.addAll(body.rows);
					adapter.notifyDataSetChanged();
				}
				// onRefreshComplete runs on every outcome so the pull indicator stops.
				listView.onRefreshComplete();
			}

			@Override
			public void onError(RequestError e) {
                LoadingDialog.dismiss();
                // This is the same rollback as for an empty page, so a failed pull-up retries the
                // same page next time.
                if (page > 0) {
					page--;
				}
				noDataView.setVisibility(complaints.isEmpty() ? View.VISIBLE : View.GONE);
				listView.onRefreshComplete();
				Toast.makeText(getActivity(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

    // Blocks further collect actions while a collect request is pending
    boolean actionEnabled = true;

    /**
     * Builds a favorite from the report. The image is the first attachment of type picture, and
     * the link points at the detail screen by report id. The text is the report's detail, or a
     * formatted fallback with the type name when detail is empty. On success the row is marked
     * collected and its count raised locally, without reloading.
     */
    private void collectComplaint(final int position) {
        actionEnabled = false;
        final ReportInfo reportInfo = complaints.get(position);
        FavoriteItem item = new FavoriteItem();
        item.title = getString(R.string.complaint_my_collect);
        item.source = getString(R.string.complaint_title);
        item.sourceId = reportInfo.reportId;
        item.content = new FavoriteItem.FavoriteContent();
        if (reportInfo.reportFiles != null && reportInfo.reportFiles.size() > 0) {
            for (ReportAttachment fileInfo : reportInfo.reportFiles) {
                if ("picture".equals(fileInfo.type)) {
                    item.content.image = fileInfo.dentryId;
                    break;
                }
            }
        }
        item.content.link = "cmp://com.nd.sdp.component.zz-complaint-comp/complaintdetail?id=" + item.sourceId;
        item.content.text = TextUtils.isEmpty(reportInfo.detail)?
                getString(R.string.complaint_collect_no_text, reportInfo.typeName) : reportInfo.detail;
        request(FavoriteRepository.addFavorite(item), new RequestCallback<FavoriteItem>() {
            @Override
            public void onSuccess(FavoriteItem fi) {
                actionEnabled = true;
                reportInfo.selected = true;
                reportInfo.reserved++;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RequestError e) {
                actionEnabled = true;
                Toast.makeText(getActivity(), getString(R.string.complaint_collect_fail)
                        + " " + e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the favorite by report id. On success it clears the collected mark and lowers the
     * local count; on failure only a toast appears and the row is unchanged.
     */
    private void cancelCollect(final int position) {
        actionEnabled = false;
        final ReportInfo reportInfo = complaints.get(position);
        request(FavoriteRepository.removeFavoriteBySource(reportInfo.reportId), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                actionEnabled = true;
                reportInfo.selected = false;
                reportInfo.reserved--;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RequestError e) {
                actionEnabled = true;
                Toast.makeText(getActivity(), getString(R.string.complaint_cancel_collect_fail)
                        + " " + e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter shadows the field and holds only the new page. Ids are added in row order, so
     * index i in sourceIds matches row i of the page. A row whose id is absent from the response
     * keeps its previous selected and reserved values. Failures are only logged.
     */
    private void loadFavoriteStates(final List<ReportInfo> complaints) {
        if (complaints != null && complaints.size() != 0) {
            final FavoriteItem.SourceIdsRequest sir = new FavoriteItem.SourceIdsRequest();
            sir.sourceIds = new ArrayList<>();
            for(ReportInfo reportInfo: complaints) {
                sir.sourceIds.add(reportInfo.reportId);
            }
            request(FavoriteRepository.checkFavoriteSources(sir), new RequestCallback<FavoriteItem.FavoriteList>() {
                @Override
                public void onSuccess(FavoriteItem.FavoriteList favoriteList) {
                    for(int i=0; i<sir.sourceIds.size(); i++) {
                        String id = sir.sourceIds.get(i);
                        for(FavoriteItem favItem: favoriteList.items) {
                            if (id.equals(favItem.sourceId)) {
                                // A favId above zero marks the row collected, and count becomes
                                // its shown collect number.
                                complaints.get(i).selected = (favItem.favId > 0);
                                complaints.get(i).reserved = favItem.count;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(RequestError e) {
                    Log.e("ComplaintListFragment", e.getErrorMessage());
                }
            });
        }
    }

    /**
     * Posts, collects and deletes elsewhere ask for a reload. The sticky event is replayed on register in onCreate,
     * before the list exists; the view's first load follows then anyway.
     */
    @ReceiveEvents({"refresh_complaint_list"})
    void onListChanged() {
        if (complaints != null) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus2.unregister(this);
        super.onDestroy();
    }

    /**
     * Rows are recycled through a ViewHolder stored as the view's tag. Listeners are set again on
     * every bind, so a recycled row never acts on the report it showed before.
     */
    protected class ComplaintListAdapter extends BaseAdapter {

		protected class ViewHolder {
			TextView timeView;
			TextView stateView;
			ItemComplaintView itemView;
			CollectAndCommentView collectView;
		}

		@Override
		public int getCount() {
			return complaints == null ? 0 : complaints.size();
		}

		@Override
		public Object getItem(int position) {
			return complaints == null ? null : complaints.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = LayoutInflater.from(getActivity()).inflate(R.layout.complaint_item_people, null);
				viewHolder.timeView = contentView.findViewById(R.id.tv_complaint_time);
				viewHolder.stateView = contentView.findViewById(R.id.tv_problem_state);
				viewHolder.itemView = contentView.findViewById(R.id.view_item_complaint);
                viewHolder.collectView = contentView.findViewById(R.id.view_collect_comment);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			final ReportInfo complaint = (ReportInfo) getItem(position);
			if (complaint != null) {
				viewHolder.timeView.setText(TimeFormatter.formatRelativeTime(complaint.reportTime));
				// Any status other than 0 or 1 is drawn as processed.
				if (complaint.status == 0) {
					viewHolder.stateView.setText(R.string.complaint_unprocessed);
                    viewHolder.stateView.setBackgroundResource(R.drawable.complaint_bg_round_rect_red);
				} else if (complaint.status == 1) {
					viewHolder.stateView.setText(R.string.complaint_processing);
                    viewHolder.stateView.setBackgroundResource(R.drawable.complaint_bg_round_rect_yellow);
				} else {
					viewHolder.stateView.setText(R.string.complaint_processed);
                    viewHolder.stateView.setBackgroundResource(R.drawable.complaint_bg_round_rect_blue);
				}
				viewHolder.itemView.setReportInfo(complaint);
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventDetailActivity.start(getActivity(), complaint.reportId, false);
					}
				});
                // Collect and comment controls appear only for published reports (isPublish 1).
                if (complaint.isPublish == 1) {
                    viewHolder.collectView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.collectView.setVisibility(View.GONE);
                }

                viewHolder.collectView.setOnCollectClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // actionEnabled is one flag for all rows, so while any collect or
                        // uncollect request is pending, taps on every row are ignored.
                        if (actionEnabled) {
                            if (!complaint.selected) {
                                Log.e("ComplaintListFragment", "收藏===");
                                collectComplaint(position);
                            } else {
                                Log.e("ComplaintListFragment", "取消收藏===");
                                cancelCollect(position);
                            }
                        }
                    }
                });

                viewHolder.collectView.setOnCommentClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the report already has comments, the detail screen opens with its
                        // flag set to true. With none, the user goes straight to the
                        // comment-writing screen.
                        if (complaint.commentTimes > 0) {
                            EventDetailActivity.start(getActivity(), complaint.reportId, true);
                        } else {
                            PostCommentActivity.start(getActivity(), complaint.reportId);
                        }
                    }
                });
                viewHolder.collectView.setCollectNum(complaint.reserved);
                viewHolder.collectView.setCommentNum(complaint.commentTimes);
                viewHolder.collectView.setCollected(complaint.selected);
            }
			return contentView;
		}
	}
}
