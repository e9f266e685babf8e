/*
 * Receives a no-argument notification when a tap occurs; implementers define the response.
 */
package com.rennevan.hangye.adapter;

public interface PicDetailTapCallback
{

	public abstract void onTap();
}
