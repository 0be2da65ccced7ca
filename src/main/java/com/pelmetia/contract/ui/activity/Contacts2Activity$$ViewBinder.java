/*
 * Binds Contacts2Activity's list_contacts and header views into its fields through ButterKnife's
 * Finder. It fails if either view is missing or of the wrong type. unbind clears both fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelmetia.contract.R;

public class Contacts2Activity$$ViewBinder<T extends Contacts2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_contacts, "field 'listContacts'");
    target.listContacts = finder.castView(view, R.id.list_contacts, "field 'listContacts'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
  }

  /**
   * Leaves the activity with no references to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.listContacts = null;
    target.header = null;
  }
}
