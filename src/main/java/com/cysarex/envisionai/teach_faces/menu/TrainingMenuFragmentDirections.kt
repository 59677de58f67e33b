package com.cysarex.envisionai.teach_faces.menu

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysarex.envisionai.R

/** The training menu's two ways on: the training screen and the library of taught faces. */
abstract class TrainingMenuFragmentDirections private constructor() {
  public companion object {
    public fun actionToTrain(): NavDirections = ActionOnlyNavDirections(R.id.actionToTrain)

    public fun actionToAlternate(): NavDirections = ActionOnlyNavDirections(R.id.actionToAlternate)
  }
}
