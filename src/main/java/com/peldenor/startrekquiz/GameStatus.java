/*
 * Holds the state of one question as it is being answered: the question, the on-screen answer
 * boxes, a parallel list of 0/1 fill flags and the character list. The caller sets the question,
 * boxes and flags first. On each letter tap it calls updateFilledBoxes to claim the first empty
 * slot and passes that index to updateAnswerBoxes, which copies the letter and tags the box with
 * the button it came from. restoreButton and restoreButtons read those tags to show hidden letter
 * buttons again. checkAnswerFilled and checkAnswer compare the boxes against the answer with
 * spaces removed. The Button list is transient, so after deserialization it is null and must be
 * set again before any box method runs.
 */
package com.peldenor.startrekquiz;

import android.view.View;
import android.widget.Button;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Used to store information about the current game instance, so it can be kept across configuration changes.
 */
class GameStatus implements Serializable {

    //these are stored locally, so they do not get destroyed if the activity itself is.
    private Question currentQuestion;
    private transient ArrayList<Button> answerBoxes;
    /**
     * Index-aligned with answerBoxes: entry i is 1 while box i holds a letter and 0 while it is
     * empty.
     */
    private ArrayList<Integer> filledBoxes;

    private ArrayList<Character> charList;

    public GameStatus() {
    }

    /**
     * Keeps the possible characters for the game instance.
     *
     * @return an Arraylist of all characters used.
     */
    public ArrayList<Character> getCharList() {
        return charList;
    }

    /**
     * Method to set the charList.
     *
     * @param charList an ArrayList with all used characters.
     */
    public void setCharList(ArrayList<Character> charList) {
        this.charList = charList;
    }

    /**
     *
     * @return an Arraylist of all answer boxes for game instance.
     */
    public ArrayList<Button> getAnswerBoxes(){
        return answerBoxes;
    }

    /**
     *
     * @return an Arraylist marking which answer boxes are filled (1) or empty (0).
     */
    public ArrayList<Integer> getFilledBoxes() {
        return filledBoxes;
    }

    /**
     * @return a question from the Database.
     */
    public Question getCurrentQuestion() {
        return currentQuestion;
    }

    /**
     * Used for new question.
     * @param newQuestion the question from the Database
     */
    public void setQuestion(Question newQuestion) {
        this.currentQuestion = newQuestion;
    }

    /**
     * Used for new question
     * @param newAnswerBoxes used as a placeholder for the current question
     */
    public void setAnswerBoxes(ArrayList<Button> newAnswerBoxes) {
        this.answerBoxes = newAnswerBoxes;
    }

    /**
     * Used for new question
     * @param newFilledBoxes used as a placeholder for the current question
     */
    public void setFilledBoxes(ArrayList<Integer> newFilledBoxes) {
        this.filledBoxes = newFilledBoxes;
    }

    /**
     * Marks the first empty index of the filledBoxes arraylist as filled.
     * 0 = empty / 1 = filled
     *
     * @return i the index of the box that was filled
     */
    public int updateFilledBoxes() {
        // Requires at least one 0 entry. Example: [1,1,0,0] stops at i = 2, sets that entry to 1
        // and returns 2, which the caller then passes to updateAnswerBoxes.
        int i = 0;
        while(filledBoxes.get(i) != 0 && i < filledBoxes.size()) {
            i++;
        }
        filledBoxes.set(i,1);
        return i;
    }

    /**
     * updates the texts of the answer boxes based on which answer was the last to be pressed
     *
     * @param i the address of the last index in filledBoxes to be updated
     * @param button the last button to be pushed
     */
    public void updateAnswerBoxes(int i, Button button) {
        Button tempAnswerBox = answerBoxes.get(i);
        tempAnswerBox.setText(button.getText());
        // The tag keeps the source letter button so that restoreButton can make it visible again
        // when this box is emptied.
        tempAnswerBox.setTag(button);
    }

    /**
     * Checks if all the boxes have been filled.
     *
     * @return if all the boxes are filled
     */
    public boolean checkAnswerFilled(){
        int filledCount = 0;
        for(Integer filledBox : filledBoxes){
            if(filledBox > 0){
                filledCount++;
            }
        }
        // Spaces do not need boxes, so "WARP DRIVE" needs 9 filled entries. Any positive flag
        // counts as filled.
        return (filledCount == currentQuestion.getAnswer().replace(" ","").length());
    }

    /**
     * Restores the button that was used to fill a single answer box.
     *
     * @param i the location in filledBoxes to have the button restored
     */
    public void restoreButton(int i) {
        Button button = (Button) answerBoxes.get(i).getTag();
        // A box that was never filled has no tag, so it is skipped.
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * replaces all of the boxes that have been hidden
     */
    public void restoreButtons() {
        for (int i = 0; i < answerBoxes.size(); i++) {
            Button button = (Button) answerBoxes.get(i).getTag();
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * empties the text from all of the answer boxes that have click listeners
     */
    public void clearAnswer(){
        for(int i = 0; i < answerBoxes.size(); i++){
            Button answerBox = answerBoxes.get(i);
            // Only boxes with a click listener are emptied; boxes without one keep their text.
            if(answerBox.hasOnClickListeners()){
                answerBox.setText("");
            }
        }
    }
    /**
     * checks answer against answer fillboxes regardless of size
     *
     * @return true if correct or false if incorrect. Used for feedback
     */
    public boolean checkAnswer(){
        // The box texts are joined in order and compared with the answer stripped of spaces.
        // Example: the answer "WARP DRIVE" is checked against the first 9 boxes read as
        // "WARPDRIVE". There must be at least that many boxes.
        String trimmedAnswer = currentQuestion.getAnswer().replace(" ","");
        String text = "";
        for (int i = 0; i < trimmedAnswer.length(); i++) {
            // Boxes past the answer length are never read, so extra boxes do not affect the
            // result.
            text = text + answerBoxes.get(i).getText();
        }
        if(text.equals(trimmedAnswer)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * removes all of the boxes from the UI
     */
    public void deleteBoxes() {
        for (int i = 0; i < answerBoxes.size(); i++) {
            Button tempAnswerBox = answerBoxes.get(i);
            // GONE also frees each box's layout space, unlike INVISIBLE.
            tempAnswerBox.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all of the filledBoxes ready for a new answer
     */
    public void resetFilledBoxes() {
        for (int i = 0; i < filledBoxes.size(); i++) {
            // Only entries equal to 1 are reset; any other value is left as it is.
            if (filledBoxes.get(i) == 1) {
                filledBoxes.set(i,0);
            }
        }
    }
}
