/*
 * Holds a reference to its CircleFragment and, on each click, only reports the clicked view to
 * NBSEventTrace.
 */
package com.velmefen.fitness.ui.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CircleFragment$1
  implements View.OnClickListener
{
  final CircleFragment outer;

  CircleFragment$1(CircleFragment fragment)
  {
    this.outer = fragment;
  }

  public void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
  }
}
