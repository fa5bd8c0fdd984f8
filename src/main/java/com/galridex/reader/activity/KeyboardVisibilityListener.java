package com.galridex.reader.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import ui.LoadingView;

/**
 * Tells a screen when the soft keyboard opens or closes: the keyboard counts as open while it
 * hides more than a quarter of the root view's height. Only changes are told; it starts closed.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final LoadingView listener;
    private boolean keyboardVisible;

    public KeyboardVisibilityListener(View rootView, LoadingView listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        boolean visibleNow = height - visible.bottom > height / 4;
        if (keyboardVisible != visibleNow) {
            keyboardVisible = visibleNow;
            listener.onKeyboardVisibilityChanged(visibleNow);
        }
    }
}
