package com.peldenor.startrekquiz;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

// very simple override to keep track of whether an answer box
// has been revealed
public class AnswerBox extends AppCompatButton {
    private Boolean revealed;

    public AnswerBox(Context context) {
        super(context);
        // A new box starts unrevealed, so it only counts as shown after setRevealed(true) is
        // called.
        revealed = false;
    }

    public void setRevealed(Boolean revealed) {
        this.revealed = revealed;
    }

    public Boolean getRevealed() {
        return revealed;
    }
}
