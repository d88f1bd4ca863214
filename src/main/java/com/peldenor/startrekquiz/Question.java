/*
 * A plain data holder for one database row. It is Serializable so the saved game state, which
 * hands it back through getCurrentQuestion, can be put in a Bundle and restored after the screen
 * is recreated.
 */
package com.peldenor.startrekquiz;

import java.io.Serializable;

/**
 * One question of the quiz, as it is stored in the database.
 */
public class Question implements Serializable {
    private int id;
    private String category;
    private String question;
    private String answer;
    private int answered;

    /**
     * Leaves answer null; Game reads a null answer as no unanswered question left in the category.
     */
    public Question() {
    }

    public Question(int id, String category, String question, String answer, int answered) {
        this.id = id;
        this.category = category;
        this.question = question;
        this.answer = answer;
        this.answered = answered;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getAnswered() {
        return answered;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }
}
