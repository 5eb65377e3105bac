/*
 * Lists albums as a scrolling column of buttons, each labelled with the album name and its photo
 * count. newInstance copies the map into the arguments, and onCreateView reads it back. A tap
 * passes the album's name to the host activity, which must implement AlbumListListener.
 */
package nd.sdp.zongzhi.complaint.view.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The albums (folders) with their photo counts; a tap opens one.
 */
public class AlbumListFragment extends Fragment {

    public interface AlbumListListener {
        void onAlbumSelected(String album);
    }

    static final String KEY_ALBUMS = "albums";

    /**
     * albums must not be null; each list is copied into an ArrayList so the whole map can be
     * stored as a Serializable argument.
     */
    public static AlbumListFragment newInstance(HashMap<String, List<String>> albums) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        HashMap<String, ArrayList<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> album : albums.entrySet()) {
            copy.put(album.getKey(), new ArrayList<>(album.getValue()));
        }
        args.putSerializable(KEY_ALBUMS, copy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AlbumListListener listener = (AlbumListListener) getActivity();
        // Unchecked cast back to the map that newInstance stored.
        Map<String, List<String>> albums = (Map<String, List<String>>) getArguments().getSerializable(KEY_ALBUMS);
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // Buttons follow the map's iteration order, and a HashMap keeps neither sorted nor
        // insertion order.
        for (final Map.Entry<String, List<String>> album : albums.entrySet()) {
            Button button = new Button(getActivity());
            // E.g. an album "Camera" with 12 paths reads "Camera (12)".
            button.setText(album.getKey() + " (" + album.getValue().size() + ")");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host receives the album's key, the same name shown on the button.
                    listener.onAlbumSelected(album.getKey());
                }
            });
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }
}
