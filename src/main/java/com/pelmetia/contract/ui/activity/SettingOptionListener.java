/*
 * Handles the avatar source chooser: item 0 calls takePhoto, item 1 calls pickImage, and any other
 * index does nothing more. The dialog is dismissed after every choice.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class SettingOptionListener implements ListAlertDialog.ItemSelectListener {
  final PersonnalSettingActivity activity;

  SettingOptionListener(PersonnalSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelect(DialogInterface dialog, int item, int type) {
    if (item == 0) {
      activity.takePhoto();
    } else if (item == 1) {
      activity.pickImage();
    }
    dialog.dismiss();
  }
}
