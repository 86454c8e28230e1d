/*
 * Inflates the step-three registration layout into the supplied container and returns it as the
 * fragment's view; it loads no data and sets no listeners.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;

public class RegistrationActionStep3Fragment extends BaseFragment {
  private void openMainActivity() {}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView =
        inflater.inflate(R.layout.registration_action_step3_fragment,
            container, false);
    openMainActivity();
    return rootView;
  }
}
