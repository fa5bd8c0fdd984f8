/*
 * Makes one GET for an assessment's report off the main thread. On the main thread it then turns
 * the reply into an AssessmentReportEntity and puts AssessmentAnalyticsFragment in place of the
 * activity's content.
 */
package utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galridex.reader.entities.AssessmentReportEntity;
import com.trainingrmoney.learners.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;

import app.assessment.AssessmentAnalyticsFragment;
import network.ApiClient;
import network.ApiResponse;

/**
 * Fetches the signed-in user's report of an assessment and shows it over the screen that asked for
 * it; a failure is told in a toast. The backend picks the live or practice report itself and
 * sends all of it, so the last two arguments change nothing here.
 */
public class AssessmentReportTask extends AsyncTask<Void, Void, ApiResponse> {
    private final FragmentActivity activity;
    private final String title;
    private final String assessmentId;

    public AssessmentReportTask(FragmentActivity activity, String title, String assessmentId, boolean withSolutions,
                                String reportType) {
        this.activity = activity;
        this.title = title;
        this.assessmentId = assessmentId;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        try {
            // For id "a1" the path is "assessments/a1/report", sent with no query parameters.
            return ApiClient.get("assessments/" + assessmentId + "/report", Collections.emptyMap());
        } catch (IOException e) {
            // A network failure becomes null, which onPostExecute handles like a non-200 reply.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        // A closing screen gets neither the fragment nor the toast.
        if (activity.isFinishing()) {
            return;
        }
        try {
            if (response == null || response.getStatusCode() != 200) {
                // A missing or non-200 reply is raised as JSONException, so it shares the single
                // toast path with a malformed body.
                throw new JSONException("no report");
            }
            JSONObject report = new JSONObject(response.getBody());
            AssessmentReportEntity entity = new AssessmentReportEntity();
            // getString throws when reportTitle is absent, which also ends in the toast.
            entity.setReportTitle(report.getString("reportTitle"));
            // The whole body is kept as the report data for the fragment to read.
            entity.setReportData(response.getBody());
            entity.setInstantReport(report.optBoolean("instantReport"));
            entity.setPostSubmitMessage(report.optString("postSubmitMessage"));
            Bundle args = new Bundle();
            args.putSerializable("REPORT_ENTITY", entity);
            args.putString("ASSESSMENT_ID", assessmentId);
            args.putString("ASSESSMENT_TITLE", title);
            AssessmentAnalyticsFragment fragment = new AssessmentAnalyticsFragment();
            fragment.setArguments(args);
            // Replacing the content view with a back-stack entry lets Back return to the screen
            // that asked for the report.
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                    .addToBackStack(null).commit();
        } catch (JSONException e) {
            Toast.makeText(activity, R.string.somethingwentwrong, Toast.LENGTH_SHORT).show();
        }
    }
}
