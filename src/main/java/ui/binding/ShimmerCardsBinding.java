/*
 * Binds a shimmer placeholder whose ShimmerFrameLayout root holds four card includes, each bound
 * through CardItemBinding.bind as soon as it is found. The lookups run from card_1 to card_4, and
 * the first absent one ends binding with a NullPointerException naming it. The root itself is
 * exposed again as shimmerLayout. The category and course view-all bindings call this bind on
 * their shimmer include.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.trainingrmoney.learners.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShimmerCardsBinding implements ViewBinding {
    @NonNull
    private final ShimmerFrameLayout rootView;

    @NonNull
    public final CardItemBinding card1;

    @NonNull
    public final CardItemBinding card2;

    @NonNull
    public final CardItemBinding card3;

    @NonNull
    public final CardItemBinding card4;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    private ShimmerCardsBinding(@NonNull ShimmerFrameLayout rootView, @NonNull CardItemBinding card1,
            @NonNull CardItemBinding card2, @NonNull CardItemBinding card3,
            @NonNull CardItemBinding card4, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootView = rootView;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    @NonNull
    public ShimmerFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShimmerCardsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.card_1;
            View card1 = ViewBindings.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }
            // Each card is bound before the next is looked up. A failure inside
            // CardItemBinding.bind for card_1 is therefore thrown before card_2 is even checked.
            CardItemBinding card1Binding = CardItemBinding.bind(card1);

            id = R.id.card_2;
            View card2 = ViewBindings.findChildViewById(rootView, id);
            if (card2 == null) {
                break missingId;
            }
            CardItemBinding card2Binding = CardItemBinding.bind(card2);

            id = R.id.card_3;
            View card3 = ViewBindings.findChildViewById(rootView, id);
            if (card3 == null) {
                break missingId;
            }
            CardItemBinding card3Binding = CardItemBinding.bind(card3);

            id = R.id.card_4;
            View card4 = ViewBindings.findChildViewById(rootView, id);
            if (card4 == null) {
                break missingId;
            }
            CardItemBinding card4Binding = CardItemBinding.bind(card4);

            // The cast comes after all four cards, so a wrong root type is reported only once
            // every card is found.
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

            return new ShimmerCardsBinding((ShimmerFrameLayout) rootView, card1Binding,
                    card2Binding, card3Binding, card4Binding, shimmerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
