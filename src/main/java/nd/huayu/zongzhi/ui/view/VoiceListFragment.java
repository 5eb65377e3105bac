/*
 * Paged, pull-to-refresh list of voice posts. For type 0 a header with the banner, post and
 * my-voice links and an unread badge is added above the list. refresh clears the list, resets page
 * to 0 and, when online, loads the first page and the unread count; a pull-up raises page and
 * loadPage appends the result. The events REFRESH_VOICE_LIST and REFRESH_UNREAD_NUM call refresh
 * and loadUnreadNum while the fragment is registered, from onCreateView to onDestroyView.
 */
package nd.huayu.zongzhi.ui.view;

import android.content.ContentResolver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.smartcan.accountclient.UCManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.base.EventConstants;
import nd.huayu.zongzhi.ui.model.Ad;
import nd.huayu.zongzhi.ui.model.Img;
import nd.huayu.zongzhi.ui.model.Unread;
import nd.huayu.zongzhi.ui.model.Voice;
import nd.huayu.zongzhi.ui.service.UcService;
import nd.huayu.zongzhi.ui.service.VoiceService;
import nd.huayu.zongzhi.ui.util.CommonUtil;
import nd.huayu.zongzhi.ui.widget.CommonNoDataView;
import nd.huayu.zongzhi.ui.widget.CommonNoNetworkView;
import nd.huayu.zongzhi.ui.widget.ImageSlider;
import nd.huayu.zongzhi.ui.widget.ImageViewer;
import nd.huayu.zongzhi.ui.widget.NoScrollGridView;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.RequestCallback;
import nd.sdp.common.leaf.core.base.RequestError;
import nd.sdp.common.leaf.core.bus.EventBus2;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.common.leaf.core.utils.NetworkUtils;
import rx.Observable;

/**
 * Paged list of voices: type 0 is everyone's (with the header), type 1 the signed-in user's own.
 */
public class VoiceListFragment extends BaseRxFragment {
    /**
     * Argument key for the list type; set by getInstance and read in onCreateView.
     */
    static final String KEY_TYPE = "VoiceListFragment.TYPE";

    PullToRefreshListView listView;
    CommonNoDataView noDataView;
    CommonNoNetworkView noNetworkView;
    TextView unreadView;

    int type;
    /**
     * Zero-based index of the last page requested; refresh resets it, a pull-up raises it, and it
     * is lowered again when that page is empty or fails.
     */
    int page = 0;
    int pageSize = 10;
    /**
     * All loaded voices in page order; VoiceAdapter reads this list directly, so every change is
     * followed by notifyDataSetChanged.
     */
    List<Voice> voices = new ArrayList<>();
    VoiceAdapter adapter = new VoiceAdapter();

