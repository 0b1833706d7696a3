/*
 * Bottom-sheet dialog for picking one of four identity labels on a single wheel, reporting OK or
 * Cancel to caller-supplied listeners. initDatas stores the starting index and fills the label
 * array, which initUI needs when it binds the wheel, so initDatas has to come first. The selection
 * is kept as an index, not a label, and getTemperature returns that index.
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

public class IdentityDialog extends BaseBottomDialog implements View.OnClickListener {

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
     * Index into temp of the selected label, from 0 to 3.
     */
    private int tempChoice;
    private int defaultIdentity;
    /**
     * Static, so every instance shares one array; each sinitData call replaces it with a fresh
     * array of the same four labels.
     */
    public static String[] temp;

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
        // Unboxes the first argument as the starting index; the range check happens later in
        // initUI.
        defaultIdentity = (Integer) obj[0];
        sinitData();
    }

    public IdentityDialog(Activity context, int defaultIdentity) {
        super(context, defaultIdentity);
    }

    /**
     * Ends by calling initUI, which needs temp filled by sinitData.
     */
    public void init() {
        mTVPromotion = (TextView) findViewById(R.id.tvPromotion);
        mTVPromotion.setVisibility(View.GONE);

        mButtonOK = (FancyButton) findViewById(R.id.dialog_btnOk);
        mButtonOK.setOnClickListener(this);

        mButtonCancel = (FancyButton) findViewById(R.id.dialog_btnCancel);
        mButtonCancel.setOnClickListener(this);

        ((TextView) findViewById(R.id.dialog_title)).setText("身份");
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
            //根据本地身份取得当前默认身份是哪个
            if (defaultIdentity >= 0 && defaultIdentity <= 3) {
                tempChoice = defaultIdentity;
            } else {
                tempChoice = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tempChoice = 1;
        }

        final WheelView wheelleft = (WheelView) findViewById(R.id.pop_wv_left);

        wheelleft.setAdapter(temp);
        // The starting position is set before the change listener is added.
        wheelleft.setCurrentItem(tempChoice);
        wheelleft.addChangingListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the raw wheel index; the label can be read back as temp[tempChoice].
                tempChoice = newValue;
            }

        });

        wheelleft.setCyclic(false);
        fillResource();
    }

    public void sinitData() {
        // Callers receive the index, so reordering these labels changes the meaning of stored
        // values.
        temp = new String[]{"学生", "上班族", "产后妈妈", "其他"};
    }

    public int getTemperature() {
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
        // Needs init to have run first, because mButtonOK is looked up there.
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
        // Reports the click to the NBS instrumentation agent, then dispatches by view id; other
        // ids are ignored.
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
        // The dialog is dismissed before the listener runs. Both buttons pass 0 as which, so only
        // the listener identifies the button.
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
        // Exceptions from dismiss are printed and swallowed, so the listener still fires.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
