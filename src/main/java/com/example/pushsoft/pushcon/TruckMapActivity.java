/*
 * Shows a Baidu map of the trucks serving one production task. A fixed plant site and a job site
 * from the launching Intent are drawn as labelled circles, and truck positions fetched over HTTP
 * are fed into a cluster manager. onCreate reads the extras, builds the map and overlays, then
 * starts MyTask, and also MyTruck_FTYS_Task when ISCat is set. Both AsyncTasks parse the JSON
 * reply into MyClusterItem objects and widen the shared bounds builder. MyTask also builds a grid
 * of truck-number buttons shown in a popup, where each button reloads the map with one truck.
 * After a connected network report, a Runnable clears and reloads all trucks every 60 seconds.
 */
package com.example.pushsoft.pushcon;

import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.example.pushsoft.pushcon.Bean.MyClusterItem;
import com.example.pushsoft.pushcon.FileComm.LoadingDialog;
import com.example.pushsoft.pushcon.PopupWindow.BasePopupWindow;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.baidu.clusterutil.MarkerManager;
import com.example.pushsoft.pushcon.baidu.clusterutil.clustering.Cluster;
import com.example.pushsoft.pushcon.baidu.clusterutil.clustering.ClusterManager;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared between the anonymous listeners and the inner AsyncTasks through these
 * fields rather than passed as arguments.
 */
