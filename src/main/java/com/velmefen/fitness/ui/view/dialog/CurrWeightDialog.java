/*
 * Bottom-sheet weight picker with two wheels: a whole part from 30 to 200 and a tenths digit from
 * 0 to 9. initDatas stores the default weight and builds both label arrays through sinitData.
 * initUI(Object...) runs init, which binds the buttons and title and then calls initUI() to split
 * the default into wheel positions and attach listeners. The strings tempChoice and decimalChoice
 * are the shared state: the wheel listeners write them, and onScrollFinish and the getters read
 * them. initDatas has to run before the view setup, because initUI() reads temp and tempDecimal.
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

/**
 * Subclasses supply onScrollFinish, which is called with the whole-part and fraction labels
 * whenever the left wheel stops scrolling.
 */
public abstract class CurrWeightDialog extends BaseBottomDialog implements View.OnClickListener {

    private WheelView wheelLeft;
    TextView tvTitle;

    private String[] temp;
    private String[] tempDecimal;
    /**
     * Holds the label of the selected whole part, such as "72". initUI() and the left wheel
     * listener write it.
     */
    String tempChoice;
    String decimalChoice;
    Float defaultWeight;
    protected TextView mTVPromotion;
    protected FancyButton mButtonOK;
    protected FancyButton mButtonCancel;
    protected String mTitlePromotion;
    protected DialogInterface.OnClickListener mOkClickListener;
    protected DialogInterface.OnClickListener mCancelClickListener;

    public CurrWeightDialog(Activity context, Float defaultWeight) {
        super(context, defaultWeight);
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
        // params[0] must be a Float or null. Any other type throws ClassCastException here.
        defaultWeight = (Float) params[0];
        sinitData();
    }


    /**
     * Must run after the layout is inflated, because the button setters and setTitle use the views
     * found here. The promotion text starts hidden.
     */
    public void init() {
        mTVPromotion = (TextView) findViewById(R.id.tvPromotion);
        mTVPromotion.setVisibility(View.GONE);
        mButtonOK = (FancyButton) findViewById(R.id.dialog_btnOk);
        mButtonOK.setOnClickListener(this);
        mButtonCancel = (FancyButton) findViewById(R.id.dialog_btnCancel);
        mButtonCancel.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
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
            // For a Float, String.valueOf gives text such as "72.5". A null default gives "null",
            // which has no dot and so takes the else branch.
            String strValue = String.valueOf(defaultWeight);
            if (strValue.contains(".")) {
                // Splitting at the dot turns 72.5 into "72" and "5". The whole part must lie in
                // 30..200 and the fraction text in 0..9, so 72.25 keeps "72", but its fraction
                // "25" is above 9 and falls back to "0".
                String[] tempList = strValue.split("\\.");
                String tempNow = tempList[0];
                String decimalNow = tempList[1];

                if (tempNow == null || tempNow.equals("") || Float.valueOf(tempNow) < 30 || Float.valueOf(tempNow) > 200) {
                    tempChoice = "50";// 如果默认值无效，就选择50
                } else {
                    tempChoice = tempNow;
                }
                if (decimalNow == null || decimalNow.equals("") || Float.valueOf(decimalNow) < 0 || Float.valueOf(decimalNow) > 9) {
                    decimalChoice = "0";// 如果默认值无效，就选择0
                } else {
                    decimalChoice = decimalNow;
                }
            } else {
                // This text is not range-checked. If it has no entry in temp, getCurrentPosition
                // returns the middle index, and tempChoice takes that entry so it matches the wheel.
                tempChoice = temp[getCurrentPosition(strValue, temp)];
                decimalChoice = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            tempChoice = "50";// 如果默认值无效，就选择50
            decimalChoice = "0";
        }
        // This text only shows if something makes mTVPromotion visible again, because init hides
        // it.
        mTVPromotion.setText(mTitlePromotion);
        wheelLeft = (WheelView) findViewById(R.id.pop_wv_left);
        WheelView wheelRight = (WheelView) findViewById(R.id.pop_wv_right);
        wheelLeft.setAdapter(temp);
        // tempChoice is located by its text, so "50" maps to index 20 and "72" to index 42.
        wheelLeft.setCurrentItem(getCurrentPosition(tempChoice, temp));
        wheelLeft.setCyclic(false);
        wheelLeft.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is a wheel index, so it maps straight into temp.
                tempChoice = temp[newValue];
            }
        });
        wheelLeft.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the left wheel has a scroll listener. Stopping the right wheel updates
                // decimalChoice without a callback, and the next left-wheel stop reports both
                // values.
                onScrollFinish(tempChoice, decimalChoice);
            }
        });

        wheelRight.setAdapter(tempDecimal);
        wheelRight.setCurrentItem(getCurrentPosition(decimalChoice, tempDecimal));
        wheelRight.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                decimalChoice = tempDecimal[newValue];
            }
        });

        fillResource();
    }

    /**
     * Needs init to have run first, otherwise tvTitle is null.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Pads 0..9 to two digits, so 7 becomes "07". 12 stays "12", and negatives such as -3 stay
     * "-3".
     */
    String fillTemperatureZero(int temp) {
        if (temp < 10 && temp >= 0) {
            return "0" + temp;
        } else {
            return temp + "";
        }
    }

    public abstract void onScrollFinish(String temp, String tempDecimal);


    /**
     * Builds 171 labels, "30" to "200" (30 + 170), and ten labels, "0" to "9". A whole-part label
     * sits at index value minus 30, and a fraction label at index equal to its value.
     */
    public void sinitData() {
        temp = new String[171];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = 30 + i + "";
        }
        tempDecimal = new String[10];
        for (int i = 0; i < tempDecimal.length; i++) {
            tempDecimal[i] = i + "";
        }
    }

    /**
     * Linear search by exact text. Null, empty or unmatched text yields the middle index: 85
     * ("115") for temp and 5 for tempDecimal.
     */
    int getCurrentPosition(String des, String[] tempArray) {
        if (des == null || des.equals("")) {
            return tempArray.length / 2;
        }
        for (int i = 0; i < tempArray.length; i++) {
            if (des.equals(tempArray[i])) {
                return i;
            }
        }
        return tempArray.length / 2;
    }

    /**
     * Returns label text, not a number. Callers pair it with getTemperatureDecimal, for example
     * "72" and "5" for 72.5.
     */
    public String getTemperature() {
        return tempChoice;
    }

    public String getTemperatureDecimal() {
        return decimalChoice;
    }

    /**
     * mButtonOK comes from init, so the overloads that set text work only after the view setup.
     * The single-argument overloads only store the listener.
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
     * Unlike cancel, OK does not dismiss. The listener gets this dialog and which 0, and must
     * dismiss the dialog itself if needed.
     */
    protected void onButtonOK() {
        if (mOkClickListener != null) {
            mOkClickListener.onClick(this, 0);
        }
    }

    /**
     * Dismisses first and then notifies, so the cancel listener runs on a dialog that is already
     * dismissed.
     */
    protected void onButtonCancel() {
        dismissDialogEx();
        if (mCancelClickListener != null) {
            mCancelClickListener.onClick(this, 0);
        }
    }

    /**
     * Exceptions from dismiss are printed and swallowed, so a failing dismiss never escapes the
     * click handler.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
