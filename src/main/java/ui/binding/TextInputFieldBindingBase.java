/*
 * Stores a TextInputEditText and its TextInputLayout for a data-binding subclass, which supplies
 * both through the constructor.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputFieldBindingBase extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edt;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Views are kept as passed. TextInputFieldBinding passes the child with id edt first and its
   * root layout second.
   */
  protected TextInputFieldBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText edt, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edt = edt;
    this.inputLayout = inputLayout;
  }
}
