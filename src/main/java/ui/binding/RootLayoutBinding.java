/*
 * Gives subclasses a base binding with one final reference, the RelativeLayout root. That
 * reference is set once in the constructor, after ViewDataBinding receives the component, root and
 * field count.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RootLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected RootLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
