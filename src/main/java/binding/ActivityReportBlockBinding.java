/*
 * Binds the report-block activity layout without exposing any child view; the base constructor
 * clears the root's tag and stores this binding on it.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Data binding of layout activity_report_block. */
public class ActivityReportBlockBinding extends LayoutBinding {
  public ActivityReportBlockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
