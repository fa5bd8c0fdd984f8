package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.trainingrmoney.learners.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SheetsTest {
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
        FrameLayout container = sheet.requireDialog().findViewById(R.id.design_bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(container).getState());
        sheet.dismiss();
        idle();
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
        sheet.requireView().findViewById(R.id.first_button).performClick();
        sheet.requireView().findViewById(R.id.second_button).performClick();
        assertEquals(List.of("primary", "secondary"), calls);
        assertTrue(sheet.isVisible());
    }
}
