/*
 * Feeds the four pairing step screens to a view pager in a fixed order: attach frame, turn on
 * glasses, connect to glasses, connect to Wi-Fi. The fragments are made once in the constructor,
 * so each page position always maps to the same instance.
 */
package app.pairing.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysarex.glassessettings.ui.pairing.steps.AttachFrameFragment;
import com.cysarex.glassessettings.ui.pairing.steps.ConnectToGlassesFragment;
import com.cysarex.glassessettings.ui.pairing.steps.ConnectToWifiFragment;
import com.cysarex.glassessettings.ui.pairing.steps.TurnOnGlassesFragment;
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.fragment.app.FragmentPagerAdapter;

public final class PairingStepsPagerAdapter extends FragmentPagerAdapter {

  private List fragments;

  public PairingStepsPagerAdapter(FragmentManager fragmentManager) {
    // 1 is the value of BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible step reaches
    // the resumed state.
    super(fragmentManager, 1);
    // The list order sets the page order; moving an entry here moves its step in the pager.
    this.fragments = CollectionsKt.listOf(new BaseStepFragment[]{AttachFrameFragment.Companion.create(),
        TurnOnGlassesFragment.Companion.newInstance(), ConnectToGlassesFragment.Companion.create(),
        ConnectToWifiFragment.Companion.newInstance()});
  }

  @Override
  public int getCount() {
    return this.fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    // Valid positions run from 0 to 3; the pager asks only for positions below getCount.
    return (Fragment) this.fragments.get(position);
  }
}
