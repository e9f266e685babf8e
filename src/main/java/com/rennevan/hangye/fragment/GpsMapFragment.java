/*
 * Shows a Baidu map centred on a destination passed in the fragment arguments and plans a route
 * there from the device's last saved position. onCreate reads the destination and initialises the
 * map manager. initView then centres the map on it and places one marker. The static helpers take
 * the fragment as a parameter and keep their state in its fields. initGpsWayMenu loads the travel
 * modes into wayList, and searchRoute reads wayList[selectedWayIndex] to choose driving, transit
 * or walking. GPSService runs from onActivityCreated to onDestroy. The location receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.GpsWayMenuAdapter;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.MenuEntity;
import com.rennevan.hangye.service.GPSService;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PopupListMenu;

import java.util.ArrayList;
import java.util.List;

public class GpsMapFragment extends BaseFragment {
	
	/**
	 * Destination coordinates in degrees, read from the arguments in onCreate; getFloat yields 0
	 * when a key is absent.
	 */
	float longitude;
	float latitude;
	int locateStatus;
	
	MKSearch routeSearch;
	int routeIndex;
	String address;
	ArrayList overlayItems;
	PopupListMenu gpsWayMenu;
	/**
	 * Index into wayList of the chosen travel mode; -1 from onCreate means none has been chosen
	 * yet.
	 */
	int selectedWayIndex;
	List wayList;
	/**
	 * Cleared by searchRoute before each new search and set by cancelRouteSearch.
	 */
	boolean routeSearchCanceled;
	int locateState;
	AlertDialog confirmDialog;
	
	@Override
	public final boolean onBackPressed(){
		boolean goBack;
		//如果路线列表展示中且在规划路线界面，返回现实地图界面
		if(mapContainer.getVisibility()==View.GONE){
			mapContainer.setVisibility(View.VISIBLE);
			wayContainer.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			titleView.setText("地图导航");
			goBack=true;
		}else{
			goBack=super.onBackPressed();
		}
		return goBack;
	}
	
	/**
	 * Builds the spinner dialog once and reuses it, changing only its message. If there is no
	 * activity yet, it returns without showing anything.
	 */
	private void showProgress(String text){
		if(progressDialog==null){
			if(getMainActivity()==null){
				return;
			}
			progressDialog = new ProgressDialog(getMainActivity());
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setOnCancelListener(new GpsProgressCancelListener(this));
		}
		if(progressDialog!=null){
			progressDialog.setMessage(text);
			progressDialog.show();
		}
	}
	
	/**
	 * The dialog is built once with setCancelable(false), so it can only be closed through its OK
	 * or Cancel button. Later calls just replace the message and show it again.
	 */
	static void showConfirmDialog(GpsMapFragment fragment, String message){
		if(fragment.confirmDialog==null){
			if(fragment.getMainActivity()==null){
				return;
			}
			fragment.confirmDialog=new AlertDialog.Builder(fragment.getMainActivity()).setTitle("操作").setCancelable(false)
					.setPositiveButton("确定", new GpsConfirmOkListener(fragment))
					.setNegativeButton("取消", new GpsConfirmCancelListener(fragment)).create();
		}
		fragment.confirmDialog.setMessage(message);
		fragment.confirmDialog.show();
	}
	
	static void showProgressDialog(GpsMapFragment fragment, String text){
		fragment.showProgress(text);
	}
	
	static void initGpsWayMenu(GpsMapFragment fragment){
		// The whole block runs only while gpsWayMenu is null. The first call builds the menu,
		// caches topBarHeight, loads wayList and shows the menu; any later call does nothing.
		if(fragment.gpsWayMenu==null&&fragment.getMainActivity()!=null){
			fragment.gpsWayMenu=new PopupListMenu(fragment.getMainActivity());
			fragment.gpsWayMenu.setPopupWidth((int)fragment.getResources()
					.getDimension(ResourceUtil.getResId(fragment.getMainActivity(), "gpsway_menu_w", "dimen")));
			fragment.gpsWayMenu.setOnItemClickListener(new GpsWayItemClickListener(fragment));
			fragment.gpsWayMenu.setOnDismissListener(new GpsWayMenuDismissListener(fragment));
			fragment.topBarHeight=(int)fragment.getMainActivity().getResources()
					.getDimension(ResourceUtil.getResId(fragment.getMainActivity(), "top_bar_h", "dimen"));
			fragment.wayList=NavConfig.getNavItems(fragment.getMainActivity());
			fragment.gpsWayMenu.show(new GpsWayMenuAdapter(fragment.getMainActivity(), fragment.wayList));
		}
	}
	
	/**
	 * Precondition: wayList is loaded and selectedWayIndex points into it. With the initial -1,
	 * wayList.get throws.
	 */
	static void searchRoute(GpsMapFragment fragment){
		if(fragment.getMainActivity()!=null){
			// Preferences hold strings, and the default "0" parses to 0.0F. A zero coordinate or
			// an empty city is therefore treated as having no usable fix.
			float currentLatitude=Float.valueOf(fragment.getMainActivity().getMainApp().getPreference("latitude", "0"));
			float currentLongitude=Float.valueOf(fragment.getMainActivity().getMainApp().getPreference("longitude", "0"));
			String city=fragment.getMainActivity().getMainApp().getPreference("city", "");
			if(currentLatitude!=0.0F&&currentLongitude!=0.0F&&!city.equals("")){
				// The MKSearch is created once and bound to mapManager and the listener, then
				// reused for every later search.
				if(fragment.routeSearch==null){
					fragment.routeSearch=new MKSearch();
					fragment.routeSearch.init(fragment.mapManager, new RouteSearchListener(fragment));
				}
				MKPlanNode startNode=new MKPlanNode();
				// GeoPoint takes integer micro-degrees: a latitude of 31.5 becomes (int)(31.5*1E6)
				// = 31500000.
				startNode.pt=new GeoPoint((int)(currentLatitude*1E6), (int)(currentLongitude*1E6));
				MKPlanNode endNode=new MKPlanNode();
				endNode.pt=new GeoPoint((int)(fragment.latitude*1E6), (int)(fragment.longitude*1E6));
				fragment.routeSearchCanceled=false;
				//方式类型：1驾车，2公交，3步行
				if(((MenuEntity)fragment.wayList.get(fragment.selectedWayIndex)).getId()==1){
					fragment.routeSearch.setDrivingPolicy(0);
					fragment.routeSearch.drivingSearch(null, startNode, null, endNode);
				}else if(((MenuEntity)fragment.wayList.get(fragment.selectedWayIndex)).getId()==2){
					fragment.routeSearch.setTransitPolicy(3);
					// Only the transit search takes the city string, which is why the check above
					// requires a non-empty city.
					fragment.routeSearch.transitSearch(city, startNode, endNode);
				}else if(((MenuEntity)fragment.wayList.get(fragment.selectedWayIndex)).getId()==3){
					fragment.routeSearch.setDrivingPolicy(0);
					fragment.routeSearch.walkingSearch(null, startNode, null, endNode);
				}
			}else{
				// No usable fix: show the locating spinner and restart GPSService. Stopping first
				// means startService creates a new service instance instead of reaching one that
				// is already running.
				fragment.locateStatus=0;
				fragment.locateState=1;
				fragment.showProgress("正在定位...");
				if(fragment.getMainActivity()!=null){
					fragment.getMainActivity().stopService(new Intent(fragment.getMainActivity(), GPSService.class));
					fragment.getMainActivity().startService(new Intent(fragment.getMainActivity(), GPSService.class));
					fragment.toast=ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
							"当前地理位置信息错误，请重新定位");
				}
			}
		}
	}
	
	/**
	 * Only sets the flag; it does not stop a search already handed to MKSearch.
	 */
	static void cancelRouteSearch(GpsMapFragment fragment){
		fragment.routeSearchCanceled=true;
	}
	
	MapView mapView=null;    
	BMapManager mapManager=null; 
	
	TextView addressView,descView,titleView;
	ImageView iconView;
	ListView listView;
	LinearLayout wayContainer; 
	Button detailButton,rightButton;
	FrameLayout mapContainer;
	int topBarHeight;
	
	private View.OnClickListener clickListener=new GpsMapClickListener(this);
	
	@Override
	public final void initView(ViewGroup view) {
		super.initView(view);
		mapContainer=(FrameLayout)view.findViewById(ResourceUtil.getResId(getMainActivity(), "fl_map", "id"));
		wayContainer=(LinearLayout)view.findViewById(ResourceUtil.getResId(getMainActivity(), "ll_gpsway", "id"));
		listView=(ListView)view.findViewById(ResourceUtil.getResId(getMainActivity(),"lv_container", "id"));
		addressView=(TextView)view.findViewById(ResourceUtil.getResId(getMainActivity(),"tv_address", "id"));
		descView=(TextView)view.findViewById(ResourceUtil.getResId(getMainActivity(),"tv_desc", "id"));
		iconView=(ImageView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "iv_icon", "id"));
		view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_map", "id")).setOnClickListener(clickListener);
		locateStatus=0;
		detailButton=(Button)view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_detail", "id"));
		detailButton.setVisibility(View.GONE);
		detailButton.setOnClickListener(clickListener);
		mapView = (MapView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "my_map", "id"));
		mapView.setBuiltInZoomControls(true);
		MapController mapController = mapView.getController();
		// latitude and longitude must already be set, so this depends on onCreate having run
		// first. The same point serves as the map centre and as the single marker.
		GeoPoint point =new GeoPoint((int)(latitude* 1E6), (int)(longitude*1E6)); 
		mapController.setCenter(point);
		mapController.setZoom(12);
		Drawable icon=getResources().getDrawable(ResourceUtil.getResId(getMainActivity(), "icon_gcoding", "drawable"));
		LocationOverlay centerOverlay = new LocationOverlay(this,icon,  mapView);
		centerOverlay.addItem(new OverlayItem(point, "item1", "item1"));
		mapView.getOverlays().add(centerOverlay);
		mapView.refresh();
		view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		rightButton=(Button)view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_right", "id"));
		rightButton.setOnClickListener(clickListener);
		rightButton.setText("导航方式");
		titleView=(TextView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "tv_title", "id"));
		titleView.setText("地图导航");
		// This receiver is the one onResume registers and onPause unregisters.
		locationReceiver=new LocationReceiver(this,(byte)0x0);
		locateState=1;
	    showProgress("正在定位...");	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is initialised with the key from app metadata before the layout is assigned.
		// searchRoute later binds its MKSearch to this manager.
		mapManager = new BMapManager(getMainActivity().getMainApp()); 
		//设置地图key
		mapManager.init(MainApp.getMetaData("BAIDU_KEY"),null);
		setLayout(ResourceUtil.getResId(getMainActivity(), "gpsmap", "layout"));
		selectedWayIndex=-1;
		overlayItems=new ArrayList();
	    longitude = getArguments().getFloat("longitude");
	  	latitude = getArguments().getFloat("latitude");
	  	address=getArguments().getString("address");
	  	Log.i("XFMain", "x:"+longitude+",y"+latitude);
	}
	
	ProgressDialog progressDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(shouldLoadData()){
			createContentView();
			locateState=1;
			// GPSService is started only when the content view is built here; onDestroy stops it
			// again.
			getMainActivity().startService(new Intent(getMainActivity(), GPSService.class));
		} 
	}
	
	@Override
	public void onDestroy() {
		mapView.destroy();
		if( mapManager != null){
			 mapManager.destroy();
			 // Setting the field to null makes the null checks in onPause and onResume skip the
			 // destroyed manager.
			 mapManager=null;
		}
		getMainActivity().stopService(new Intent(getMainActivity(), GPSService.class));
		super.onDestroy();
	}
	
	private LocationReceiver locationReceiver;

	@Override
	public void onPause() {
		mapView.onPause();
		if(mapManager!=null){
			mapManager.stop();
		}
		getMainActivity().unregisterReceiver(locationReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		mapView.invalidate();
		if(mapManager!=null){
			mapManager.start();
		}
		// The broadcast action comes from a property, with AppConstants.gpsBroadcastAction as the
		// default.
		getMainActivity().registerReceiver(locationReceiver, 
				new IntentFilter(MainApp.getPropertyUtf8(
						"BROADCASTRECEVIER_GPS", AppConstants.gpsBroadcastAction)));
		super.onResume();
	}
	
	Toast toast;
	
}
