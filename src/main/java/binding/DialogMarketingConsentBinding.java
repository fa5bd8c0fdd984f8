/*
 * Gives the marketing consent dialog layout a binding with no view fields; only the root, held by
 * the base class, is reachable.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout dialog_marketing_consent. */
public class DialogMarketingConsentBinding extends LayoutBinding {
  public DialogMarketingConsentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
