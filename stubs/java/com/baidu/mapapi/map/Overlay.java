/*
 * Stand-in for com.baidu.mapapi.map.Overlay of the Baidu Map SDK 2.x (no registry serves the SDK):
 * the base of what MapView.getOverlays() holds.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
