/*
 * Robolectric tests of the assessment report fragment, hosted in a plain AppCompatActivity. show()
 * builds an AssessmentReportEntity from a title, the instant flag, a post-submit message and the
 * report JSON, then puts a new fragment with those arguments into the content area. The tests
 * check the figures each kind of report shows and which sections are hidden. They also check the
 * fetch started by the solution link and that missing report fields do not crash the fragment.
 */
package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.AssessmentReportEntity;
import com.trainingrmoney.learners.R;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class AssessmentAnalyticsFragmentTest extends BackendTest {
    /**
     * One host activity per test instance; each show() call replaces the fragment in it.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * One attempt: 3 of 5 marks, with 3 correct, 1 incorrect and 1 skipped answer and 120000 ms
     * total time.
     */
    private static final String LIVE = "{\"liveReport\":{\"rank\":\"1\",\"percentile\":\"0.00\",\"totalStudents\":1,"
            + "\"userAssessmentLevelReport\":[{\"createdDate\":{\"time\":1763000000000},\"marksObtained\":3,"
            + "\"assessmentTotalMarks\":5,\"correctQuestions\":3,\"incorrectQuestions\":1,\"skippedQuestions\":1,"
            + "\"totalTime\":120000,\"totalQuestions\":5}]}}";

    private View show(String title, boolean instant, String message, String reportData) {
        AssessmentReportEntity entity = new AssessmentReportEntity();
        entity.setReportTitle(title);
        entity.setInstantReport(instant);
        entity.setPostSubmitMessage(message);
        entity.setReportData(reportData);
        Bundle args = new Bundle();
        args.putSerializable("REPORT_ENTITY", entity);
        args.putBoolean("SPc.SHOW_MESSAGE_FLAG", true);
        args.putString("ASSESSMENT_ID", "as-bio");
        args.putString("ASSESSMENT_TITLE", "Biology weekly test");
        Fragment fragment = new AssessmentAnalyticsFragment();
        fragment.setArguments(args);
        // commitNow() runs the transaction at once, so the fragment's view exists when
        // requireView() is called.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void viewSolutionFetchesTheLiveReportAndShowsItsFigures() throws Exception {
        backend.data.getAsJsonObject("users").getAsJsonObject("tokens").addProperty("t-asha", "u-asha");
        ((ApplicationLevel) RuntimeEnvironment.getApplication()).setAuthToken("t-asha");
        View first = show("Live test", true, "", LIVE);
        first.findViewById(R.id.view_solution_label).performClick();
        View report = first;
        // Polls until a different fragment holds the content area, for up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && report == first; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            report = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
        }
        // These figures differ from LIVE's 3 of 5, so the report shown is the one fetched from the
        // backend, not the entity passed in.
        assertEquals("14.0/20.00", text(report, R.id.marks_obtained));
        assertEquals("7", text(report, R.id.correct_questions_label));
        assertEquals("3", text(report, R.id.incorrect_questions_label));
        assertEquals("0", text(report, R.id.skipped_questions_label));
        assertEquals("12:05", text(report, R.id.time_taken_textview));
        // Accuracy leaves out skipped answers: 7 / (7 + 3) = 70.00 %. With LIVE it is 3 / (3 + 1)
        // = 75.00 %.
        assertEquals("70.00 %", text(report, R.id.accuracy_textview));
        // Best marks: Ravi 16, Asha 14, Meera 6.
        assertEquals("2", text(report, R.id.rank_textview));
        assertEquals("33.33", text(report, R.id.percentile_textview));
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.goals_recycler_view)).getAdapter().getItemCount());
        assertTrue(((LinearLayout) report.findViewById(R.id.comparision_chart_container)).getChildAt(0) instanceof GraphicalView);
        String legend = text(report, R.id.chart_legends_text);
        // The legend has two entries, D1 and D2, and no third.
        assertTrue(legend, legend.contains("D1: ") && legend.contains("D2: ") && !legend.contains("D3"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.bottom_container).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report_remark).getVisibility());
    }

    @Test
    public void instantAndPracticeReportsHideWhatDoesNotApply() {
        View report = show("Live test", true, "Answers come on Friday", LIVE);
        // With SHOW_MESSAGE_FLAG set and a non-empty message, the message appears in a dialog when
        // the report opens.
        assertEquals("Answers come on Friday",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.rank_container).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.percentile_container).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.bottom_container).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.goals_recycler_view).getVisibility());
        assertEquals("75.00 %", text(report, R.id.accuracy_textview));

        // replace(":1,", ":2,") hits every match, so this practice report has 2 students and also
        // 2 incorrect and 2 skipped answers. Its rank and percentile are shown as given.
        report = show("Practice", false, "", LIVE.replace("liveReport", "practiceReport").replace(":1,", ":2,"));
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_remark).getVisibility());
        assertEquals("1", text(report, R.id.rank_textview));
        assertEquals("0.00", text(report, R.id.percentile_textview));
    }

    @Test
    public void aReportWithoutItsKeyOrWithoutCountsShowsWithoutCrashing() {
        // An empty practice report still shows the main container and the generic error toast.
        View report = show("Live test", false, "", "{\"practiceReport\":{}}");
        assertEquals(View.VISIBLE, report.findViewById(R.id.main_container).getVisibility());
        assertEquals(activity.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());

        // Drops the three count fields; each has a single-digit value followed by a comma. The
        // missing counts show as 0, and accuracy shows 0 % instead of failing on a zero total.
        report = show("Live test", false, "", LIVE.replaceAll("\"(correct|incorrect|skipped)Questions\":\\d,", ""));
        assertEquals("0", text(report, R.id.correct_questions_label));
        assertEquals("0 %", text(report, R.id.accuracy_textview));
    }
}
