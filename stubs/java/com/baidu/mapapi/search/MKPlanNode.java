/*
 * Stand-in for com.baidu.mapapi.search.MKPlanNode of the Baidu Map SDK 2.x (no registry serves the
 * SDK): the start or end of a route search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
