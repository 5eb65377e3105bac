/*
 * Full-screen map that places a red marker at a given longitude and latitude, titled with the
 * address, and zooms to it once the map has loaded. start packs the three strings into the intent.
 * onCreate parses them, builds the header and the map, and the lifecycle overrides forward each
 * call to the MapView.
 */
package nd.sdp.zongzhi.complaint.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import nd.sdp.zongzhi.complaint.R;
import nd.sdp.zongzhi.complaint.widget.SimpleHeader;

/**
 * 定位界面
 */
public class LocateActivity extends Activity implements AMap.OnMapLoadedListener {

    /**
     * 打开定位界面
     */
    public static void start(Context context, String longitude, String latitude, String title) {
        Intent i = new Intent(context, LocateActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_LONGITUDE", longitude);
        i.putExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_LATITUDE", latitude);
        i.putExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_TITLE", title);
        context.startActivity(i);
    }

    private AMap aMap;
    private MapView mapView;
    private LatLng location;
    private String title = "";

    private SimpleHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        double lng;
        // A missing or non-numeric extra makes parseDouble throw, and that coordinate falls back
        // to 0; if both fail, the marker sits at latitude 0, longitude 0.
        try {
            lng = Double.parseDouble(intent.getStringExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_LONGITUDE"));
        } catch (Exception e) {
            lng = 0;
        }
        double lat;
        try {
            lat = Double.parseDouble(intent.getStringExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_LATITUDE"));
        } catch (Exception e) {
            lat = 0;
        }
        title = intent.getStringExtra("nd.sdp.zongzhi.complaint.view.LocateActivity.EXTRA_KEY_TITLE");
        // LatLng takes latitude first, while start and the extras list longitude first.
        location = new LatLng(lat, lng);
        setContentView(R.layout.complaint_activity_location);
        initHeader();
        mapView = findViewById(R.id.mv_amap_latlng);
        // The map view is given onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    /**
     * 设置顶部头部
     */
    private void initHeader() {
        header = findViewById(R.id.sh_header_location);
        header.setCenterText(R.string.complaint_title_map);
        header.setLeftButton(R.drawable.complaint_ic_back, null, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private void initMap() {
        // Only the first call fetches the map and adds the marker.
        if (aMap == null) {
            aMap = mapView.getMap();
            addMarker();
        }
    }


    private void addMarker() {
        // The loaded listener is set here so that onMapLoaded can move the camera to the marker's
        // location.
        aMap.setOnMapLoadedListener(this);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        // A null or empty title leaves the marker without a title.
        if (title != null && !title.equals("")) {
            markerOptions.title(title);
        }
        // The marker's info window is shown as soon as the marker is added.
        aMap.addMarker(markerOptions).showInfoWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding destroy, resume, pause and save-state calls keeps the map view in step with
        // the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        // Centers the camera on the parsed location at zoom level 17.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
    }
}
