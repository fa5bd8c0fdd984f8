/*
 * Binds a list of goal entities to cards, one row per entity, in list order. The list is kept by
 * reference, not copied, so the caller's changes show only after it notifies the adapter. Each
 * holder looks up its two text views once, when it is created, and binding then fills them from
 * the entity at that position.
 */
package com.galridex.reader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.reader.entities.AssessmentGoalsEntity;
import com.trainingrmoney.learners.R;

import java.util.ArrayList;

/** The goal-wise report: one card per goal with its marks and its question counts. */
public class AssessmentGoalsAdapter extends RecyclerView.Adapter<AssessmentGoalsAdapter.GoalHolder> {
    private final ArrayList<AssessmentGoalsEntity> goals;

    /**
     * The adapter reads the caller's list directly, so getItemCount and binding always follow its
     * current contents.
     */
    public AssessmentGoalsAdapter(ArrayList<AssessmentGoalsEntity> goals) {
        this.goals = goals;
    }

    @NonNull
    @Override
    public GoalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_goal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoalHolder holder, int position) {
        AssessmentGoalsEntity goal = goals.get(position);
        holder.title.setText(goal.getGoalTitle());
        // The six ints go into the goal_report format string in this order: marks obtained, total
        // marks, total questions, correct, incorrect, skipped. The string's placeholders must
        // expect that order. For example, 8 of 10 marks on 5 questions with 4 correct, 1 incorrect
        // and 0 skipped passes 8, 10, 5, 4, 1, 0.
        holder.details.setText(holder.itemView.getContext().getString(R.string.goal_report, goal.getMarksObtained(),
                goal.getTotalMarks(), goal.getTotalQuestions(), goal.getCorrectQuestions(),
                goal.getIncorrectQuestions(), goal.getSkipped()));
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    /**
     * The holder keeps the two views found at creation, so binding does no lookup per row.
     */
    static class GoalHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView details;

        GoalHolder(View view) {
            super(view);
            title = view.findViewById(R.id.goal_title);
            details = view.findViewById(R.id.goal_details);
        }
    }
}
