/*
 * Wraps the promo codes screen, looking up ten views by id, from the search box and filter row to
 * the code list and its text views, and handing them to SearchContentBinding. The overrides make
 * binding a no-op, since the layout declares no variables.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.trainingrmoney.learners.R;

import ui.binding.SearchContentBinding;

/** Data binding of layout fragment_promo_codes: a search box and filters over the list of promo codes. */
public class FragmentPromoCodesBinding extends SearchContentBinding {
  public FragmentPromoCodesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero means no observed fields; the ten lookups must match the parent constructor's parameter
    // order, and any id missing from the layout arrives as null.
    super(bindingComponent, root, 0, root.findViewById(R.id.card_search), root.findViewById(R.id.edt_search),
        root.findViewById(R.id.ib_clear), root.findViewById(R.id.ll_filter), root.findViewById(R.id.ll_main),
        root.findViewById(R.id.rv_promo_codes), root.findViewById(R.id.txt_title), root.findViewById(R.id.txt_subtitle),
        root.findViewById(R.id.txt_empty), root.findViewById(R.id.txt_action));
    // The plain tag is cleared first, then setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
