/*
 * Turns driving, walking and transit route results into a list of text lines for the map page.
 * Driving and walking use the steps of the first route in the first plan. Transit uses one summary
 * line per plan. showRoute drops the result if planning was cancelled or the fragment detached.
 * Otherwise it closes the progress dialog and either reports that no route was found or swaps the
 * map for the route list. The other search callbacks are left empty.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.rennevan.hangye.entity.MenuEntity;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划结果：列出路线的每一步，切换到路线列表
 */
final class RouteSearchListener implements MKSearchListener {
	final GpsMapFragment fragment;

	RouteSearchListener(GpsMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		List steps = new ArrayList();
		// Only plan 0, route 0 is used; other plans are ignored.
		if (error == 0 && result != null && result.getNumPlan() > 0) {
			addSteps(steps, result.getPlan(0).getRoute(0));
		}
		showRoute(steps);
	}

	@Override
	public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		List steps = new ArrayList();
		if (error == 0 && result != null && result.getNumPlan() > 0) {
			addSteps(steps, result.getPlan(0).getRoute(0));
		}
		showRoute(steps);
	}

	@Override
	public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		List steps = new ArrayList();
		if (error == 0 && result != null) {
			// Transit lists one content line per plan instead of per step, so two plans give two
			// lines.
			for (int i = 0; i < result.getNumPlan(); i++) {
				steps.add(result.getPlan(i).getContent());
			}
		}
		showRoute(steps);
	}

	/**
	 * Appends each step's content in route order.
	 */
	private void addSteps(List steps, MKRoute route) {
		for (int i = 0; i < route.getNumSteps(); i++) {
			steps.add(route.getStep(i).getContent());
		}
	}

	/** 取消了规划则不显示；没有路线时提示 */
	private void showRoute(List steps) {
		// Checked before touching the dialog, so a cancelled search leaves the UI unchanged.
		if (fragment.routeSearchCanceled || fragment.getMainActivity() == null) {
			return;
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		// An error, a null result and zero plans all reach here as an empty list.
		if (steps.isEmpty()) {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "没有找到合适的路线");
			return;
		}
		fragment.listView.setAdapter(new ArrayAdapter(fragment.getMainActivity(),
				android.R.layout.simple_list_item_1, steps));
		// Hides the map and the mode button while the route list is shown.
		fragment.mapContainer.setVisibility(View.GONE);
		fragment.wayContainer.setVisibility(View.VISIBLE);
		fragment.rightButton.setVisibility(View.GONE);
		// selectedWayIndex must be a valid wayList index here; a mode titled X gives the title
		// "X路线".
		fragment.titleView.setText(((MenuEntity) fragment.wayList.get(fragment.selectedWayIndex)).getTitle() + "路线");
	}

	@Override
	public final void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public final void onGetAddrResult(MKAddrInfo result, int error) {
	}

	@Override
	public final void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public final void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public final void onGetPoiDetailSearchResult(int type, int error) {
	}
}
