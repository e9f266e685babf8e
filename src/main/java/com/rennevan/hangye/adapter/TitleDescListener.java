/*
 * Receives the list item whose delete button was clicked.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

public interface TitleDescListener
{

	public abstract void onDelete(ListItem i);
}
