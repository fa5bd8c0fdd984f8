/*
 * Shows the result of one assessment attempt and compares up to five attempts. onCreateView
 * inflates a shared analytics layout, hides the sections this screen does not use and keeps the
 * widgets in fields. onActivityCreated then reads the report entity from the arguments, parses its
 * JSON under the "liveReport" or "practiceReport" key, and fills in the marks, counts, accuracy,
 * time, rank, percentile, goal list and both charts. onCreateView must run first, because
 * onActivityCreated writes straight into the cached views. The parsed counts, marks and legend
 * HTML are kept in fields so updateDonutChart and drawComparisonChart can read them afterwards.
 */
package app.assessment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.adapters.AssessmentGoalsAdapter;
import com.galridex.reader.customviews.DonutChart;
import com.galridex.reader.entities.AssessmentGoalsEntity;
import com.galridex.reader.entities.AssessmentReportEntity;
import com.trainingrmoney.learners.R;

import utils.AppUtils;
import utils.AssessmentReportTask;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentAnalyticsFragment extends Fragment{
    private String assessmentTitle = "";
    private String assessmentId = "";
    private AssessmentReportTask reportTask;
    /**
     * Slots 0 to 3 hold total questions, correct, incorrect and skipped, in that order.
     */
    int[] summaryCounts = new int[4];
    private LinearLayout rankContainer;
    private LinearLayout percentileContainer;
    private TextView reportRemarkTextView;
    private ScrollView mainContainer;
    DecimalFormat decimalFormat;
    private int correctCount;
    private int incorrectCount;
    private int skippedCount;
    /**
     * One mark per compared attempt. Slot 0 gets the last element of the attempts array, so the
     * JSON order is reversed.
     */
    int[] attemptMarks = {0, 0, 0, 0, 0};
    /**
     * Its length of five sets how many x-axis text labels the comparison chart gets, whatever
     * attemptCount is.
     */
    int[] attemptIndexes = { 0, 1, 2, 3, 4 };
    /**
     * These match the "D" numbers written into the legend HTML, so D1 on the axis and D1 in the
     * legend are the same attempt.
     */
    private String[] attemptLabels = { "D1", "D2", "D3", "D4", "D5" };

    /**
     * Read from the first attempt. It also becomes the y-axis maximum of the comparison chart.
     */
    double assessmentTotalMarks;
    /**
     * Capped at five so it never runs past attemptMarks or attemptIndexes.
     */
    private int attemptCount;
    private TextView chartLegendsTextView;
    /**
     * Legend HTML with one paragraph per compared attempt. It is rebuilt only when at least one
     * attempt was parsed.
     */
    private StringBuilder reportHtml = new StringBuilder("<body>");

    private TextView previousAttemptLabel;

    private CardView comparisonCard;
    private LinearLayout comparisonChartContainer;
    private  TextView marksObtainedTextView, correctTextView, incorrectTextView, skippedTextView, timeTakenTextView, accuracyTextView;
    private  TextView rankTextView, percentileTextView;
    private DonutChart donutChart;
    private RecyclerView goalsRecyclerView;
    private ArrayList<AssessmentGoalsEntity> goalEntities;
    private TextView goalWiseReportLabel;
    /**
     * Chosen in onActivityCreated and passed to the report task. Until then it is empty, so a
     * click on View solution before parsing sends an empty type.
     */
    private String reportType = "";
    private LinearLayout bottomContainer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        // With no arguments, a new entity is used and the message flag is false.
        AssessmentReportEntity assessmentReportEntity = bundle != null ?
                (AssessmentReportEntity)bundle.getSerializable("REPORT_ENTITY") : new AssessmentReportEntity();
        boolean showMessageFlag = bundle != null &&
                bundle.getBoolean("SPc.SHOW_MESSAGE_FLAG");

        assessmentId = bundle.getString("ASSESSMENT_ID");
        assessmentTitle = bundle.getString("ASSESSMENT_TITLE");
        String reportMessage = assessmentReportEntity.getReportData();

        // A title that contains "Live" selects the live key. The post-submit dialog appears only
        // for an instant report with a non-empty message and the flag set.
        if(assessmentReportEntity.getReportTitle().contains("Live")) {
            reportType = "liveReport";
            if (assessmentReportEntity.isInstantReport() && !assessmentReportEntity.getPostSubmitMessage().isEmpty() &&
                    showMessageFlag) {
                AppUtils.showMessageDialog(getActivity(), "", assessmentReportEntity.getPostSubmitMessage());
            }
        } else {
           reportType = "practiceReport";
           // Only practice reports show the remark text.
           reportRemarkTextView.setVisibility(View.VISIBLE);
        }

        // Instant reports hide the bottom container; every other report shows it.
        if(assessmentReportEntity.isInstantReport()){
            bottomContainer.setVisibility(View.GONE);
        }else{
            bottomContainer.setVisibility(View.VISIBLE);
        }

        // Always two decimals, with no forced leading zero: 50 formats as "50.00" and 0.5 as
        // ".50".
        decimalFormat = new DecimalFormat("#.00");

        try {

            JSONObject liveReportContainer = null;
            JSONObject assessmentLevelReport = new JSONObject();
            JSONArray assessmentAttemptsContainer =  new JSONArray();

            // Without a key matching reportType, liveReportContainer stays null and the attempts
            // array stays empty, so reading the empty report-level object below throws.
            if(new JSONObject(reportMessage).has(reportType)){
                JSONObject reportContainer = new JSONObject(reportMessage);
                liveReportContainer = reportContainer.getJSONObject(reportType);
            }

            if (liveReportContainer != null) {

                // The goal list is built only when both the goal-level and question-level arrays
                // are present; otherwise goalEntities stays null and the list is hidden later.
                if(liveReportContainer.has("userGoalLevelReport")
                        && liveReportContainer.has("userQuestionLevelReport")){

                    JSONArray userQuestionLevelReport = liveReportContainer.getJSONArray("userQuestionLevelReport");
                    // The first question-level entry's id filters the goals. An empty array throws
                    // here, which is caught below.
                    String questionLevelId = userQuestionLevelReport.getJSONObject(0).getString("_id");
                    goalEntities = new ArrayList<>();
                    JSONArray userGoalLevelReportArray = liveReportContainer.getJSONArray("userGoalLevelReport");

                    for(int i = 0 ; i < userGoalLevelReportArray.length() ; i++){

                        AssessmentGoalsEntity assessmentGoalsEntity = new AssessmentGoalsEntity();

                            JSONObject userGoalLevelReport = userGoalLevelReportArray.getJSONObject(i);

                            // Goal entries with any other questionLevelId are skipped, so only
                            // goals of that one question level reach the adapter.
                            if(userGoalLevelReport.getString("questionLevelId").equals(questionLevelId)){
                                assessmentGoalsEntity.setGoalTitle(userGoalLevelReport.getString("goalName"));
                                // A missing numeric field becomes 0 instead of throwing, unlike
                                // goalName, which is required.
                                assessmentGoalsEntity.setCorrectQuestions(userGoalLevelReport.optInt("correctQuestions", 0));
                                assessmentGoalsEntity.setIncorrectQuestions(userGoalLevelReport.optInt("incorrectQuestions", 0));
                                assessmentGoalsEntity.setSkipped(userGoalLevelReport.optInt("skipped", 0));
                                assessmentGoalsEntity.setTotalMarks(userGoalLevelReport.optInt("totalMarks", 0));
                                assessmentGoalsEntity.setTotalQuestions(userGoalLevelReport.optInt("totalQuestions", 0));
                                assessmentGoalsEntity.setMarksObtained(userGoalLevelReport.optInt("marksObtained", 0));
                                goalEntities.add(assessmentGoalsEntity);
                            }
                    }
                }

                assessmentAttemptsContainer = liveReportContainer.getJSONArray("userAssessmentLevelReport");

                // Element 0 is the attempt summarised in the cards. The comparison loop puts it in
                // the last slot on the chart.
                assessmentLevelReport = assessmentAttemptsContainer.getJSONObject(0);

                // Rank is shown only when the key exists and the report is not instant; otherwise
                // its whole container is hidden.
                if(liveReportContainer.has("rank") && !assessmentReportEntity.isInstantReport()){
                    rankTextView.setText(liveReportContainer.getString("rank"));
                } else {
                    rankContainer.setVisibility(View.GONE);
                }

                // Percentile needs both keys and more than one student. With totalStudents of 1
                // the container is hidden.
                if(liveReportContainer.has("percentile") && liveReportContainer.has("totalStudents") &&
                        liveReportContainer.getInt("totalStudents") > 1){
                    percentileTextView.setText(liveReportContainer.getString("percentile"));
                } else{
                    percentileContainer.setVisibility(View.GONE);
                }

            }

            // With seven attempts in the array, only JSON indexes 0 to 4 are compared.
            attemptCount = Math.min(assessmentAttemptsContainer.length(), 5);

            boolean showComparison = false;

            if (attemptCount > 0) {

                showComparison = true;
                int indexDashboardMarks = 0;
                reportHtml = new StringBuilder("<body>");

                // The loop walks the array backwards while the slot index counts up. With three
                // attempts, JSON index 2 goes to slot 0 (D1) and index 0 to slot 2 (D3).
                for (int i = attemptCount - 1; i >= 0; i--, indexDashboardMarks++) {

                    // Writes each slot's own index back, which leaves the array at its initial 0
                    // to 4.
                    attemptIndexes[indexDashboardMarks] = indexDashboardMarks;

                    JSONObject assessmentLevelReportAttempt = assessmentAttemptsContainer.getJSONObject(i);
                    // createdDate and its time field are required, so an attempt without them
                    // throws and ends all parsing.
                    JSONObject dateObject = assessmentLevelReportAttempt.getJSONObject("createdDate");

                    long epoch = dateObject.getLong("time");
                    double marksObtainedByAttempt = assessmentAttemptsContainer.getJSONObject(i).getInt("marksObtained");

                    // Marks are kept as whole numbers for the chart, while the card uses the
                    // double from element 0.
                    attemptMarks[indexDashboardMarks] = (int) marksObtainedByAttempt;

                    // Each line reads "D" plus the slot number, a colon, then the attempt time in
                    // the pattern given here.
                    reportHtml.append("<p>").append("D").append(indexDashboardMarks + 1).
                            append(": ").append(AppUtils.formatDate(epoch, "yyyy-MM-dd HH:mm")).append("</p>");

                }

                reportHtml.append("</body>");

            }

            // Printed with Double's own text form: 45 obtained out of 50 shows as "45.0/50.00",
            // because only the total goes through decimalFormat.
            double marksObtained = assessmentLevelReport.getDouble("marksObtained");
            assessmentTotalMarks = assessmentLevelReport.getDouble("assessmentTotalMarks");
            correctCount = assessmentLevelReport.optInt("correctQuestions", 0);
            incorrectCount = assessmentLevelReport.optInt("incorrectQuestions", 0);
            skippedCount = assessmentLevelReport.optInt("skippedQuestions", 0);
            // totalTime is required, while the three counts above fall back to 0.
            long totalTime = assessmentLevelReport.getLong("totalTime");

            // The cast applies to totalTime before the division, so the long is narrowed to int
            // and then divided by 1000. For example, 125000 becomes 125 seconds.
            int timeTaken = (int)totalTime / 1000;

            String timeStr = AppUtils.formatDuration(timeTaken);

            // The guard keeps the divide off zero when nothing was answered. Skipped questions are
            // left out of accuracy. With 7 correct and 3 incorrect, 700 / 10 is 70, shown as
            // "70.00"; with 2 correct and 1 incorrect, "66.67".
            String accuracy = correctCount + incorrectCount > 0 ? decimalFormat.format((correctCount * 100.0) /(correctCount + incorrectCount)) : "0";


            // totalQuestions is read with getInt, so a missing key throws here even though the
            // counts beside it are optional.
            summaryCounts[0] = assessmentLevelReport.getInt("totalQuestions");
            summaryCounts[1] = correctCount;
            summaryCounts[2] = incorrectCount;
            summaryCounts[3] = skippedCount;

            String marksStr = marksObtained + "/" + decimalFormat.format(assessmentTotalMarks) ;

            marksObtainedTextView.setText(marksStr);
            correctTextView.setText(String.valueOf(correctCount));
            incorrectTextView.setText(String.valueOf(incorrectCount));
            skippedTextView.setText(String.valueOf(skippedCount));
            accuracyTextView.setText(accuracy + " %");
            timeTakenTextView.setText(timeStr);
            // Runs after the three counts are stored in fields, which the donut reads.
            updateDonutChart();

            // A null or empty goal list hides both the heading and the list.
            if(goalEntities != null && goalEntities.size() > 0){
                AssessmentGoalsAdapter goalAdapter = new AssessmentGoalsAdapter(goalEntities);
                goalsRecyclerView.setAdapter(goalAdapter);
            } else {
                goalWiseReportLabel.setVisibility(View.GONE);
                goalsRecyclerView.setVisibility(View.GONE);
            }

            // True only when at least one attempt was parsed. Otherwise the card and its label are
            // hidden instead of drawing an empty chart.
            if (showComparison) {

                drawComparisonChart();

            } else {
                comparisonCard.setVisibility(View.GONE);
                previousAttemptLabel.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // The toast is the only signal of a parse failure; the rest of the method carries on
            // below.
            Toast.makeText(getActivity(), R.string.somethingwentwrong, Toast.LENGTH_SHORT).show();
        }

        // The content is shown whether or not the report JSON parsed, so View solution can fetch
        // it again; the catch above tells of the failure.
        mainContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_course_assessment_analytics,
                container, false);

        mainContainer = view.findViewById(R.id.main_container);

        // The same layout serves other reports, so the toolbar, progress bar, remark card and
        // leaderboard parts are hidden here and the marks card is forced visible.
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        view.findViewById(R.id.pre_course_card).setVisibility(View.GONE);
        view.findViewById(R.id.course_report_progress_bar).setVisibility(View.GONE);
        view.findViewById(R.id.remark_textview_label).setVisibility(View.GONE);
        view.findViewById(R.id.remark_card).setVisibility(View.GONE);
        view.findViewById(R.id.next_item_label).setVisibility(View.GONE);
        view.findViewById(R.id.leader_board_label).setVisibility(View.GONE);
        view.findViewById(R.id.leader_board_card).setVisibility(View.GONE);
        view.findViewById(R.id.marks_card).setVisibility(View.VISIBLE);

        chartLegendsTextView = view.findViewById(R.id.chart_legends_text);
        goalWiseReportLabel = view.findViewById(R.id.goal_wise_report_label);

        TextView viewSolution = view.findViewById(R.id.view_solution_label);

        marksObtainedTextView = view.findViewById(R.id.marks_obtained);
        correctTextView = view.findViewById(R.id.correct_questions_label);
        incorrectTextView = view.findViewById(R.id.incorrect_questions_label);
        skippedTextView = view.findViewById(R.id.skipped_questions_label);

        timeTakenTextView  = view.findViewById(R.id.time_taken_textview);
        accuracyTextView  = view.findViewById(R.id.accuracy_textview);
        rankTextView  = view.findViewById(R.id.rank_textview);
        percentileTextView  = view.findViewById(R.id.percentile_textview);

        donutChart = view.findViewById(R.id.donutChart);

        previousAttemptLabel = view.findViewById(R.id.previous_attempt_comparision_label);
        reportRemarkTextView = view.findViewById(R.id.report_remark);

        comparisonCard = view.findViewById(R.id.comparision_card);
        comparisonChartContainer = view.findViewById(R.id.comparision_chart_container);

        percentileContainer = view.findViewById(R.id.percentile_container);
        rankContainer = view.findViewById(R.id.rank_container);

        goalsRecyclerView = view.findViewById(R.id.goals_recycler_view);

        bottomContainer = view.findViewById(R.id.bottom_container);

        // Goals scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        goalsRecyclerView.setLayoutManager(linearLayoutManager);

        viewSolution.setVisibility(View.VISIBLE);
        // The clicked view is passed on, but loadReport does not use it.
        viewSolution.setOnClickListener(view1 -> {
            loadReport(view1);
        });
        return  view;
    }

    /**
     * Starts a new report task for the same assessment and report type on each call. The thread
     * pool executor lets it run alongside other AsyncTasks instead of waiting in the default
     * serial queue.
     */
    private void loadReport(View view){
        reportTask = new AssessmentReportTask(getActivity(), assessmentTitle, assessmentId, true, reportType);
        reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void updateDonutChart(){
        // The floor of 1 keeps the divisions below off zero when all counts are 0.
        int totalQuestions = Math.max(1, correctCount + incorrectCount +  skippedCount);
        // Each count is scaled to degrees of a full circle, with the skipped share left as the
        // remainder. With 5 correct, 3 incorrect and 2 skipped, that gives 180 and 108, leaving
        // 72. With no counts at all, both portions are 0.
        int correctPortion = (correctCount *360 / totalQuestions);
        int incorrectPortion = (incorrectCount *360 / totalQuestions);
        // Only the correct and incorrect arcs are passed; the chart gets nothing for the skipped
        // share.
        donutChart.setDonutChartIndexes(correctPortion, incorrectPortion);
    }

    /**
     * Builds one line series with the slot index as x and whole marks as y, styles it, and puts
     * the chart view into the comparison container. It reads attemptCount, attemptMarks,
     * assessmentTotalMarks and reportHtml, so it must run after onActivityCreated has set them.
     */
    private void drawComparisonChart(){
        // With three attempts the legend title reads "Last 3 attempt(s)".
        XYSeries marksFromAttempts = new XYSeries("Last " + attemptCount + " attempt(s)");
        for(int i = 0 ; i < attemptCount ; i++) {
            marksFromAttempts.add(i, attemptMarks[i]);
        }
        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(marksFromAttempts);

        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(Color.rgb(0, 157, 72));
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setPointStrokeWidth(6);
        renderer.setFillPoints(false);
        renderer.setChartValuesSpacing(8);
        renderer.setChartValuesTextSize(25);
        renderer.setChartValuesTextAlign(Paint.Align.RIGHT);
        renderer.setLineWidth(3);
        // Each point has its mark printed next to it.
        renderer.setDisplayChartValues(true);

        XYMultipleSeriesRenderer lineChartRenderer = new XYMultipleSeriesRenderer();

        lineChartRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);

        // Zero numeric x labels leaves only the D1 to D5 text labels added below.
        lineChartRenderer.setXLabels(0);

        lineChartRenderer.setChartTitle("");
        lineChartRenderer.setXTitle("");
        lineChartRenderer.setYTitle("");
        lineChartRenderer.setChartTitleTextSize(32);
        lineChartRenderer.setAxisTitleTextSize(30);
        lineChartRenderer.setLabelsTextSize(30);
        lineChartRenderer.setLegendTextSize(25);
        lineChartRenderer.setZoomButtonsVisible(false);
        lineChartRenderer.setPanEnabled(false, false);
        lineChartRenderer.setClickEnabled(false);
        lineChartRenderer.setZoomEnabled(false, false);
        lineChartRenderer.setShowGridY(false);
        lineChartRenderer.setShowGridX(false);
        lineChartRenderer.setFitLegend(true);
        lineChartRenderer.setShowGrid(false);
        lineChartRenderer.setZoomEnabled(false);
        lineChartRenderer.setExternalZoomEnabled(false);
        lineChartRenderer.setAntialiasing(true);
        lineChartRenderer.setInScroll(false);
        lineChartRenderer.setLegendHeight(30);

        lineChartRenderer.setXLabelsAlign(Paint.Align.CENTER);
        lineChartRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        lineChartRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        lineChartRenderer.setYLabels(8);
        lineChartRenderer.setYLabelsPadding(5);

        // Setting the y maximum to the assessment total keeps scores comparable, so 40 out of 50
        // sits at four fifths of the height.
        lineChartRenderer.setYAxisMax(assessmentTotalMarks);
        // The range -0.5 to 5.0 leaves padding around slots 0 to 4 so the first and last points
        // are not cut at the edges.
        lineChartRenderer.setXAxisMin(-0.5);
        lineChartRenderer.setXAxisMax(5.0);
        lineChartRenderer.setBarSpacing(1);

        lineChartRenderer.setBackgroundColor(Color.WHITE);
        lineChartRenderer.setMarginsColor(getResources().getColor(com.paytm.pgsdk.R.color.white));

        lineChartRenderer.setApplyBackgroundColor(true);
        lineChartRenderer.setMargins(new int[] { 40, 40, 40, 40 });

        // All five labels are added even when fewer attempts exist, so the axis always spans D1 to
        // D5.
        for (int i = 0; i < attemptIndexes.length; i++) {
            lineChartRenderer.addXTextLabel(i, attemptLabels[i]);
        }

        lineChartRenderer.addSeriesRenderer(renderer);

        // Clearing first stops a redraw from stacking a second chart under the first.
        comparisonChartContainer.removeAllViews();
        GraphicalView myView = ChartFactory.getLineChartView(getActivity(),
                dataSet, lineChartRenderer);
        comparisonChartContainer.addView(myView);

        // The legend text comes from the HTML built during parsing, with one line per attempt.
        chartLegendsTextView.setText(Html.fromHtml(reportHtml.toString()));
        comparisonChartContainer.setVisibility(View.VISIBLE);
    }

}
