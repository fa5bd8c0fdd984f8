package ui;

/** A screen told when the soft keyboard opens or closes. */
public interface LoadingView {
    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