public class TruckMapActivity extends AppCompatActivity {
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    private Toolbar toolbar;
    private Button map_one;
    private Button map_two;
    private Button map_three;
    private Button map_four;
    private Button bstatellite;
    private Button btraffice;
    private LoadingDialog progressDialog=null;
    private Drawable one_black;
    private Drawable two_black;
    private Drawable three_black;
    private Drawable four_black;
    private Drawable one_blu;
    private Drawable two_blu;
    private Drawable three_blu;
    private Drawable four_blu;
    /**
     * CQlatitude/CQlongitude hold the fixed plant centre set in onCreate, while
     * Glatitude/Glongitude hold the job site taken from the Intent extras.
     */
    private double CQlatitude;
    private double CQlongitude;
    private double Glatitude, Glongitude;
    /**
     * cqhmPos is the plant position and gdhmPos the job-site position; both serve as centres for
     * circles, labels and camera jumps.
     */
    private LatLng cqhmPos, gdhmPos;
    /**
     * gcmc labels the job-site circle, SCRW_BH is appended to the bulk truck query, and zoom
     * selects the initial camera target, either "changqu" or "gongdi".
     */
    private String gcmc, SCRW_BH,zoom;
    /**
     * setTraffic and statellite record the current state of the two settings toggles, so each
     * click flips it.
     */
    private Boolean ISCat,setTraffic=false,statellite=false;
    private DisplayMetrics dm;
    /**
     * width sizes the truck-button grid; height starts as the screen height, but MyTask overwrites
     * it with the grid height before building the popup.
     */
    private int width,height;
    //弹出窗口
    private PopupWindow popupWindow;
    /**
     * Shows the setpopuwindo settings view from the options menu; popupWindow holds the
     * truck-button grid.
     */
    private BasePopupWindow basePopupWindow;
    private View setpopuwindo;
    //地图显示范围
    private LatLngBounds.Builder builder;
    /**
     * Owns all truck markers: every load path adds items to it, and the refresh and grid-button
     * paths clear it first.
     */
    private ClusterManager<MyClusterItem> mClusterManager;
    //定义MarkerManager管理Markers
    private MarkerManager markerManager;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it schedules the
     * periodic refresh runnable.
     */
    private Handler handler = new Handler();
    /**
     * Created and registered in onStart, and unregistered in onStop.
     */
    MyCheckNetInfo myCheckNetInfo;
    /**
     * Last connectivity value stored by getNeWorkInfo.
     */
    private Boolean netInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在使用SDK 前先初始化context信息
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_truck_map);
        //替换toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.truckMap);
        setSupportActionBar(toolbar);
        // Created once and reused: MyTask shows it, both tasks dismiss it, and the network
        // callback changes its message.
        progressDialog=LoadingDialog.createDialog(this);
        //中心点
        CQlatitude = 30.388624;
        CQlongitude = 104.056213;
        // The screen size is read before any task starts, because MyTask sizes its buttons from
        // width.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width =dm.widthPixels;
        height=dm.heightPixels;
        //初始化PopupWindow
        basePopupWindow=new BasePopupWindow(getApplicationContext());
        setpopuwindo = View.inflate(getApplicationContext(), R.layout.setpopupwindow, null);
        bstatellite=(Button)setpopuwindo.findViewById(R.id.statellite);
        btraffice=(Button)setpopuwindo.findViewById(R.id.traffice);
        // Accumulates every point included, meaning both sites and each truck position, and it is
        // never reset in this class, so the span used by MapzoomToSpan only grows.
        builder = new LatLngBounds.Builder();
        cqhmPos = new LatLng(CQlatitude, CQlongitude);
        // Precondition: the launching Intent must carry extras and a non-null "zoom" string, since
        // getExtras() or zoom.length() below is dereferenced directly.
        Bundle bundle = this.getIntent().getExtras();
        Glatitude = bundle.getDouble("GLatitude");
        Glongitude = bundle.getDouble("Glongitude");
        ISCat = bundle.getBoolean("ISCat");
        gcmc = bundle.getString("GCMC");
        SCRW_BH = bundle.getString("SCRW_BH");
        zoom=bundle.getString("zoom");
        gdhmPos = new LatLng(Glatitude, Glongitude);
        // Order matters: init() must set baiduMap before draw(), drawG() and the tasks add
        // overlays or markers.
        init();
        draw();
        drawG();
        // With ISCat, the bulk task builds only the button grid because true suppresses its
        // markers, and MyTruck_FTYS_Task loads the trucks for the FTYS_BH extra, opens the last
        // one's window and centres on it.
        if (ISCat) {
            initData(true);
            String FTYS_BH=bundle.getString("FTYS_BH");
            getTruck_FTYS_BH(FTYS_BH);
        } else {
            initData(false);
        }
        // An empty or unknown zoom value leaves the camera alone here, though a task finishing
        // later may still move it.
        if(zoom.length()>0) {
            switch (zoom){
                case "changqu": setmMapStatus(cqhmPos, 14);break;
                case "gongdi": setmMapStatus(gdhmPos, 14);break;
            }
        }
        map_one = (Button) findViewById(R.id.id_maps_one);
        map_two = (Button) findViewById(R.id.id_maps_two);
        map_three = (Button) findViewById(R.id.id_maps_three);
        map_four = (Button) findViewById(R.id.id_maps_four);
        // Bounds of 70x70 are set because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, uses the drawable's own bounds.
        one_black = getResources().getDrawable(R.drawable.changqu_black);
        one_black.setBounds(0, 0, 70, 70);
        map_one.setCompoundDrawables(null, one_black, null, null);
        two_black = getResources().getDrawable(R.drawable.quanjing_black);
        two_black.setBounds(0, 0, 70, 70);
        map_two.setCompoundDrawables(null, two_black, null, null);
        three_black = getResources().getDrawable(R.drawable.cat_black);
        three_black.setBounds(0, 0, 70, 70);
        map_three.setCompoundDrawables(null, three_black, null, null);
        four_black = getResources().getDrawable(R.drawable.gongdi_black);
        four_black.setBounds(0, 0, 70, 70);
        map_four.setCompoundDrawables(null, four_black, null, null);
        // Each bottom button performs its action, then marks itself blue and the other three
        // black, so exactly one appears selected.
        map_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setmMapStatus(cqhmPos, 14);
                setIco_blu(1);
                setIco_black(2);
                setIco_black(3);
                setIco_black(4);
            }
        });
        map_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapzoomToSpan();
                setIco_blu(2);
                setIco_black(1);
                setIco_black(3);
                setIco_black(4);
            }
        });
        map_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until MyTask has built popupWindow.
                showPopuWins();
                setIco_blu(3);
                setIco_black(2);
                setIco_black(1);
                setIco_black(4);
            }
        });
        map_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setmMapStatus(gdhmPos, 14);
                setIco_blu(4);
                setIco_black(1);
                setIco_black(2);
                setIco_black(3);
            }
        });

        // Each click switches between satellite and normal map types and updates the label to name
        // the next action.
        bstatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!statellite) {
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    statellite=true;
                    bstatellite.setText(R.string.close_statellite);
                }
                else{
                    statellite=false;
                    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    bstatellite.setText(R.string.open_statellite);
                }
            }
        });

        // Same toggle pattern for the traffic layer, tracked by setTraffic.
        btraffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!setTraffic) {
                    baiduMap.setTrafficEnabled(true);
                    setTraffic=true;
                    btraffice.setText(R.string.close_traffice);
                }
                else {
                    baiduMap.setTrafficEnabled(false);
                    setTraffic=false;
                    btraffice.setText(R.string.open_traffice);
                }
            }
        });


        // Created after init() because both managers need the live baiduMap.
        markerManager = new MarkerManager(baiduMap);
        //初始化集群管理器
        mClusterManager = new ClusterManager<MyClusterItem>(this, baiduMap,markerManager);
        //设置地图监听，当地图状态发生改变时，进行点聚合运算
        baiduMap.setOnMapStatusChangeListener(mClusterManager);
        //设置maker点击时的响应
        baiduMap.setOnMarkerClickListener(mClusterManager);
        //添加集群点击事件
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyClusterItem> cluster) {
                // Tapping a cluster centres on it at zoom 19; returning true marks the click as
                // handled.
                setmMapStatus(cluster.getPosition(), 19);
                return true;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyClusterItem>() {
            @Override
            public boolean onClusterItemClick(MyClusterItem item) {
                // The marker bitmap height is passed as the last argument and becomes the info
                // window's negated vertical offset in showLocation.
                showLocation(item.getFTYS_BH(),item.getFTYS_CLBH(),item.getFTYS_CPH(),item.getSJXM(),
                        item.getZY(),item.getFTYS_MTM(),item.getAngle(),item.getSpeed(),item.getlatitude(),
                        item.getlongitude(),item.getoil(),item.getyj(),item.getYSSL(),item.getLJSL(),
                        item.getLJCC(),item.getYCZT(),item.getBitmapDescriptor().getBitmap().getHeight());
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both site positions are included on every call, so the span always covers them even when no
     * truck was loaded. Does nothing before init() sets baiduMap.
     */
    public void MapzoomToSpan() {
        if (baiduMap != null) {
            builder.include(cqhmPos);
            builder.include(gdhmPos);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver is registered for connectivity changes; on a connected report its
        // callback restores the loading message and schedules the first refresh 60 seconds later,
        // in place of any refresh still pending.
        myCheckNetInfo=new MyCheckNetInfo();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo,intentFilter);
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean info) {
                if(info){
                    progressDialog.setMessage(R.string.loading);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,60000);
                }
                else {
                    // When disconnected, the dialog stays visible with the no-network message
                    // until a task dismisses it.
                    progressDialog.setMessage(R.string.NotNetWork);
                    progressDialog.show();
                }
                getNeWorkInfo(info);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes onStart's work: the receiver is released and pending refreshes are removed, so
        // the runnable does not fire while the activity is stopped; onStart starts both again.
        unregisterReceiver(myCheckNetInfo);
        handler.removeCallbacks(runnable);
    }

    private void getNeWorkInfo(Boolean netInfo) {
        this.netInfo=netInfo;
    }

    //每分钟刷新一次车辆位置
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this,60000);
        }

        void update(){
            // Clearing first keeps reloaded markers from stacking on the old ones; initData(false)
            // then re-adds all trucks and refits the span.
            mClusterManager.clearItems();
            initData(false);
            Toast.makeText(getApplicationContext(), R.string.freshen, Toast.LENGTH_LONG).show();
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu map view is told of resume and pause so it follows the activity lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Opens the settings popup under the menu item. The same inflated setpopuwindo view is
            // reused each time, so the toggle labels keep their state.
            case R.id.map_set:
                View itemView = findViewById(R.id.map_set);
                basePopupWindow.setContentView(setpopuwindo);
                basePopupWindow.showAsDropDown(itemView, 10, 10);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        mapView = (TextureMapView) findViewById(R.id.truck_BMap_View);
        // baiduMap is the handle that every other method draws on or moves.
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    //设置地图中心点和缩放级别
    private void setmMapStatus(LatLng hmPos, int zoom) {
        // Only target and zoom are set, so every camera jump in this class goes through this
        // single path.
        MapStatus.Builder mMapStatus = new MapStatus.Builder();
        mMapStatus = mMapStatus.target(hmPos).zoom(zoom);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus.build());
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    //绘制圆形图
    private void draw() {
        // Draws a circle of radius 500 around the plant with semi-transparent fill and stroke,
        // then labels it with a fixed text.
        CircleOptions options = new CircleOptions();
        options.center(cqhmPos).radius(500)
                .fillColor(0x60FF0000).stroke(new Stroke(2, 0x6000FF00));
        baiduMap.addOverlay(options);
        shoewtextOption("示例厂区", cqhmPos);
    }

    private void drawG() {
        CircleOptions options = new CircleOptions();
        // The job-site circle uses the snow colour resource for both fill and stroke and is
        // labelled with gcmc from the Intent.
        options.center(gdhmPos).radius(500)
                .fillColor(getResources().getColor(R.color.snow)).stroke(new Stroke(2, getResources().getColor(R.color.snow)));
        baiduMap.addOverlay(options);
        shoewtextOption(gcmc, gdhmPos);
    }

    //绘制文字标签
    private void shoewtextOption(String string, LatLng hmPos) {
        // Both site labels go through here with the same styling; only the text and position
        // differ.
        OverlayOptions textOption = new TextOptions()
                .bgColor(0xAAFFFF00)
                .fontSize(24)
                .fontColor(0xFFFF00FF)
                .text(string)
                .rotate(0)
                .position(hmPos);
        baiduMap.addOverlay(textOption);
    }

    //显示车辆信息窗口
    private void showLocation(String BH, String CLBH, String Plate, String Driver, String Cargo, String Time, double Angle, double Speed, double Latitude, double Longitude, double oil,double yj,double YSSL,double LJSL,double LJCC,Integer YCZT, Integer height) {
        // messages stays null for a YCZT value without a case, which leaves the status TextView
        // empty.
        String messages = null;
        LatLng hmPos = new LatLng(Latitude, Longitude);
        // Maps the YCZT codes 0, 1, 2, 3, 6, 7 and 10 to a status word appended to the state
        // label.
        switch (YCZT){
            case 0:messages=getString(R.string.state)+"无";break;
            case 1:messages=getString(R.string.state)+"受命";break;
            case 2:messages=getString(R.string.state)+"去程";break;
            case 3:messages=getString(R.string.state)+"到达";break;
            case 6:messages=getString(R.string.state)+"反程";break;
            case 7:messages=getString(R.string.state)+"返回";break;
            case 10:messages=getString(R.string.state)+"完成";break;
        }
        // An empty cargo string is replaced by a fixed placeholder text; Cargo must not be null.
        String ZY = Cargo.length() <= 0 ? "&停转" : Cargo;
        String PH = getString(R.string.CLBH) + Plate;
        String TIM = getString(R.string.time) +Time;
        String YSD = getString(R.string.FTYS_BH) + BH;
        String SD = getString(R.string.speed) + Speed;
        // Doubles concatenate with a decimal part, so YSSL 8, LJSL 24 and LJCC 3 show as 8.0m³,
        // 24.0m³ and 3.0 after their labels.
        String YSL = getString(R.string.YSSL) + YSSL + "m³ "+getString(R.string.LJSL)+LJSL+"m³ "+getString(R.string.LJCC)+LJCC;
        String postion = getString(R.string.ZY) + ZY + "  " + getString(R.string.oil) + oil+"L";
        // A new view is inflated for each call, so the window shows only the values passed in.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_item_layout, null);
        TextView marker_BH = (TextView) view.findViewById(R.id.my_marker_BH);
        TextView marker_CPH = (TextView) view.findViewById(R.id.my_marker_CPH);
        TextView marker_YCZT=(TextView) view.findViewById(R.id.my_marker_YCZT);
        TextView marker_FTYS_MTM = (TextView) view.findViewById(R.id.my_marker_FTYS_MTM);
        TextView marker_YSD = (TextView) view.findViewById(R.id.my_marker_YSD);
        TextView marker_SD = (TextView) view.findViewById(R.id.my_marker_SD);
        TextView marker_YSL=(TextView)view.findViewById(R.id.my_marker_YSL);
        TextView marker_postion = (TextView) view.findViewById(R.id.my_marker_postion);
        marker_BH.setText(CLBH);
        marker_CPH.setText(PH);
        marker_YCZT.setText(messages);
        marker_FTYS_MTM.setText(TIM);
        marker_YSD.setText(YSD);
        marker_SD.setText(SD);
        marker_YSL.setText(YSL);
        marker_postion.setText(postion);

        // Tapping the window hides it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baiduMap.hideInfoWindow();
            }
        });
        //设置infoWindow
        InfoWindow infoWindow = new InfoWindow(view, hmPos, -height);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Starts MyTask for all trucks of SCRW_BH. The flag travels as the third string argument, and
     * true stops the task from adding markers, so only the button grid is built.
     */
    private void initData( Boolean ISFTYS_PJ) {
        MyTask task = new MyTask();
        task.execute("Cheliangdiaodu/getTruck_Marker", "/SCRW_BH/" + SCRW_BH, String.valueOf(ISFTYS_PJ));
    }

    /**
     * Loads trucks for one dispatch or truck number, adds them as markers, and opens the info
     * window for the last record. Results travel through fields and items, because doInBackground
     * always returns null.
     */
    class MyTruck_FTYS_Task extends AsyncTask<String, Void, List<OverlayOptions>> {
        double Angle;
        String FTYS_BH;
        String FTYS_CLBH;
        String FTYS_CPH;
        String FTYS_MTM;
        String ZY;
        double Speed;
        double oil;
        String SJXM;
        double latitude;
        double longitude;
        double yj;
        double YSSL;
        double LJSL;
        double LJCC;
        Integer YCZT;
        Integer heighi;
        MyClusterItem myClusterItem;
        //集合
        List<MyClusterItem> items = new ArrayList<MyClusterItem>();

        @Override
        protected List<OverlayOptions> doInBackground(String... strings) {
            try {
                String jsonString = GetHttpUrl.PosTruckMethod(strings[0], strings[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // A positive status means results are present; otherwise FTYS_BH stays null and
                // onPostExecute only dismisses the dialog.
                if (jsonObject.getInt("status") > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    // Each record overwrites the scalar fields, so after the loop they describe
                    // the last record, while every record is kept in items.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item =(JSONObject)jsonArray.opt(i);
                        FTYS_CLBH = item.getString("CLBH").trim();
                        FTYS_BH = item.getString("PJBH").trim();
                        latitude = item.getDouble("latitude");
                        longitude = item.getDouble("longitude");
                        Angle = item.getDouble("Angle");
                        Speed = item.getDouble("rate");
                        ZY = item.getString("ZY");
                        FTYS_CPH = item.getString("CPH");
                        FTYS_MTM = item.getString("FTYS_MTM");
                        YSSL=item.getDouble("YSSL");
                        LJSL=item.getDouble("LJSL");
                        LJCC=item.getDouble("LJCC");
                        oil=item.getDouble("oil");
                        SJXM=item.getString("SJXM");
                        yj=item.getDouble("yj");
                        YCZT=item.getInt("YCZT");
                        myClusterItem = new MyClusterItem(getApplicationContext(), FTYS_BH, FTYS_CLBH, FTYS_CPH, SJXM, ZY, FTYS_MTM, Angle, Speed, latitude, longitude,oil,yj,YSSL,LJSL,LJCC,YCZT);
                        items.add(myClusterItem);
                        // The last item's marker bitmap height is kept as the info window offset.
                        heighi=myClusterItem.getBitmapDescriptor().getBitmap().getHeight();
                        // Widens the shared bounds so a later MapzoomToSpan also covers these
                        // trucks.
                        builder.include(new LatLng(latitude, longitude));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<OverlayOptions> overlayOptionses) {
            super.onPostExecute(overlayOptionses);
            // A non-null FTYS_BH means at least one record was parsed: markers are added, then the
            // last truck's window opens and the camera centres on it at zoom 14.
            if (FTYS_BH != null) {
                mClusterManager.addItems(items);
                showLocation(FTYS_BH, FTYS_CLBH, FTYS_CPH, SJXM, ZY, FTYS_MTM, Angle, Speed, latitude, longitude,oil, yj,YSSL,LJSL,LJCC,YCZT,heighi);
                LatLng latLng = new LatLng(latitude, longitude);
                setmMapStatus(latLng, 14);
            }
            // Dismissed on every outcome, including an empty or failed reply.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads all trucks for the task, optionally adds them as markers, and builds the popup grid of
     * truck-number buttons; results pass through fields, as in the other task.
     */
    class MyTask extends AsyncTask<String, Void, List<OverlayOptions>> {
        double Angle;
        double latitude;
        double longitude;
        double oil;
        double yj;
        String FTYS_BH, FTYS_CLBH, FTYS_CPH, FTYS_MTM, ZY, SJXM;
        Boolean ISFTYS_PJ=false;
        double Speed;
        double YSSL;
        double LJSL;
        double LJCC;
        Integer YCZT;
        //集合
        List<MyClusterItem> items = new ArrayList<MyClusterItem>();
        /**
         * The popup's content, filled during doInBackground and wrapped in popupWindow in
         * onPostExecute.
         */
        RelativeLayout layout=new RelativeLayout(getApplicationContext());
        /**
         * The square button side: ten buttons per row share the screen width less 70 pixels. For
         * example, width 1080 gives (1080-70)/10 = 101.
         */
        int LayoutWith=(width-70)/10;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for every bulk load, including each periodic refresh.
            progressDialog.show();
        }

        @Override
        protected List<OverlayOptions> doInBackground(String... strings) {
            try {
                Button Btn[];
                String jsonString = GetHttpUrl.PosTruckMethod(strings[0], strings[1]);
                // strings[2] is the flag from initData; true skips marker parsing but still
                // creates a button for each record.
                ISFTYS_PJ=Boolean.parseBoolean(strings[2]);
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.getInt("status") > 0) {
                    int k,j=-1;
                    // Btn is sized from status, so status must be at least the length of results
                    // for Btn[i] to stay in range.
                    Btn = new Button[jsonObject.getInt("status")];
                    layout.setBackgroundResource(R.color.gray);
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item =(JSONObject)jsonArray.opt(i);
                        if(!ISFTYS_PJ) {
                            FTYS_CLBH = item.getString("CLBH").trim();
                            FTYS_BH = item.getString("PJBH").trim();
                            latitude = item.getDouble("latitude");
                            longitude = item.getDouble("longitude");
                            Angle = item.getDouble("Angle");
                            Speed = item.getDouble("rate");
                            ZY = item.getString("ZY");
                            FTYS_CPH = item.getString("CPH");
                            FTYS_MTM = item.getString("FTYS_MTM");
                            YSSL=item.getDouble("YSSL");
                            LJSL=item.getDouble("LJSL");
                            LJCC=item.getDouble("LJCC");
                            oil=item.getDouble("oil");
                            SJXM=item.getString("SJXM");
                            yj=item.getDouble("yj");
                            YCZT=item.getInt("YCZT");
                            builder.include(new LatLng(latitude, longitude));
                            items.add(new MyClusterItem(getApplicationContext(), FTYS_BH, FTYS_CLBH, FTYS_CPH, SJXM, ZY, FTYS_MTM, Angle, Speed, latitude, longitude,oil,yj,YSSL,LJSL,LJCC,YCZT));
                        }
                       Btn[i]=new Button(TruckMapActivity.this);
                       Btn[i].setBackgroundResource(R.drawable.catcircle);
                       Btn[i].setTextSize(8);
                       // Id and tag hold the index, and the text holds the truck number that a
                       // click later sends to getTruck_YSCL.
                       Btn[i].setId(i);
                       Btn[i].setText(item.getString("CLBH").trim());
                       RelativeLayout.LayoutParams btParams=new RelativeLayout.LayoutParams(LayoutWith,LayoutWith);
                        //每行10个按钮
                        if((i%10)==0)j++;
                        // Example with LayoutWith 101: index 23 is row 2, column 3, giving
                        // topMargin 202 and leftMargin (101+5)*3+20 = 338. height becomes 303, the
                        // bottom of that row, and its final value sizes the popup.
                        k=LayoutWith*j;
                        height=LayoutWith+k;
                        btParams.leftMargin= (LayoutWith+5)*(i%10)+20;
                        btParams.topMargin=k;
                        layout.addView(Btn[i],btParams);
                    }
                    // In a second pass each tag holds the index, so a click reads that button's
                    // text from Btn, clears all markers and loads only that truck.
                    for(int i=0;i<=Btn.length-1;i++){
                        Btn[i].setTag(i);
                        Btn[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int ID=(Integer)v.getTag();
                                mClusterManager.clearItems();
                                getTruck_YSCL((String)Btn[ID].getText());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<OverlayOptions> overlayOptionses) {
            super.onPostExecute(overlayOptionses);
          // Markers and the refit run only for a full load; in ISCat mode, MyTruck_FTYS_Task
          // places the markers.
          if(!ISFTYS_PJ) {
              mClusterManager.addItems(items);
              MapzoomToSpan();
          }
            // Each load replaces the popup with a new one, sized to the screen width and the grid
            // height left in height.
            popupWindow=new PopupWindow(layout,width,height);
            popupWindow.setContentView(layout);
            popupWindow.setFocusable(true);
            // Focusable and outside-touchable with a background drawable lets a tap outside
            // dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            progressDialog.dismiss();
        }
    }

    /**
     * Places the grid popup so its bottom edge meets the top of map_three. For example, a button
     * top at 1700 with popup height 303 gives y 1397.
     */
    private void showPopuWins() {
        if (popupWindow != null) {
            int[] location = new int[2];
            map_three.getLocationOnScreen(location);
            popupWindow.showAtLocation(map_three, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        }
    }

    /**
     * Looks up trucks by dispatch number and hands the reply to MyTruck_FTYS_Task.
     */
    private void getTruck_FTYS_BH(String FTYS_BH) {
        MyTruck_FTYS_Task myTruck_ftys_task = new MyTruck_FTYS_Task();
        myTruck_ftys_task.execute("Cheliangdiaodu/getTruck_Marker_FTYS_BH", "/FTYS_BH/" + FTYS_BH, String.valueOf(false));
    }

    /**
     * Called from a grid button after the markers were cleared, so the map then shows only this
     * truck and its info window.
     */
    private void getTruck_YSCL(String YSCL_BH){
        MyTruck_FTYS_Task myTruck_ftys_task = new MyTruck_FTYS_Task();
        myTruck_ftys_task.execute("Cheliangdiaodu/getTruck_Marker_YSCL_BH", "/YSCL_BH/" + YSCL_BH);
    }
    /**
     * Restores the black, unselected icon for buttons 1 to 4, reloading the drawable each time;
     * other numbers do nothing.
     */
    private void setIco_black(int Noid){
        switch (Noid){
            case 1:
                one_black = getResources().getDrawable(R.drawable.changqu_black);
                one_black.setBounds(0, 0, 70, 70);
                map_one.setCompoundDrawables(null, one_black, null, null);break;
            case 2:
                two_black = getResources().getDrawable(R.drawable.quanjing_black);
                two_black.setBounds(0, 0, 70, 70);
                map_two.setCompoundDrawables(null, two_black, null, null);break;
            case 3:
                three_black = getResources().getDrawable(R.drawable.cat_black);
                three_black.setBounds(0, 0, 70, 70);
                map_three.setCompoundDrawables(null, three_black, null, null);break;
            case 4:
                four_black = getResources().getDrawable(R.drawable.gongdi_black);
                four_black.setBounds(0, 0, 70, 70);
                map_four.setCompoundDrawables(null, four_black, null, null);break;
        }
    }
    /**
     * The blue counterpart of setIco_black, used to mark the selected button.
     */
    private void setIco_blu(int Noid){
        switch (Noid) {
            case 1:
                one_blu = getResources().getDrawable(R.drawable.changqu);
                one_blu.setBounds(0, 0, 70, 70);
                map_one.setCompoundDrawables(null, one_blu, null, null);
                break;
            case 2:
                two_blu = getResources().getDrawable(R.drawable.quanjing);
                two_blu.setBounds(0, 0, 70, 70);
                map_two.setCompoundDrawables(null, two_blu, null, null);
                break;
            case 3:
                three_blu = getResources().getDrawable(R.drawable.cat);
                three_blu.setBounds(0, 0, 70, 70);
                map_three.setCompoundDrawables(null, three_blu, null, null);
                break;
            case 4:
                four_blu = getResources().getDrawable(R.drawable.gongdi);
                four_blu.setBounds(0, 0, 70, 70);
                map_four.setCompoundDrawables(null, four_blu, null, null);
                break;
        }
    }
}
