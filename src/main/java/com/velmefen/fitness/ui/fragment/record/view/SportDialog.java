/*
 * Adapts a category-list sport to RecentSportDialog by copying it into a Recent first. Subclasses
 * still supply whatever RecentSportDialog leaves abstract.
 */
package com.velmefen.fitness.ui.fragment.record.view;

import android.app.Activity;

import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;

/**
 * Bottom dialog for logging a sport from the category list: RecentSportDialog (a time of day and a
 * duration, calories per minute of the default unit) for a CommonSportList.
 */
public abstract class SportDialog extends RecentSportDialog {

    public SportDialog(Activity context, CommonSportList sport) {
        super(context, toRecent(sport));
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists. Only the
     * sport fields are copied, and the rest of the Recent keeps its defaults.
     */
    private static Recent toRecent(CommonSportList sport) {
        Recent recent = new Recent();
        recent.setSport_id(sport.getId());
        recent.setName(sport.getName());
        recent.setDefault_unit_name(sport.getDefault_unit_name());
        recent.setDefault_unit_number(sport.getDefault_unit_number());
        recent.setDefault_unit_calories(sport.getDefault_unit_calories());
        return recent;
    }
}