    public static VoiceListFragment getInstance(int type) {
        VoiceListFragment fragment = new VoiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the arguments set by getInstance; a fragment created without them has null
        // arguments here.
        type = getArguments().getInt(KEY_TYPE);
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_sound, container, false);
        listView = view.findViewById(R.id.lv_people_sounds);
        // BOTH lets the user pull down to refresh and pull up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (type == 0) {
            listView.getRefreshableView().addHeaderView(createHeader(inflater));
        }

        noDataView = new CommonNoDataView(getActivity());
        noDataView.setNoDataText(getText(R.string.voice_no_data));
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        noDataView.setVisibility(View.GONE);
        // Added as a non-selectable footer, so the empty message sits below the header instead of
        // replacing it; loadPage toggles its visibility.
        listView.getRefreshableView().addFooterView(noDataView, null, false);
        noNetworkView = new CommonNoNetworkView(getActivity());
        noNetworkView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The no-network view lies in the root FrameLayout outside the list, and refresh shows
        // either it or the list.
        view.addView(noNetworkView);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before loading; loadPage's callbacks undo this when the page
                // brings nothing or fails.
                page++;
                loadPage();
            }
        });
        refresh();
        // After the first load, so a sticky refresh left by a post is not replayed into a list that is loading.
        EventBus2.register(this);
        return view;
    }

    View createHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.head_people_sound, null);
        Ad banner = new Ad();
        banner.id = "banner";
        // The banner is a local drawable addressed as an android.resource URI, so it can be passed
        // to ImageSlider as an Ad picture.
        banner.pic = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getPackageName() + "/" + R.drawable.banner;
        ((ImageSlider) header.findViewById(R.id.isv_ad)).setImageItems(Collections.singletonList(banner));
        header.findViewById(R.id.tv_publish_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostVoiceActivity.start(getActivity());
            }
        });
        header.findViewById(R.id.rl_my_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVoiceActivity.start(getActivity());
            }
        });
        // Set only when the header exists; loadUnreadNum returns early while it is null, which is
        // how type 1 skips the unread request.
        unreadView = header.findViewById(R.id.tv_unread_num);
        return header;
    }

    @ReceiveEvents({EventConstants.REFRESH_VOICE_LIST})
    void refresh() {
        // Removing the sticky event here stops it from being delivered again once it has been
        // handled.
        EventBus2.removeStickyEvent(EventConstants.REFRESH_VOICE_LIST);
        // Clearing and notifying before the request empties the list at once, so stale rows never
        // mix with the new first page.
        voices.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        // When offline, only the no-network view shows and nothing is requested; its button calls
        // refresh again.
        boolean online = NetworkUtils.isConnected(getActivity());
        noNetworkView.setVisibility(online ? View.GONE : View.VISIBLE);
        listView.setVisibility(online ? View.VISIBLE : View.GONE);
        if (online) {
            loadPage();
            loadUnreadNum();
        }
    }

    /**
     * Only a signed-in user has an unread count, shown on the header's my-voice link.
     */
    @ReceiveEvents({EventConstants.REFRESH_UNREAD_NUM})
    void loadUnreadNum() {
        if (unreadView == null || UCManager.getInstance().getCurrentUser() == null) {
            return;
        }
        request(VoiceService.getUnreadReplyNum(), new RequestCallback<Unread>() {
            @Override
            public void onSuccess(Unread unread) {
                // A count of 0 hides the badge, and an error hides it too, so a stale number does
                // not stay visible after a failed check.
                unreadView.setText(String.valueOf(unread.unread));
                unreadView.setVisibility(unread.unread > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RequestError e) {
                unreadView.setVisibility(View.GONE);
            }
        });
    }

    void loadPage() {
        // Type 0 requests everyone's voices and any other type the user's own; the first argument
        // is always null here.
        Observable<List<Voice>> call = type == 0 ? VoiceService.getVoices(null, page, pageSize)
                : VoiceService.getMyVoices(null, page, pageSize);
        request(call, new RequestCallback<List<Voice>>() {
            @Override
            public void onSuccess(List<Voice> body) {
                // An empty page lowers page again, so the next pull-up asks for the same one.
                if (body == null || body.isEmpty()) {
                    // Page never drops below 0; e.g. if page 3 comes back empty, page returns to 2
                    // and the next pull-up asks for 3 again.
                    if (page > 0) {
                        page--;
                    }
                } else {
                    voices.addAll(body);
                    adapter.notifyDataSetChanged();
                }
                // The footer shows only when nothing at all has been loaded, not merely when the
                // last page was empty.
                noDataView.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
                // Ends the pull animation in whichever direction started this load.
                listView.onRefreshComplete();
            }

            @Override
            public void onError(RequestError e) {
                // A failed page is undone the same way as an empty one, so the next pull-up
                // retries it; rows already loaded stay.
                if (page > 0) {
                    page--;
                }
                noDataView.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
                listView.onRefreshComplete();
                Toast.makeText(getActivity(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, matching the registration in onCreateView, so later
        // events no longer reach discarded views.
        EventBus2.unregister(this);
        super.onDestroyView();
    }

    void bindImages(NoScrollGridView grid, final List<Img> imgs) {
        // A null or empty list hides the grid; the adapter still gets the list and counts null as
        // zero items.
        grid.setVisibility(imgs == null || imgs.isEmpty() ? View.GONE : View.VISIBLE);
        grid.setAdapter(new ImageGridAdapter(imgs));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks come only from shown items, so imgs is non-empty whenever this runs.
                ImageViewer.showImage(getActivity(), imgs.get(position).url);
            }
        });
    }

    class ImageGridAdapter extends BaseAdapter {
        final List<Img> imgs;

        ImageGridAdapter(List<Img> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView image = (ImageView) view;
            if (image == null) {
                image = new ImageView(getActivity());
                // Each cell is a square a quarter of the screen width wide; e.g. a 1080 px screen
                // gives 270 px cells.
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                image.setLayoutParams(new AdapterView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(getResources().getColor(R.color.bg_head));
            }
            // Glide is bound to the fragment, so loads follow its lifecycle; a recycled cell
            // simply gets the new URL.
            Glide.with(VoiceListFragment.this).load(imgs.get(position).url).into(image);
            return image;
        }
    }

    class VoiceAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView person;
            TextView name;
            TextView time;
            TextView state;
            TextView content;
            NoScrollGridView images;
            TextView position;
            View reply;
            TextView replyContent;
            NoScrollGridView replyImages;
            TextView replyTime;
        }

        @Override
        public int getCount() {
            return voices.size();
        }

        @Override
        public Object getItem(int position) {
            return voices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are cached in a ViewHolder tag; a recycled
            // row reuses that holder.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_people_sounds, parent, false);
                holder = new ViewHolder();
                holder.person = view.findViewById(R.id.iv_person);
                holder.name = view.findViewById(R.id.tv_name);
                holder.time = view.findViewById(R.id.tv_voice_time);
                holder.state = view.findViewById(R.id.tv_problem_state);
                holder.content = view.findViewById(R.id.tv_voice_content);
                holder.images = view.findViewById(R.id.ng_voice_content);
                holder.position = view.findViewById(R.id.tv_position);
                holder.reply = view.findViewById(R.id.rl_reply);
                holder.replyContent = view.findViewById(R.id.tv_reply_content);
                holder.replyImages = view.findViewById(R.id.ng_reply_content);
                holder.replyTime = view.findViewById(R.id.tv_reply_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final Voice voice = voices.get(position);
            // Every field is set on each call, because a recycled row still shows the previous
            // voice.
            Glide.with(VoiceListFragment.this).load(UcService.getAvatar(voice.userId))
                    .placeholder(R.drawable.ic_people_default).into(holder.person);
            holder.name.setText(voice.nickName);
            holder.time.setText(CommonUtil.convertTime(voice.addTime));
            holder.content.setText(voice.description);
            bindImages(holder.images, voice.images);
            holder.position.setText(voice.position);
            // A new listener on each bind captures this row's voice, so LocateActivity opens with
            // its lon, lat and position.
            holder.position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocateActivity.start(getActivity(), voice.lon, voice.lat, voice.position);
                }
            });
            // Only isReply 1 counts as replied; any other value shows the unreplied state and
            // hides the reply block.
            boolean replied = voice.isReply == 1;
            holder.state.setText(replied ? "已回复" : "未回复");
            holder.state.setBackgroundResource(replied ? R.drawable.bg_text_problem_solved
                    : R.drawable.bg_text_problem_unsolve);
            holder.reply.setVisibility(replied ? View.VISIBLE : View.GONE);
            // Reply fields are filled only when replied; when the block is hidden, its old
            // contents stay in the views but are not shown.
            if (replied) {
                holder.replyContent.setText(voice.replyContent);
                bindImages(holder.replyImages, voice.replyImgs);
                holder.replyTime.setText(CommonUtil.convertTime(voice.replyTime));
            }
            return view;
        }
    }
}
