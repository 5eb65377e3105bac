/*
 * Shows one red marker on an AMap 2D map at coordinates passed as string extras, with an optional
 * title in its info window, and zooms to it after the map loads. onCreate parses the extras into
 * mLatlng before setting up the map. setUpMap reads mLatlng and mLbsTitle, and onMapLoaded moves
 * the camera. Each activity lifecycle callback is forwarded to the MapView so it can create,
 * pause, resume, save and release its state.
 */
package nd.huayu.zongzhi.ui.view;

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

import nd.huayu.zongzhi.ui.R;
import nd.huayu.zongzhi.ui.widget.SimpleHeader;

public class LocateActivity extends Activity implements AMap.OnMapLoadedListener {
    /**
     * The extra keys carry the class name as a prefix.
     */
    static final String EXTRA_KEY_LONGITUDE = "nd.huayu.zongzhi.ui.view.LocateActivity.EXTRA_KEY_LONGITUDE";
    static final String EXTRA_KEY_LATITUDE = "nd.huayu.zongzhi.ui.view.LocateActivity.EXTRA_KEY_LATITUDE";
    static final String EXTRA_KEY_TITLE = "nd.huayu.zongzhi.ui.view.LocateActivity.EXTRA_KEY_TITLE";

    private MapView mMapView;
    private AMap mAMap;
    private LatLng mLatlng;
    private SimpleHeader mHeader;

    private String mLbsTitle = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. lon and lat must be text
     * that Double.parseDouble accepts.
     */
    public static void start(Context context, String lon, String lat, String title) {
        Intent intent = new Intent(context, LocateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_LONGITUDE, lon);
        intent.putExtra(EXTRA_KEY_LATITUDE, lat);
        intent.putExtra(EXTRA_KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        double lng = 0.0;
        // A missing extra (null makes parseDouble throw) or unparseable text leaves the value at
        // 0.0.
        try {
            lng = Double.parseDouble(intent.getStringExtra(EXTRA_KEY_LONGITUDE));
        } catch (Exception e) {

        }
        double lat = 0.0;
        try {
            lat = Double.parseDouble(intent.getStringExtra(EXTRA_KEY_LATITUDE));
        } catch (Exception e) {

        }
        this.mLbsTitle = intent.getStringExtra(EXTRA_KEY_TITLE);
        // LatLng takes latitude first, then longitude.
        mLatlng = new LatLng(lat, lng);

        setContentView(R.layout.activity_latlnglocation);

        initHeader();
        mMapView = findViewById(R.id.mv_amap_latlng);
        // Must receive the saved state before init calls getMap(), so the view is created before
        // the map is used.
        mMapView.onCreate(savedInstanceState);
        init();
    }

    private void initHeader() {
        mHeader = findViewById(R.id.header);
        mHeader.setCenterText(R.string.title_map);
        mHeader.bindLeftView(R.drawable.ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The null check means setUpMap runs only once per activity instance.
     */
    private void init() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        // The camera move is deferred to onMapLoaded; the marker is added right away.
        mAMap.setOnMapLoadedListener(this);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(mLatlng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        // A null or empty title leaves the marker without a title.
        if (this.mLbsTitle != null && !this.mLbsTitle.equals("")) {
            markerOptions.title(this.mLbsTitle);
        }
        mAMap.addMarker(markerOptions).showInfoWindow();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        // Centres on the marker at zoom level 17.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatlng, 17));
    }
}
