/*
 * Callback receiving the index of the tab the click handler reports.
 */
package com.rennevan.hangye.view;

public interface TabSelectListener
{

    public abstract void onTabSelected(int i);
}
