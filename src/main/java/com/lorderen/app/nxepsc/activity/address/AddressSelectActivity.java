/*
 * Lets the user pick an address on a Baidu map and hands it back as a JSON string inside an
 * EventBus AddressSelectEvent, then closes. Candidate places come from three paths: the device
 * location result, a map drag ended by the finger (a reverse geocode, then nearby POI searches)
 * and a city chosen in the picker (a geocode of the city centre, then a nearby search). All three
 * fill the shared poiList shown in recycleView. Typing in editSearch requests debounced
 * suggestions limited to the city in tvCityName, and tapping one runs a keyword search whose first
 * POI is returned. Before posting, a tapped POI row or that first keyword result has its province,
 * city and area names matched to codes from the bundled areacode.json tree.
 */
package com.lorderen.app.nxepsc.activity.address;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lorderen.app.nxepsc.MyApplication;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseActivity;
import com.lorderen.app.nxepsc.bean.AreaCityBean;
import com.lorderen.app.nxepsc.event.EventModel.AddressSelectEvent;
import com.lorderen.app.nxepsc.util.location.LocationHelper;
import com.lorderen.app.web.util.AssetReader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaaach.citypicker.CityPicker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: AddressSelectActivity
 */

public class AddressSelectActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener,
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    @BindView(R.id.mapView)
    MapView mapView;
    BaiduMap baiduMap;
    @BindView(R.id.editSearch)
    EditText editSearch;
    /**
     * City name from the last location result, null until one arrives; the city picker reads it to
     * choose between reopening with it and asking for location again.
     */
    private String currentCity;

    /**
     * Its answers go to this activity's onGetPoiResult and only refresh the list; keywordSearch
     * below has its own listener, which returns the first result and closes the screen.
     */
    private PoiSearch nearbySearch = null;
    private PoiSearch keywordSearch = null;

    /**
     * 地理编码查询
     */
    private GeoCoder geoCoder;
    /**
     * 输入建议查询(支持市内,跨城市,限定城市内查询)
     */
    private SuggestionSearch suggestionSearch;
    @BindView(R.id.recySearch)
    RecyclerView recySearch;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Rows for poiList; row 0 is drawn highlighted, and tapping any row returns that POI.
     */
    private BaseQuickAdapter<PoiInfo, BaseViewHolder> poiAdapter;
    /**
     * Rows for the suggestion drop-down in recySearch; tapping one starts a keyword search instead
     * of returning it directly.
     */
    private BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> suggestAdapter;
    @BindView(R.id.tvCityName)
    TextView tvCityName;

    /**
     * 定位相关
     */
    private LocationHelper locationHelper;
    /**
     * Created once, on the first granted location request, and kept so later requests reuse it
     * instead of registering a second listener; onDestroy unregisters it.
     */
    public BDAbstractLocationListener locationListener;
    private OnGetPoiSearchResultListener poiResultListener;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    /**
     * Province, city and county tree read from areacode.json at the end of initView; each node's
     * name and code are matched against POI names to add code fields to the result. The match
     * loops check it for null.
     */
    private List<AreaCityBean> areaCities;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    public String getTitleText() {
        return "地址选择";
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // The four search objects are created before any listener is attached to them, and before
        // requestLocation below, whose callbacks use them.
        super.initView(savedInstanceState, view);
        nearbySearch = PoiSearch.newInstance();
        keywordSearch = PoiSearch.newInstance();
        geoCoder = GeoCoder.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);

        // Touches are recorded so that onMapStatusChangeFinish can tell a finger drag from a move
        // made by code.
        baiduMap.setOnMapTouchListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        geoCoder.setOnGetGeoCodeResultListener(this);
        nearbySearch.setOnGetPoiSearchResultListener(this);
        // Handles answers from keywordSearch, which a tapped suggestion starts. Only the first POI
        // is used: it is mapped to JSON and posted, and the screen closes.
        poiResultListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                Log.i("poi", poiResult.toString());
                // With no POI the screen stays open and nothing is posted.
                if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {
                    return;
                }
                PoiInfo poiInfo = poiResult.getAllPoi().get(0);

                // The result travels as a JSON string in AddressSelectEvent.title. "province" and
                // "provinceName" hold the same value, and "countyName" holds the POI's own name,
                // not its district.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cityName", poiInfo.getCity());
                jsonObject.put("area", poiInfo.getArea());
                jsonObject.put("countyName", poiInfo.getName());
                jsonObject.put("address", poiInfo.getAddress());
                jsonObject.put("province", poiInfo.getProvince());
                jsonObject.put("provinceName", poiInfo.getProvince());
                // The POI must carry a location; its latitude and longitude go into lat and lon.
                jsonObject.put("lat", poiInfo.getLocation().latitude);
                jsonObject.put("lon", poiInfo.getLocation().longitude);
                // Names match by containment, with the table name holding the POI text: a POI
                // province "广东" matches an entry "广东省", but not the reverse. Each match overwrites
                // the earlier code, so when several children match, the last in table order wins.
                // If nothing matches, the code keys are left out.
                if (areaCities != null) {
                    for (AreaCityBean prov : areaCities) {
                        // An empty province would match every entry, as in the row listener below.
                        if (TextUtils.isEmpty(poiInfo.getProvince())) {
                            continue;
                        }
                        if (prov.name.contains(poiInfo.getProvince())) {//地址选择指定省
                            jsonObject.put("provinceCode", prov.code);
                            for (AreaCityBean city : prov.children) {
                                if (city.name.contains(poiInfo.getCity())) {
                                    jsonObject.put("cityCode", city.code);
                                    for (AreaCityBean county : city.children) {
                                        if (county.name.contains(poiInfo.getArea())) {
                                            jsonObject.put("countyCode", county.code);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                AddressSelectEvent addressEvent = new AddressSelectEvent();
                addressEvent.title = jsonObject.toJSONString();
                EventBus.getDefault().post(addressEvent);
                finish();
            }

            // Only searchNearby is ever started on keywordSearch, so detail and indoor answers are
            // ignored.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };
        keywordSearch.setOnGetPoiSearchResultListener(poiResultListener);
        suggestionSearch.setOnGetSuggestionResultListener(this);

        poiAdapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_poi_address) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, PoiInfo poiInfo) {
                // Layout position 0 gets the blue location icon and blue name, and every other row
                // a gray circle and dark text. Because setNewData replaces the whole list, row 0
                // is the first POI of the newest answer.
                if (baseViewHolder.getLayoutPosition() == 0) {
                    baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_location_blue)
                            .setTextColor(R.id.tvName, Color.parseColor("#4595F5"));
                } else {
                    baseViewHolder.setImageResource(R.id.ivImage, R.drawable.ic_gray_circle)
                            .setTextColor(R.id.tvName, Color.parseColor("#333333"));
                }
                baseViewHolder.setText(R.id.tvName, poiInfo.getName())
                        .setText(R.id.tvAddress, poiInfo.getAddress());
            }
        };
        // Builds the same JSON and code lookup as the keyword listener above, so a key that is
        // added or renamed must change in both places for the two return paths to stay alike.
        poiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, the list last handed to setNewData.
                PoiInfo poiInfo = (PoiInfo) adapter.getData().get(position);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cityName", poiInfo.getCity());
                jsonObject.put("area", poiInfo.getArea());
                jsonObject.put("countyName", poiInfo.getName());
                jsonObject.put("address", poiInfo.getAddress());
                jsonObject.put("province", poiInfo.getProvince());
                jsonObject.put("provinceName", poiInfo.getProvince());
                jsonObject.put("lat", poiInfo.getLocation().latitude);
                jsonObject.put("lon", poiInfo.getLocation().longitude);
                if (areaCities != null) {
                    for (AreaCityBean prov : areaCities) {
                        if (TextUtils.isEmpty(poiInfo.getProvince())) {
                            continue;
                        }
                        if (prov.name.contains(poiInfo.getProvince())) {//地址选择指定省
                            jsonObject.put("provinceCode", prov.code);
                            for (AreaCityBean city : prov.children) {
                                if (city.name.contains(poiInfo.getCity())) {
                                    jsonObject.put("cityCode", city.code);
                                    for (AreaCityBean county : city.children) {
                                        if (county.name.contains(poiInfo.getArea())) {
                                            jsonObject.put("countyCode", county.code);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The address leaves this screen only through this event; the receiver reads the
                // JSON string from title.
                AddressSelectEvent addressEvent = new AddressSelectEvent();
                addressEvent.title = jsonObject.toJSONString();
                EventBus.getDefault().post(addressEvent);
                finish();
            }
        });
        suggestAdapter = new BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>(R.layout.item_search_address) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, SuggestionResult.SuggestionInfo suggestionInfo) {
                // The second line joins city and district with no separator; Java string
                // concatenation prints a null part as "null".
                baseViewHolder.setText(R.id.tvSuggestName, suggestionInfo.key)
                        .setText(R.id.tvSuggestAddress, suggestionInfo.city + suggestionInfo.district);
            }
        };
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            //            搜索建议列表点击
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every suggestion row has a key and a point, because onGetSuggestionResult drops
                // the others before they reach this adapter.
                SuggestionResult.SuggestionInfo suggestionInfo = (SuggestionResult.SuggestionInfo) adapter.getData().get(position);
                // Searches within 1000 metres of the suggestion's point, using its key. The answer
                // goes to poiResultListener, which returns the first POI and closes the screen, or
                // does nothing when the answer is empty.
                keywordSearch.searchNearby(new PoiNearbySearchOption()
                        .radius(1000)
                        .keyword(suggestionInfo.key)
                        .location(suggestionInfo.pt));
            }
        });
        recySearch.setLayoutManager(new LinearLayoutManager(this));
        recySearch.setAdapter(suggestAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(poiAdapter);

        // Focus drives visibility: while the search box has focus, the suggestion list and cancel
        // button show; otherwise both hide.
        editSearch.setOnFocusChangeListener((v, hasFocus) -> setSearchVisible(v, hasFocus));
        // debounce waits until the text has been still for 500 ms, so typing "ab" quickly sends
        // one request for "ab" rather than two. debounce emits on a background scheduler, which is
        // why observeOn moves to the main thread before views and the search are touched.
        RxTextView.textChangeEvents(editSearch).debounce(500, TimeUnit.MILLISECONDS)
                .map(new Function<TextViewTextChangeEvent, String>() {
                    @Override
                    public String apply(TextViewTextChangeEvent textViewTextChangeEvent) throws Exception {
                        return textViewTextChangeEvent.text().toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Empty text clears the suggestions instead of searching. Other text is
                        // searched only within the city in tvCityName, which the location result
                        // or the city picker sets.
                        if (!TextUtils.isEmpty(s)) {
                            //发起搜索
                            suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                                    .city(tvCityName.getText().toString().trim())//限定在城市内
                                    .citylimit(true)
                                    .keyword(s)
                            );
                        } else {
                            //没有搜索内容 设置suggestAdapter为空
                            suggestAdapter.setNewData(new ArrayList<>());
                        }
                    }
                });
        //请求定位权限
        requestLocation();
        // The asset is read synchronously while the screen is set up, and the parsed list feeds
        // both code-matching loops.
        String addressJson = AssetReader.readAssetFile(this, "areacode.json");
        areaCities = JSON.parseArray(addressJson, AreaCityBean.class);
    }

    /**
     * Called from the focus listener; losing focus, for example through the cancel button, hides
     * both views.
     */
    private void setSearchVisible(View view, boolean hasFocus) {
        if (hasFocus) {
            recySearch.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            recySearch.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to be told about resume, pause and destroy by the activity that hosts it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mapView is set to null in onDestroy, hence the check here.
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // locationHelper is only set once permission is granted, so it may still be null. Stopping
        // and unregistering keeps the application's helper from calling back into this closed
        // screen.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper.unregisterListener(locationListener);
        }
        locationListener = null;
        // Turns off the location layer before the map view is destroyed and dropped.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        //销毁POI检索服务器
        nearbySearch.destroy();
        keywordSearch.destroy();
        geoCoder.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @OnClick({R.id.tvCancel, R.id.tvCityName, R.id.ivStartLocation})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCityName:
                showCityPicker();
                break;
            // Moving focus to the search box's parent takes it away from editSearch, whose focus
            // listener then hides the suggestion list and this button; the text and the list are
            // cleared after that.
            case R.id.tvCancel:
                ((View) editSearch.getParent()).setFocusable(true);
                ((View) editSearch.getParent()).setFocusableInTouchMode(true);
                ((View) editSearch.getParent()).requestFocus();
                editSearch.setText("");
                suggestAdapter.setNewData(new ArrayList<>());
                break;
            case R.id.ivStartLocation:
                // Runs a new location request, which centres the map again and reloads the nearby
                // POIs.
                requestLocation();
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void requestLocation() {
        // The consumer receives a Boolean for ACCESS_FINE_LOCATION. Only true starts location;
        // false leaves the screen as it is.
        new com.f.a.b_2(this)
                .c(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) throws Exception {
                        onPermissionResult(permission);
                    }

                    public void onPermissionResult(Boolean permission) throws Exception {
                        if (permission) {//所需权限已允许，进行下一步操作
                            // The helper is the application's locationService, fetched once and
                            // then kept.
                            if (locationHelper == null) {
                                locationHelper = ((MyApplication) context.getApplication()).locationService;
                            }
                            // The null check stops repeated taps on the location button from
                            // registering a second listener; the first one stays registered until
                            // onDestroy.
                            if (locationListener == null) {//位置监听
                                locationListener = new BDAbstractLocationListener() {
                                    @Override
                                    public void onReceiveLocation(BDLocation bdLocation) {
                                        // Kept for the city picker, which reopens with this name.
                                        currentCity = bdLocation.getCity();
                                        CityPicker.from(AddressSelectActivity.this).locateComplete(new com.zaaach.citypicker.b.c_2(bdLocation.getCity(), bdLocation.getProvince(), bdLocation.getCityCode()), 132);

                                        // This label also limits later suggestion searches to this
                                        // city.
                                        tvCityName.setText(bdLocation.getCity());

                                        // The marker takes its accuracy from getRadius() and the
                                        // reported direction at the located point.
                                        MyLocationData locData = new MyLocationData.Builder()
                                                .accuracy(bdLocation.getRadius())// 此处设置开发者获取到的方向信息，顺时针0-360
                                                .direction(bdLocation.getDirection())
                                                .latitude(bdLocation.getLatitude())
                                                .longitude(bdLocation.getLongitude())
                                                .build();
                                        baiduMap.setMyLocationData(locData);
//                                            设置地图中心点以及缩放级别
                                        MapStatus.Builder builder = new MapStatus.Builder();
                                        // Centres on the located point at zoom 18, closer than the
                                        // zoom 13 used after a city pick.
                                        builder.target(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                                                .zoom(18.0f);
                                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                                        // Region tags arrive as one ";"-separated string, and each
                                        // tag becomes its own nearby search within 1000 metres.
                                        // For "A;B" two searches run; because onGetPoiResult
                                        // replaces the rows on every non-empty answer, the rows
                                        // show whichever answer came last.
                                        if (bdLocation.getPoiRegion() != null && !TextUtils.isEmpty(bdLocation.getPoiRegion().getTags())) {
                                            String poiRegion = bdLocation.getPoiRegion().getTags();
                                            String[] poiRegionArr = poiRegion.split(";");
                                            if (poiRegionArr != null) {
                                                // A new list is started before the searches whose
                                                // answers fill it.
                                                poiList = new ArrayList<>();
                                                for (String s : poiRegionArr) {
                                                    nearbySearch.searchNearby(new PoiNearbySearchOption()
                                                            .radius(1000)
                                                            .keyword(s)
                                                            .location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
                                                }
                                            }
                                        } else if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                                            poiList = new ArrayList<>();
                                            // Without region tags, the tags of the first POI in
                                            // the location result serve as the search keyword.
                                            String tag = bdLocation.getPoiList().get(0).getTags();
                                            if (!TextUtils.isEmpty(tag)) {
                                                if (tag.contains(";")) {//tag区域搜索
                                                    if (bdLocation != null && bdLocation.getPoiRegion() != null && !TextUtils.isEmpty(bdLocation.getPoiRegion().getTags())) {
                                                        String poiRegion = bdLocation.getPoiRegion().getTags();
                                                        String[] poiRegionArr = poiRegion.split(";");
                                                        for (String s : poiRegionArr) {
                                                            nearbySearch.searchNearby(new PoiNearbySearchOption()
                                                                    .radius(1000)
                                                                    .keyword(s)
                                                                    .location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                                                            );
                                                        }
                                                    } else {
                                                        nearbySearch.searchNearby(new PoiNearbySearchOption()
                                                                .radius(1000)
                                                                .keyword(tag)
                                                                .location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                                                        );
                                                    }
                                                } else {//poi搜索
                                                    nearbySearch.searchNearby(new PoiNearbySearchOption()
                                                            .radius(1000)
                                                            .keyword(tag)
                                                            .location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()))
                                                    );
                                                }
                                            }
                                        }
                                        // Stops after the first location result, so each
                                        // requestLocation gives one update; a later tap on the
                                        // location button starts it again.
                                        locationHelper.stop();
                                    }
                                };
                                locationHelper.registerListener(locationListener);
                            }
                            // The default option is set again before each start.
                            locationHelper.setLocationOption(locationHelper.getDefaultLocationClientOption());
                            locationHelper.start();
                        }
                    }
                });
    }

    //搜索位置
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Answers from nearbySearch only. A null or empty answer is ignored and the current rows
        // stay; a non-empty one replaces the list's contents.
        if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            Log.i("poi", poiResult.toString());
            poiList.clear();
            poiList.addAll(poiResult.getAllPoi());
            poiAdapter.setNewData(poiList);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    //地图触摸监听
    private int touchAction;
    /**
     * Shared by the location fix, the map drag and the search callbacks. The fix and the drag start
     * a new list, so the rows on screen keep theirs until new results replace them.
     */
    List<PoiInfo> poiList = new ArrayList<>();
    //重新搜索的坐标
    private LatLng centerLatLng;

    /**
     * Records each touch action, so the next status-change finish can check whether it was
     * ACTION_UP.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.e("action", motionEvent.getAction() + "");
        touchAction = motionEvent.getAction();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    //地图状态改变监听 重新搜索附近poi
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Only a move that ends with the finger lifted searches again. Resetting to 0 stops the
        // animations made by code from starting a new search.
        if (touchAction == MotionEvent.ACTION_UP) {//手指触摸 移动作为搜索依据
            poiList = new ArrayList<>();
            touchAction = 0;
            //构造检索参数
            centerLatLng = mapStatus.target;
            // newVersion(1) asks for POI data in the answer. The answer, with region tags and POIs
            // within 1000 metres, arrives in onGetReverseGeoCodeResult.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(centerLatLng)
                    .newVersion(1)//1,能够获取POI信息, 0, 则不能获取,默认为0
                    .radius(1000));
        }
    }

    //地理编码去的信息 周围地理信息从这获取
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Answer to the geocode started from the city picker, which asked for that city's "市中心".
        // An error, or a result without a location, changes nothing.
        if (result != null && result.getLocation() != null) {
            if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
                //详情检索失败
                return;
            }
            double lat = result.getLocation().latitude;
            double lng = result.getLocation().longitude;
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            // Moves the marker to the geocoded point and centres the map there at zoom 13.
            baiduMap.setMyLocationData(locData);
//                                            设置地图中心点以及缩放级别
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(new LatLng(lat, lng))
                    .zoom(13.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            // Loads POIs within 1000 metres of that point for the same keyword; the answer reaches
            // onGetPoiResult and replaces the rows.
            nearbySearch.searchNearby(new PoiNearbySearchOption()
                    .radius(1000)
                    .keyword("市中心")
                    .location(new LatLng(lat, lng)));
        }
    }

    /**
     * 搜索位置名字
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A failed or missing answer leaves the list untouched.
        if (reverseGeoCodeResult == null || SearchResult.ERRORNO.NO_ERROR != reverseGeoCodeResult.error) {
            //详情检索失败
            return;
        }
        // Region tags are joined with ";" and split again. Regions "X" and "Y" give "X;Y;", and
        // split drops the trailing empty piece, leaving ["X", "Y"], so two searches start.
        String tag = "";
        List<ReverseGeoCodeResult.PoiRegionsInfo> poiRegions = reverseGeoCodeResult.getPoiRegionsInfoList();
        if (poiRegions != null) {
            for (ReverseGeoCodeResult.PoiRegionsInfo poiRegionsInfo : poiRegions) {
                tag += poiRegionsInfo.regionTag + ";";
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            String[] tagArray = tag.split(";");
            if (tagArray != null) {
                for (String s : tagArray) {
                    // Each search centres on the point the map was dragged to, not on the device
                    // location.
                    nearbySearch.searchNearby(new PoiNearbySearchOption()
                            .radius(1000)
                            .keyword(s)
                            .location(centerLatLng));
                }
            }
        } else {
            // With no region tags, the POIs from the reverse geocode are shown directly. The list
            // was renewed when the drag ended, so this does not add to old rows. A result without
            // a POI list leaves it empty.
            if (reverseGeoCodeResult.getPoiList() != null) {
                poiList.addAll(reverseGeoCodeResult.getPoiList());
            }
            poiAdapter.setNewData(poiList);
        }
    }

    /**
     * 上方搜索的搜索建议结果
     *
     * @param suggestionResult
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null or empty answer leaves the previous suggestions showing.
        if (suggestionResult != null && suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0) {
            Iterator<SuggestionResult.SuggestionInfo> it = suggestionResult.getAllSuggestions().iterator();
            while (it.hasNext()) {
                SuggestionResult.SuggestionInfo suggestionInfo = it.next();
                // Entries without a key or point are removed in place, because a tap needs both
                // for the keyword search. If all are removed, the drop-down becomes empty.
                if (TextUtils.isEmpty(suggestionInfo.key) || suggestionInfo.pt == null) {
                    it.remove();
                }
            }
            suggestAdapter.setNewData(suggestionResult.getAllSuggestions());
        }
    }

    public void showCityPicker() {
        // Five fixed hot-city entries, each built from a name, a province and a code string,
        // passed to the picker as given.
        final List<com.zaaach.citypicker.b.b_2> data = new ArrayList<>();
        data.add(new com.zaaach.citypicker.b.b_2("北京", "北京", "101010100"));
        data.add(new com.zaaach.citypicker.b.b_2("上海", "上海", "101020100"));
        data.add(new com.zaaach.citypicker.b.b_2("广州", "广东", "101280101"));
        data.add(new com.zaaach.citypicker.b.b_2("深圳", "广东", "101280601"));
        data.add(new com.zaaach.citypicker.b.b_2("杭州", "浙江", "101210101"));
        // No located city is passed here; the location listener supplies one later through
        // locateComplete.
        CityPicker.from(AddressSelectActivity.this)
                .enableAnimation(false)
                .setLocatedCity(null)
                .setHotCities(data)
                .setOnPickListener(new com.zaaach.citypicker.adapter.b_2() {
                    @Override
                    public void a(int position, com.zaaach.citypicker.b.a_2 data) {
                        // The b() text of the entry handed to a(int, ...) becomes the city label,
                        // which also limits later suggestion searches. It is then geocoded with
                        // the address "市中心", and the answer arrives in onGetGeoCodeResult.
                        tvCityName.setText(data.b());
                        geoCoder.geocode(new GeoCodeOption().city(data.b()).address("市中心"));
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void b() {
                        // In b(), a known currentCity makes reopenPicker run after a 500 ms delay.
                        // Without one, requestLocation starts, and its listener calls
                        // locateComplete itself once a location arrives.
                        if (!TextUtils.isEmpty(currentCity)) {
                            new Handler().postDelayed(() -> reopenPicker(), 500);
                        } else {
                            requestLocation();
                        }
                    }

                    private void reopenPicker() {
                        // Only the city name is known here, so the other two arguments are empty
                        // strings.
                        CityPicker.from(AddressSelectActivity.this).locateComplete(new com.zaaach.citypicker.b.c_2(currentCity, "", ""), 132);
                    }

                })
                .show();
    }
}
