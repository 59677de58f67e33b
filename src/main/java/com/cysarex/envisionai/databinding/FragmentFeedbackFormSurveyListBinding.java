/*
 * Binds a ScrollView survey layout made of a radio group, eight radio buttons, a text field and a
 * submit button. bind looks up the group first, then the eight options by walking OPTION_IDS, then
 * the field and the button. The first null ends the chain, and the exception names that id. The
 * constructor copies the options array into the eight fields by index, so the order of OPTION_IDS
 * decides which field holds which button.
 */
package com.cysarex.envisionai.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/**
 * The account-deletion survey: a group of eight reasons, a text field for "other" and the submit
 * button.
 */
public final class FragmentFeedbackFormSurveyListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton optionOne;

  @NonNull
  public final RadioButton optionTwo;

  @NonNull
  public final RadioButton optionThree;

  @NonNull
  public final RadioButton optionFour;

  @NonNull
  public final RadioButton optionFive;

  @NonNull
  public final RadioButton optionSix;

  @NonNull
  public final RadioButton optionSeven;

  @NonNull
  public final RadioButton optionEight;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Button submitButton;

  /**
   * options must have at least eight entries, or the indexing below throws
   * ArrayIndexOutOfBoundsException. Index 0 becomes optionOne and index 7 becomes optionEight.
   */
  private FragmentFeedbackFormSurveyListBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup optionGroup, @NonNull RadioButton[] options,
      @NonNull EditText inputField, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.optionGroup = optionGroup;
    this.optionOne = options[0];
    this.optionTwo = options[1];
    this.optionThree = options[2];
    this.optionFour = options[3];
    this.optionFive = options[4];
    this.optionSix = options[5];
    this.optionSeven = options[6];
    this.optionEight = options[7];
    this.inputField = inputField;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Exactly eight ids, one for each option field. With a ninth id, that view is still looked up
   * and required, but the constructor ignores index 8. With one id fewer, the array holds seven
   * entries and options[7] throws.
   */
  private static final int[] OPTION_IDS = {
      R.id.optionOne, R.id.optionTwo, R.id.optionThree, R.id.optionFour,
      R.id.optionFive, R.id.optionSix, R.id.optionSeven, R.id.optionEight
  };

  @NonNull
  public static FragmentFeedbackFormSurveyListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionGroup;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      RadioButton[] options = new RadioButton[OPTION_IDS.length];
      for (int i = 0; i < OPTION_IDS.length; i++) {
        // id is updated before each lookup. If options[2] comes back null, the exception reports
        // the name of R.id.optionThree.
        id = OPTION_IDS[i];
        options[i] = ViewBindings.findChildViewById(rootView, id);
        if (options[i] == null) {
          // This labeled break leaves the whole block, not just the loop, so the remaining options
          // and later views are never looked up.
          break missingId;
        }
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here.
      return new FragmentFeedbackFormSurveyListBinding((ScrollView) rootView, optionGroup, options,
          inputField, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
