/*
 * Copies fourteen view ids from R.id into static int fields when the class is first initialized.
 * Being abstract, the class is never instantiated, so code reaches the ids only through these
 * static fields.
 */
package com.cysarex.envisionai;

import com.cysarex.envisionai.R;

/**
 * Ids of the id resources its readers use; not final, so they are read at run time.
 */
public abstract class ViewIds {
    /**
     * Each field is a plain static int that any code can reassign, and every later read then gets
     * the new value instead of the R.id one.
     */
    public static int btn_library = R.id.btn_library;
    public static int button_camera_switch = R.id.button_camera_switch;
    public static int button_delete = R.id.button_delete;
    public static int button_restart = R.id.button_restart;
    public static int button_take_picture = R.id.button_take_picture;
    public static int button_work_done = R.id.button_work_done;
    public static int item_library_label = R.id.item_library_label;
    public static int item_library_separator = R.id.item_library_separator;
    public static int rv_training_library = R.id.rv_training_library;
    public static int text_train_faces = R.id.text_train_faces;
    public static int text_training_library = R.id.text_training_library;
    public static int toolbar_training = R.id.toolbar_training;
    public static int toolbar_training_library = R.id.toolbar_training_library;
    public static int toolbar_training_menu = R.id.toolbar_training_menu;
}
