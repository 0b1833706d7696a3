/*
 * Bottom-sheet dialog for picking a height in whole centimetres on a wheel from 120 to 199,
 * reporting OK or Cancel to caller-supplied listeners. initDatas stores the starting height and
 * builds the wheel's string arrays. initUI then finds the views, wires both buttons and positions
 * the wheel, so initDatas must run first or the array lookups fail. The wheel listener keeps
 * tempChoice in step with the visible item, and getTemperature hands that string back, for example
 * inside the OK listener.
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

public class HeightDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * 标题
     */
    protected String mTitlePromotion;
    protected TextView mTVPromotion;

    protected FancyButton mButtonOK;
    protected FancyButton mButtonCancel;
    protected DialogInterface.OnClickListener mOkClickListener;
    protected DialogInterface.OnClickListener mCancelClickListener;
    /**
     * Selected height as a string, e.g. "175"; once initUI has run it is always one of the entries
     * of temp.
     */
    String tempChoice;
    /**
     * Wheel labels "120" through "199"; index i holds i + 120.
     */
    private String[] temp;
    private String[] tempDecimal;
    private int defautlHeight;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_wheel_2;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.bottomRootView);
    }

    @Override
    public void initUI(Object... obj) {
        init();
    }

    @Override
    public void initDatas(Object... obj) {
        // Unboxes the first argument as the starting height; a missing or non-Integer argument
        // throws here.
        defautlHeight = (Integer) obj[0];
        sinitData();
    }

    public HeightDialog(Activity context, int defautlHeight) {
        super(context, defautlHeight);
    }

    /**
     * Must run after sinitData, because the no-arg initUI it ends with indexes temp.
     */
    public void init() {
        mTVPromotion = (TextView) findViewById(R.id.tvPromotion);
        mTVPromotion.setVisibility(View.GONE);

        mButtonOK = (FancyButton) findViewById(R.id.dialog_btnOk);
        mButtonOK.setOnClickListener(this);

        mButtonCancel = (FancyButton) findViewById(R.id.dialog_btnCancel);
        mButtonCancel.setOnClickListener(this);

        ((TextView) findViewById(R.id.dialog_title)).setText("身高");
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
            tempChoice = String.valueOf(defautlHeight);// 默认de身高
        } catch (Exception e) {
            e.printStackTrace();
            tempChoice = "160";
        }
        mTVPromotion.setText(mTitlePromotion);
        final WheelView wheelLeft = (WheelView) findViewById(R.id.pop_wv_left);
        final WheelView wheelRight = (WheelView) findViewById(R.id.pop_wv_right);

        wheelLeft.setAdapter(temp);
        // Maps the stored height to a wheel index, then rewrites tempChoice from the array. An
        // out-of-range start such as 210 therefore becomes the middle entry "160" instead of
        // staying unlisted.
        int position = getCurrentPosition(tempChoice, temp);
        tempChoice = temp[position];
        wheelLeft.setCurrentItem(position);
        // Non-cyclic, so scrolling stops at 120 and 199 instead of wrapping around.
        wheelLeft.setCyclic(false);
        wheelLeft.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel index, so temp[newValue] is the height label now shown.
                tempChoice = temp[newValue];
            }

        });

        // Skin colours are applied last, after the wheel is set up.
        fillResource();
    }

    public void sinitData() {
        // 80 entries cover 120..199; 200 and above cannot be chosen.
        temp = new String[80];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = (i + 120) + "";
        }

        tempDecimal = new String[10];
        for (int i = 0; i < tempDecimal.length; i++) {
            tempDecimal[i] = i + "";
        }
    }

    /**
     * 根据数据源获取当前数据的位置
     *
     * @param currentStr
     * @param arrayData
     * @return
     */
    int getCurrentPosition(String currentStr, String[] arrayData) {
        // Null or empty input falls back to the middle index, 80 / 2 = 40.
        if ((currentStr == null) || currentStr.equals(""))
            return arrayData.length / 2;
        // Linear scan by exact string match: "175" gives 55, while "175.0" matches nothing and
        // also falls back to the middle.
        for (int i = 0; i < arrayData.length; i++) {
            if (currentStr.equals(arrayData[i]))
                return i;
        }
        return arrayData.length / 2;
    }

    public String getTemperature() {
        return tempChoice;
    }

    void setTitle(String title) {

    }

    /**
     * Set the OK button.
     *
     */
    public void setOnOKButtonListener(String title,
                                      DialogInterface.OnClickListener onOKClickListeners) {
        // Requires init to have run, since mButtonOK is only looked up there.
        mButtonOK.setText(title);
        mOkClickListener = onOKClickListeners;
    }

    /**
     * Set the Cancel button.
     *
     */
    public void setOnCancelButtonListener(String title,
                                          DialogInterface.OnClickListener onCancelClickListeners) {
        mButtonCancel.setText(title);
        mCancelClickListener = onCancelClickListeners;
    }

    /**
     * Set the OK button.
     *
     */
    public void setOnOKButtonListener(
            DialogInterface.OnClickListener onOKClickListeners) {
        // Replaces any listener set earlier and leaves the button text unchanged.
        mOkClickListener = onOKClickListeners;
    }

    /**
     * Set the Cancel button.
     *
     */
    public void setOnCancelButtonListener(
            DialogInterface.OnClickListener onCancelClickListeners) {
        mCancelClickListener = onCancelClickListeners;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS instrumentation agent, then dispatches on the view id;
        // clicks from other ids have no effect.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.dialog_btnOk:
                onButtonOK();
                break;
            case R.id.dialog_btnCancel:
                onButtonCancel();
                break;
        }
    }

    protected void onButtonOK() {
        // Dismisses before notifying, so the listener runs while the dialog is closing. tempChoice
        // keeps its value, so getTemperature still works inside the callback. Both buttons pass 0
        // as which, so callers tell them apart only by which listener fires.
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

    public void dismissDialogEx() {
        // Any exception from dismiss is printed and swallowed, so the listener call that follows
        // still happens.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
