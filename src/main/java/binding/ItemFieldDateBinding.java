/*
 * Holds a date field's views, each found by id once in the constructor after the base class has
 * tagged the root; the fields are final and never refreshed.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.trainingrmoney.learners.R;

/** Data binding of layout item_field_date, a date field of the billing details. */
public class ItemFieldDateBinding extends LayoutBinding {
  @NonNull
  public final AppCompatTextView txtTitleDate;

  @NonNull
  public final MaterialCardView cardDate;

  @NonNull
  public final AppCompatTextView txtDate;

  @NonNull
  public final AppCompatTextView txtError;

  /**
   * Each field is null if the layout lacks its id, despite the annotation, so callers rely on the
   * layout defining all four.
   */
  public ItemFieldDateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtTitleDate = root.findViewById(R.id.txt_title_date);
    cardDate = root.findViewById(R.id.card_date);
    txtDate = root.findViewById(R.id.txt_date);
    txtError = root.findViewById(R.id.txt_error);
  }
}
