/*
 * Holds final references to a card, its text input, a title and an error text view. A subclass
 * constructor hands them in after locating them in the inflated view tree. The base
 * ViewDataBinding constructor receives the component, root and local field count first.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public abstract class CardEditBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView mainCard;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView titleText;

  protected CardEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView mainCard, TextInputEditText input, AppCompatTextView errorText,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCard = mainCard;
    this.input = input;
    this.errorText = errorText;
    this.titleText = titleText;
  }
}
