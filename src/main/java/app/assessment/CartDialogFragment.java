package app.assessment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.trainingrmoney.learners.R;

import java.util.List;

import utils.CheckoutHelper;

/**
 * The cart: the one list of orders the app keeps (the session's cart orders, which the home
 * screen's cart footer also shows), and the dialog that lists them with a way to the checkout.
 */
public class CartDialogFragment extends DialogFragment {
    private static CartDialogFragment instance;

    public static CartDialogFragment getInstance() {
        if (instance == null) {
            instance = new CartDialogFragment();
        }
        return instance;
    }

    /** The same cart under the name the checkout calls. */
    public static CartDialogFragment getCart() {
        return getInstance();
    }

    public List<ShoppingCartOrderEntity> getCartItems() {
        return ApplicationLevel.getInstance().getSessionUtility().getCartOrders();
    }

    public List<ShoppingCartOrderEntity> getItems() {
        return getCartItems();
    }

    public boolean isCartEmpty() {
        return getCartItems().isEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (ShoppingCartOrderEntity item : getCartItems()) {
            TextView row = new TextView(requireContext());
            row.setText(item.getItemName() + "  " + item.getSubTotal());
            list.addView(row);
        }
        Button checkout = new Button(requireContext());
        checkout.setText(R.string.checkout);
        checkout.setOnClickListener(v -> {
            dismiss();
            CheckoutHelper.openCheckout(requireActivity());
        });
        list.addView(checkout);
        return list;
    }
}
