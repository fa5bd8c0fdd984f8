/*
 * Holds references to a button and two text views for a data-bound layout. A concrete subclass
 * supplies the views, and the ViewDataBinding base does the rebinding work.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionButtonsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView messageText;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable fields the subclass
   * tracks. Each view is stored as given, with no lookup of its own.
   */
  protected ActionButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, AppCompatTextView titleText, AppCompatTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.titleText = titleText;
    this.messageText = messageText;
  }
}
