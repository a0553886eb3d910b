package com.tormelia.internetmeter.com.tormelia.internetmeter.classes;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when a view that is not a text field is touched.
 */
public class HideKeyboard {
    /**
     * The activity whose input method service hides the keyboard for every touched view.
     */
    Activity activity;

    public HideKeyboard(Activity act){
        activity = act;
    }

    /**
     * Gives the view, and every view below it, a touch listener that hides the keyboard. Text
     * fields are left alone, and the touch goes on to the view.
     */
    public void setupUI(View view){
        if (!(view instanceof EditText)){
            // This replaces any touch listener the view already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        // Only views present at this call are reached; a child added later gets no listener.
        if (view instanceof ViewGroup){
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++){
                setupUI(group.getChildAt(i));
            }
        }
    }
}
