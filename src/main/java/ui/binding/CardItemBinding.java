package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * One placeholder card of the shimmer list (layout card_item). It has no child views to find.
 */
public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    private CardItemBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        return new CardItemBinding((MaterialCardView) rootView);
    }
}
