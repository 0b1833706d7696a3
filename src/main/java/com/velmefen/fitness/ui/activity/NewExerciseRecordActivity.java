/*
 * Screen that adds nothing to BaseActivity except supplying the ac_new_exercise_record layout.
 */
package com.velmefen.fitness.ui.activity;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;

public class NewExerciseRecordActivity extends BaseActivity
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.ac_new_exercise_record;
    }
}
