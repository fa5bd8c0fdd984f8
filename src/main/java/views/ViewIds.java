package views;

import com.trainingrmoney.learners.R;

/** View ids under the names the code looks them up by; each is the R.id of the same name. */
public final class ViewIds {
    private ViewIds() {
    }
}
