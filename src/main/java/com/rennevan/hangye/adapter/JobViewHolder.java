/*
 * Holds the child views of one job row, stored in the row's tag by JobListAdapter.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class JobViewHolder
{

	public Button deleteButton;
	public TextView titleView;
	public TextView descView;
}
