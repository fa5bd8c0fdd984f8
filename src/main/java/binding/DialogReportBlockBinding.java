/*
 * Binding for the report-block dialog layout: no views are looked up, and the base class makes
 * each binding call do nothing.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout dialog_report_block. */
public class DialogReportBlockBinding extends LayoutBinding {
  public DialogReportBlockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
