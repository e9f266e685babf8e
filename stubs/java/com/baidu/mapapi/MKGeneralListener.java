/*
 * Stand-in for com.baidu.mapapi.MKGeneralListener of the Baidu Map SDK 2.x (no registry serves the
 * SDK): the type of the network and key state listener BMapManager.init takes (the app passes null).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
}
