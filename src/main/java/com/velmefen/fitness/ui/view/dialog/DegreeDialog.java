/*
 * Bottom-sheet picker for one of four difficulty levels on a single wheel, with the selection kept
 * as an index into the static label array temp. initDatas stores the requested default index and
 * fills temp. initUI(Object...) then runs init, which binds the OK and cancel buttons, sets the
 * fixed title and calls initUI() to place the wheel. Both buttons dismiss the dialog before
 * calling their listener, and getTemperature returns the chosen index for that listener to read.
 */
package com.velmefen.fitness.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.view.FancyButton;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.ui.dialog.bottom.BaseBottomDialog;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DegreeDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * An index into temp, from 0 to 3, not a label.
     */
    private int tempChoice;
    /**
     * Static, so every instance shares it and each sinitData call replaces it.
     */
    public static String[] temp;
    private int defaultIdentity;
    protected TextView mTVPromotion;
    protected FancyButton mButtonOK;
    protected FancyButton mButtonCancel;
    protected String mTitlePromotion;
    protected DialogInterface.OnClickListener mOkClickListener;
    protected DialogInterface.OnClickListener mCancelClickListener;

    public DegreeDialog(Activity context, int defaultIdentity) {
        super(context, defaultIdentity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.bottomRootView);
    }

    @Override
    public void initUI(Object... params) {
        init();
    }

    @Override
    public void initDatas(Object... params) {
        // params[0] must be an Integer. It is unboxed, so null or another type throws.
        defaultIdentity = (int) params[0];
        sinitData();
    }

    public void init() {
        mTVPromotion = (TextView) findViewById(R.id.tvPromotion);
        mTVPromotion.setVisibility(View.GONE);
        mButtonOK = (FancyButton) findViewById(R.id.dialog_btnOk);
        mButtonOK.setOnClickListener(this);
        mButtonCancel = (FancyButton) findViewById(R.id.dialog_btnCancel);
        mButtonCancel.setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title)).setText("难易程度");
        ((TextView) findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
        initUI();
    }

    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.ll_wheelview), R.drawable.apk_all_white);
        SkinEngine.getInstance().setViewBackground(getContext(), findViewById(R.id.top_bar_height_dialog), R.drawable.roll_top);
        SkinEngine.getInstance().setViewTextColor(getContext(), ((TextView) findViewById(R.id.dialog_title)), R.color.xiyou_pink);
    }

    public void initUI() {
        try {
            // With four labels only 0 to 3 are valid. Anything else, such as 7 or -1, selects
            // index 1, the second label.
            if (defaultIdentity >= 0 && defaultIdentity <= temp.length - 1) {
                tempChoice = defaultIdentity;// 选择默认的难度
            } else {
                tempChoice = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tempChoice = 1;// 如果默认值都没有了，就选择中等难度
        }
        WheelView wheelleft = (WheelView) findViewById(R.id.pop_wv_left);
        wheelleft.setAdapter(temp);
        wheelleft.setCurrentItem(tempChoice);
        wheelleft.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel index equals the temp index, so it is stored directly.
                tempChoice = newValue;
            }
        });
        wheelleft.setCyclic(false);
        fillResource();
    }

    public void sinitData() {
        // Order matters: positions 0 to 3 are the values callers get from getTemperature.
        temp = new String[]{"简单", "一般", "困难", "艰难"};
    }

    public int getTemperature() {
        return tempChoice;
    }

    void setTitle(String title) {
    }

    /**
     * Needs init to have bound mButtonOK first. The single-argument overloads only store the
     * listener.
     */
    public void setOnOKButtonListener(String text, DialogInterface.OnClickListener onClickListener) {
        mButtonOK.setText(text);
        mOkClickListener = onClickListener;
    }

    public void setOnCancelButtonListener(String text, DialogInterface.OnClickListener onClickListener) {
        mButtonCancel.setText(text);
        mCancelClickListener = onClickListener;
    }


    public void setOnOKButtonListener(DialogInterface.OnClickListener onClickListener) {
        mOkClickListener = onClickListener;
    }

    public void setOnCancelButtonListener(DialogInterface.OnClickListener onClickListener) {
        mCancelClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.dialog_btnCancel:
                onButtonCancel();
                break;
            case R.id.dialog_btnOk:
                onButtonOK();
                break;
        }
    }


    /**
     * Dismisses before notifying, unlike the OK button in CurrWeightDialog. The listener receives
     * this dialog and which 0, and can still read getTemperature.
     */
    protected void onButtonOK() {
        dismissDialogEx();
        if (mOkClickListener != null) {
            mOkClickListener.onClick(this, 0);
        }
    }

    protected void onButtonCancel() {
        dismissDialogEx();
        if (mCancelClickListener != null) {
            mCancelClickListener.onClick(this, 0);
        }
    }

    /**
     * Prints and swallows any exception from dismiss, so the button handlers still go on to call
     * their listener.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
