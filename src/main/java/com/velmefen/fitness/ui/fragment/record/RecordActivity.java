/*
 * Hosts three switchable pages (calorie, vegetable and sport lists) as fragments in the
 * R.id.fl_pop container, chosen through a FancySelectButton. onCreate first recovers any fragments
 * the FragmentManager kept under the tags "food", "vegetable" and "sport", then opens page 0. Each
 * later selection goes through onSelect into swith2Page. swith2Page shows or adds the chosen
 * fragment, hides the other two when they are added, counts an event on a real page change and
 * commits one transaction. currentPosition is the only record of which page is showing.
 */
package com.velmefen.fitness.ui.fragment.record;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment.CalorieFragment;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment.SportFrament;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment.VegetableFragment;
import com.velmefen.fitness.ui.view.FancySelectButton;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

@SuppressLint({"NewApi"})
public class RecordActivity extends BaseActivity
  implements View.OnClickListener, FancySelectButton.OnSelectListener
{
  private CalorieFragment foodFragment;
  private FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private FancySelectButton hand_select;
  // -1 means no page yet, so the first swith2Page(0) from onCreate counts as a change: needAnim is
  // true, currentPosition becomes 0, an event is counted and the transaction commits.
  private int currentPosition = -1;
  private SportFrament sportFrament;
  private VegetableFragment vegetableFragment;

  protected int getLayoutId()
  {
    return R.layout.jl_home;
  }

  public static Intent getNotifyIntent(Context mContext)
  {
    Intent localIntent = new Intent(mContext, RecordActivity.class);
    localIntent.putExtra("is_from_notify", true);
    localIntent.addFlags(268435456);
    return localIntent;
  }

  @SuppressLint({"NewApi"})
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getTitleBar().setCustomTitleBar(R.layout.jl_food_head);
    ImageView localImageView = (ImageView)findViewById(R.id.back);
    localImageView.setOnClickListener(this);
    FragmentManager restoredManager = getFragmentManager();
    // Reuses fragments left in the manager after the activity is recreated, so swith2Page shows
    // them instead of adding second copies; these tags must match the ones passed to add in
    // swith2Page.
    this.foodFragment = (CalorieFragment)restoredManager.findFragmentByTag("food");
    this.vegetableFragment = (VegetableFragment)restoredManager.findFragmentByTag("vegetable");
    this.sportFrament = (SportFrament)restoredManager.findFragmentByTag("sport");
    swith2Page(0);
    this.hand_select = ((FancySelectButton)findViewById(R.id.hand_select));
    this.hand_select.setOnSelectedListener(this);
  }

  public void onClick(View v)
  {
    NBSEventTrace.onClickEvent(v);
    switch (v.getId())
    {
    default:
      return;
    case R.id.back:
      finish();
      return;
    }
  }

  @SuppressLint({"NewApi"})
  public void onSelect(int position)
  {
    // Only positions 0, 1 and 2 reach swith2Page; any other value is ignored.
    switch (position)
    {
    case 0:
      swith2Page(0);
      return;
    case 1:
      swith2Page(1);
      return;
    case 2:
      swith2Page(2);
      return;
    default:
      return;
    }
  }

  private void swith2Page(int position)
  {
    // needAnim is true only when switching to a different page
    boolean needAnim = true;
    if (this.currentPosition == position)
    {
      needAnim = false;
    }
    else
    {
      this.currentPosition = position;
      needAnim = true;
    }
    this.fragmentManager = getFragmentManager();
    this.fragmentTransaction = this.fragmentManager.beginTransaction();
    switch (position)
    {
    case 0:
      if (needAnim)
        EventsUtils.getInstance().countEvent(getApplicationContext(), "kll-cjsw", -334, null);
      if (this.foodFragment == null)
        this.foodFragment = new CalorieFragment();
      if (this.foodFragment.isAdded())
      {
        this.fragmentTransaction.show(this.foodFragment);
        // Reselecting the page already shown returns here before commitAllowingStateLoss, so the
        // pending show is dropped and nothing is hidden.
        if (!needAnim)
          return;
      }
      else
      {
        this.fragmentTransaction.add(R.id.fl_pop, this.foodFragment, "food");
      }
      // The other fragments are hidden only if they exist and are added to this manager.
      if ((this.vegetableFragment != null) && (this.vegetableFragment.isAdded()))
        this.fragmentTransaction.hide(this.vegetableFragment);
      if ((this.sportFrament != null) && (this.sportFrament.isAdded()))
        this.fragmentTransaction.hide(this.sportFrament);
      break;
    case 1:
      if (needAnim)
        EventsUtils.getInstance().countEvent(getApplicationContext(), "kll-cy", -334, null);
      if (this.vegetableFragment == null)
        this.vegetableFragment = new VegetableFragment();
      if (this.vegetableFragment.isAdded())
      {
        this.fragmentTransaction.show(this.vegetableFragment);
        if (!needAnim)
          return;
      }
      else
      {
        this.fragmentTransaction.add(R.id.fl_pop, this.vegetableFragment, "vegetable");
      }
      if ((this.foodFragment != null) && (this.foodFragment.isAdded()))
        this.fragmentTransaction.hide(this.foodFragment);
      if ((this.sportFrament != null) && (this.sportFrament.isAdded()))
        this.fragmentTransaction.hide(this.sportFrament);
      break;
    case 2:
      if (needAnim)
        EventsUtils.getInstance().countEvent(getApplicationContext(), "kll-ydxm", -334, null);
      if (this.sportFrament == null)
        this.sportFrament = new SportFrament();
      if (this.sportFrament.isAdded())
      {
        this.fragmentTransaction.show(this.sportFrament);
        if (!needAnim)
          return;
      }
      else
      {
        this.fragmentTransaction.add(R.id.fl_pop, this.sportFrament, "sport");
      }
      if ((this.foodFragment != null) && (this.foodFragment.isAdded()))
        this.fragmentTransaction.hide(this.foodFragment);
      if ((this.vegetableFragment != null) && (this.vegetableFragment.isAdded()))
        this.fragmentTransaction.hide(this.vegetableFragment);
      break;
    default:
      break;
    }
    // commitAllowingStateLoss does not throw if the activity state was already saved, but the
    // switch can then be lost when the activity is restored.
    this.fragmentTransaction.commitAllowingStateLoss();
  }
}
