/*
 * Login callback for MsgFragmentActivity that reacts only to cancellation, by finishing that
 * activity; the failure, success, register and switch-account callbacks do nothing.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;

import com.velmefen.fitness.component.listener.BaseLoginListener;

class MsgFragmentLoginListener implements BaseLoginListener
{

    /**
     * Kept so that onCancle can close the activity that created this listener.
     */
    final MsgFragmentActivity msgFragmentActivity;

    MsgFragmentLoginListener(MsgFragmentActivity msgfragmentactivity)
    {
        msgFragmentActivity = msgfragmentactivity;
    }

    public void onCancle()
    {
        msgFragmentActivity.finish();
    }

    public void onLoginFailed(Activity activity)
    {
    }

    public void onLoginSuccess(Activity activity)
    {
    }

    public void onRegister()
    {
    }

    public void onSwitchAccount(Activity activity, String strOldToken)
    {
    }
}
