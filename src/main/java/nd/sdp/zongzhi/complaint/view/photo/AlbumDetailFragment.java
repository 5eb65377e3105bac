/*
 * Shows one album's photos as a scrolling column of checkboxes labelled by file name, under a bar
 * with the album button and the done button. The ticked paths live in picked, which newInstance
 * seeds before the view exists and each box's listener then changes. The listener refuses ticks
 * past the maximum. The host activity must implement AlbumDetailListener: done hands it picked,
 * and the album button asks it to show the album list.
 */
package nd.sdp.zongzhi.complaint.view.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.zongzhi.complaint.R;

/**
 * The photos of one album to tick, at most the given number, the given selection ticked at first; "done" submits
 * them, "albums" shows the album list.
 */
public class AlbumDetailFragment extends Fragment {

    public interface AlbumDetailListener {
        void onPhotosSubmitted(List<String> result);

        void onShowAlbumList();
    }

    static final String KEY_PHOTOS = "photos";
    static final String KEY_ALBUM = "album";
    static final String KEY_MAX = "max";
    static final String KEY_TIP = "tip";

    /**
     * Ticked photo paths in tick order; this same list object is what done passes to the listener,
     * not a copy.
     */
    final ArrayList<String> picked = new ArrayList<>();

    public static AlbumDetailFragment newInstance(List<String> photos, String album, int max, String tip,
                                                  List<String> selected) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        // selected must not be null; its paths go straight into picked and are not stored in the
        // arguments bundle.
        fragment.picked.addAll(selected);
        Bundle args = new Bundle();
        // A Bundle needs an ArrayList, so the list is copied into one; null photos become an empty
        // album.
        args.putStringArrayList(KEY_PHOTOS, photos == null ? new ArrayList<String>() : new ArrayList<>(photos));
        args.putString(KEY_ALBUM, album);
        args.putInt(KEY_MAX, max);
        args.putString(KEY_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not implement
        // AlbumDetailListener.
        final AlbumDetailListener listener = (AlbumDetailListener) getActivity();
        // Read once; getInt gives 0 when the key is absent, and then every new tick would be
        // refused.
        final int max = getArguments().getInt(KEY_MAX);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        Button albums = new Button(getActivity());
        albums.setText(getArguments().getString(KEY_ALBUM));
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowAlbumList();
            }
        });
        bar.addView(albums);
        Button done = new Button(getActivity());
        done.setText(R.string.complaint_select_ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotosSubmitted(picked);
            }
        });
        bar.addView(done);
        root.addView(bar);
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String path : getArguments().getStringArrayList(KEY_PHOTOS)) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(new File(path).getName());
            // Set before the listener is attached, so the initial ticks do not add paths that
            // picked already holds.
            box.setChecked(picked.contains(path));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Unticking removes the path; ticking adds it only while fewer than max paths
                    // are picked.
                    if (!checked) {
                        picked.remove(path);
                    } else if (picked.size() < max) {
                        picked.add(path);
                    } else {
                        // At the limit the tick is undone: with max 3 and three picked, a fourth
                        // tick lands here, and setChecked(false) calls this listener again with
                        // checked false, whose remove finds nothing to remove.
                        button.setChecked(false);
                        String tip = getArguments().getString(KEY_TIP);
                        // Shows the tip when one was given, otherwise just the maximum as a
                        // number.
                        Toast.makeText(getActivity(), tip == null ? String.valueOf(max) : tip, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }
}
