/*
 * Builds a vertical list of buttons, one per product variant, in onCreateView from a list set
 * beforehand, and reports a tap through a single listener after closing the sheet. The list and
 * listener are plain fields, so both setters need to be called before the sheet's view is created.
 */
package app.assessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galridex.reader.entities.ProductVariantOld;
import com.galridex.reader.entities.ValidityVariantOld;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/** Lists the plans of a course, one button each, and hands the one picked back to the screen. */
public class VariantSelectorSheet extends BottomSheetDialogFragment {
    public interface OnVariantSelectedListener {
        void onVariantSelected(ProductVariantOld variant);
    }

    /**
     * Starts empty, so a sheet shown without setProductVariants has no buttons; passing null to
     * the setter makes onCreateView throw.
     */
    private ArrayList<ProductVariantOld> productVariants = new ArrayList<>();
    private OnVariantSelectedListener listener;

    public static VariantSelectorSheet newInstance() {
        return new VariantSelectorSheet();
    }

    public void setProductVariants(ArrayList<ProductVariantOld> productVariants) {
        this.productVariants = productVariants;
    }

    public void setOnVariantSelectedListener(OnVariantSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (ProductVariantOld variant : productVariants) {
            // Each variant needs at least one validity variant; only the first one's label and
            // price are shown.
            ValidityVariantOld price = variant.getValidityVariants().get(0);
            Button button = new Button(requireContext());
            button.setText(variant.getProductType() + " | " + price.getLabel() + "  " + price.getPrice());
            button.setOnClickListener(v -> {
                // The sheet closes first, and with no listener set a tap only closes it.
                dismiss();
                if (listener != null) {
                    listener.onVariantSelected(variant);
                }
            });
            list.addView(button);
        }
        return list;
    }
}
