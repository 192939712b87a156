/*
 * Callbacks an implementer supplies for left and right action-bar taps.
 */
package com.jalletor.taxwen.traintickets.Utils.Teamslucent.impl;

public interface ActionBarClickListener {

	public void onLeftClick();
	
	public void onRightClick();
}
