/*
 * Callbacks reporting the outcome of modifying or retrieving a password.
 */
package com.velmefen.fitness.component.listener;

public interface IPasswordListener {
	public void onModifySuccess(String newPassword);
	public void onCancle();
	public void onFailed();
	public void onGetSuccess(String newPassword);
}
