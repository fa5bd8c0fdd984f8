/*
 * Holds references to the views of a dropdown form field for a data-binding subclass. It stores
 * whatever views the subclass passes and does no lookup of its own.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DropdownFieldBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatAutoCompleteTextView dropdown;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView label;

  protected DropdownFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatAutoCompleteTextView dropdown, MaterialCardView card, TextInputLayout inputLayout,
      AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropdown = dropdown;
    this.card = card;
    this.inputLayout = inputLayout;
    this.label = label;
  }
}
