/*
 * A plain pair of strings fixed at construction; the fields are package-private and read directly.
 */
package com.peldenor.startrekquiz;

// a category of questions: its name in the database and the name shown to the player
class MyCategory {
    String name;
    String uiName;

    MyCategory(String name, String uiName) {
        this.name = name;
        this.uiName = uiName;
    }
}
