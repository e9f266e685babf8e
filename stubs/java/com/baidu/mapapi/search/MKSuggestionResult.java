/*
 * Stand-in for com.baidu.mapapi.search.MKSuggestionResult of the Baidu Map SDK 2.x (no registry serves the SDK):
 * named in MKSearchListener; the stand-in search never produces one.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
