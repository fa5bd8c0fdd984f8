/*
 * Robolectric tests for four sheets and dialogs that check their text and what their buttons do.
 * Each sheet is shown on a bare AppCompatActivity or on OrderDetailsActivity. Callback names go
 * into the shared calls list and its final order is compared, which works because JUnit creates a
 * fresh instance for each test method. After each show, dismiss or click, idle runs the main
 * looper so fragment transactions have taken effect before views are read. enrolledSheet builds
 * OrderDetailsActivity from string extras, keeps it in host and returns the view of the sheet it
 * adds under "already_enrolled".
 */
package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galridex.reader.activity.OrderDetailsActivity;
import com.galridex.reader.models.AppliedPromoCode;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.trainingrmoney.learners.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AppUtils;
import utils.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {
    /**
     * Built once per test instance and used as the host for every sheet that is not the enrolled
     * one.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextPrevSheetReportsNextPreviousAndDismiss() {
        NextPrevBottomSheet sheet = new NextPrevBottomSheet();
        Bundle args = new Bundle();
        args.putString("NEXT_LABEL", "Next: Cells");
        args.putString("PREV_LABEL", "Previous: Plants");
        sheet.setArguments(args);
        sheet.setListener(new NextPrevBottomSheet.NavigationListener() {
            public void onNext() { calls.add("next"); }
            public void onPrevious() { calls.add("previous"); }
            public void onSheetDismissed() { calls.add("dismissed"); }
        });
        sheet.show(activity.getSupportFragmentManager(), "nav");
        idle();
        TextView next = sheet.requireView().findViewById(R.id.next_item_label);
        assertEquals("Next: Cells", next.getText().toString());
        next.performClick();
        sheet.requireView().findViewById(R.id.prev_item_label).performClick();
        // design_bottom_sheet is the material frame inside the sheet's dialog, and expecting
        // STATE_EXPANDED checks that the sheet opens fully.
        FrameLayout container = sheet.requireDialog().findViewById(R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(container).getState());
        sheet.dismiss();
        idle();
        // The dismiss callback must fire after the two taps, which gives the order next, previous,
        // dismissed.
        assertEquals(List.of("next", "previous", "dismissed"), calls);
    }

    @Test
    public void titledActionSheetCallsItsTwoCallbacks() {
        TitledActionSheetFragment sheet = TitledActionSheetFragment.Companion.newInstance("Cancel this payment?");
        sheet.setOnPrimaryClick(() -> { calls.add("primary"); return kotlin.Unit.INSTANCE; });
        sheet.setOnSecondaryClick(() -> { calls.add("secondary"); return kotlin.Unit.INSTANCE; });
        sheet.show(activity.getSupportFragmentManager(), "titled");
        idle();
        assertEquals("Cancel this payment?",
                ((TextView) sheet.requireView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals(List.of("Yes", "No"), List.of(text(sheet.requireView(), R.id.first_button), text(sheet.requireView(), R.id.second_button)));
        sheet.requireView().findViewById(R.id.first_button).performClick();
        sheet.requireView().findViewById(R.id.second_button).performClick();
        assertEquals(List.of("primary", "secondary"), calls);
        // Neither button closes this sheet, so it is still visible after both clicks.
        assertTrue(sheet.isVisible());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void codeAppliedDialogShowsTheSavingWithTheCurrencySymbol() {
        // The currency symbol comes from the saved org JSON, and the second half saves an empty
        // object to check the fallback.
        SessionManager.getInstance(activity).saveOrgJson("{\"currencySymbol\":\"$\"}");
        CodeAppliedDialogFragment dialog = CodeAppliedDialogFragment.Companion.newInstance(new AppliedPromoCode("SAVE", 1250));
        dialog.show(activity.getSupportFragmentManager(), "code");
        idle();
        assertEquals("Bingo!", text(dialog.requireView(), R.id.txt_cha_ching));
        // The saving of 1250 is shown with a grouping separator as 1,250, after the org's symbol.
        assertEquals("You've saved $1,250 on this course with our best promo code.", text(dialog.requireView(), R.id.txt_message));
        dialog.requireView().findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(dialog.isAdded());

        SessionManager.getInstance(activity).saveOrgJson("{}");
        dialog = CodeAppliedDialogFragment.Companion.newInstance(new AppliedPromoCode("SAVE", 99.5));
        dialog.show(activity.getSupportFragmentManager(), "code");
        idle();
        // With no symbol in the org JSON the rupee sign is used, and the fractional saving 99.5
        // keeps its decimal.
        assertEquals("You've saved \u20b999.5 on this course with our best promo code.", text(dialog.requireView(), R.id.txt_message));
    }

    private OrderDetailsActivity host;

    private View enrolledSheet(String... extras) {
        Intent intent = new Intent().putExtra("ALREADY_ENROLLED", true);
        // Extras come as key and value pairs, so the loop steps by two, and callers must pass an
        // even count or the value read runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        host = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("already_enrolled")).requireView();
    }

    @Test
    public void alreadyEnrolledSheetAsksThenClosesOrGoesToCheckout() {
        String message = "We see you\u2019re already enrolled in this course";
        // VALID_TILL takes precedence: TIME_REMAINING is passed too but only the formatted date
        // appears.
        assertEquals(message + " till " + AppUtils.formatDate(1767225600000L) + ". Do you wish to extend subscription?",
                text(enrolledSheet("VALID_TILL", "1767225600000", "TIME_REMAINING", "7200"), R.id.txt_message));
        // With only TIME_REMAINING, the value 7200 appears in the message as "2 more hours".
        assertEquals(message + ". 2 more hours are remaining. Do you wish to extend subscription?",
                text(enrolledSheet("TIME_REMAINING", "7200"), R.id.txt_message));
        View sheet = enrolledSheet();
        // With neither extra the question changes from extending the subscription to continuing.
        assertEquals(message + ". Do you wish to continue?", text(sheet, R.id.txt_message));
        sheet.findViewById(R.id.btn_cancel).performClick();
        idle();
        // Cancel finishes the host activity.
        assertTrue(host.isFinishing());

        // A new activity is built because the previous one is finishing.
        sheet = enrolledSheet();
        sheet.findViewById(R.id.btn_proceed).performClick();
        idle();
        assertFalse(host.isFinishing());
        // Proceed leaves the host open and starts the billing screen.
        assertEquals("com.galridex.reader.activity.BillingDetailsActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
