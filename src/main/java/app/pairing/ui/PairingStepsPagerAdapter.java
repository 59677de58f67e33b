package app.pairing.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysarex.glassessettings.ui.pairing.steps.AttachFrameFragment;
import com.cysarex.glassessettings.ui.pairing.steps.ConnectToGlassesFragment;
import com.cysarex.glassessettings.ui.pairing.steps.ConnectToWifiFragment;
import com.cysarex.glassessettings.ui.pairing.steps.TurnOnGlassesFragment;
import com.cysarex.glassessettings.ui.pairing.steps.base.BaseStepFragment;

import java.util.List;

import kotlin.collections.j_2;

import t4.r_2;

public final class PairingStepsPagerAdapter extends r_2 {

  private List fragments;

  public PairingStepsPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager, 1);
    // List order is the page order of the pairing steps. Each fragment is created once here and
    // handed back for its position on every request.
    this.fragments = j_2.o(new BaseStepFragment[]{AttachFrameFragment.Companion.newInstance(),
        TurnOnGlassesFragment.Companion.newInstance(), ConnectToGlassesFragment.Companion.newInstance(),
        ConnectToWifiFragment.Companion.newInstance()});
  }

  @Override
  public int d() {
    return this.fragments.size();
  }

  @Override
  public Fragment q(int position) {
    return (Fragment) this.fragments.get(position);
  }
}
