/*
 * Stores quiz questions in one SQLite table whose rows hold an id, category, question text, answer
 * and an answered flag. Rows are loaded in bulk with addQuestionInfo; random unanswered questions
 * are then drawn per category and flagged answered, while the count queries feed the progress
 * shown on category buttons. dropTable and onUpgrade both delete the table and rebuild it empty,
 * which discards every answered flag.
 */
package com.peldenor.startrekquiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// my database handler

public class DBHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * the stored questions.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "QuestionInfo";
    private static final String TABLE_QUESTIONS = "QuestionAndAnswer";
    private static final String KEY_ID = "id";
    private static final String KEY_CATEGORY = "Category";
    private static final String KEY_QUESTION = "Question";
    private static final String KEY_ANSWER = "Answer";
    private static final String KEY_ANSWERED = "Answered";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: the cursor readers below fetch fields by index 0 to 4 in exactly
        // this order.
        String CREATE_QUESTIONS_TABLE = "CREATE TABLE " + TABLE_QUESTIONS + "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_CATEGORY + " TEXT," +
                KEY_QUESTION + " TEXT," +
                KEY_ANSWER + " TEXT," +
                KEY_ANSWERED + " INTEGER" +
                ")";
        db.execSQL(CREATE_QUESTIONS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
        onCreate(db);
    }

    /**
     * Leaves an empty table; questions must be inserted again with addQuestionInfo before any
     * category has questions to draw.
     */
    public void dropTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
        onCreate(db);
    }

    public void addQuestionInfo(ArrayList<Question> questions) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Question question : questions) {
            ContentValues values = new ContentValues();
            // Ids come from each Question rather than being generated; SQLiteDatabase.insert
            // returns -1 instead of throwing when an id already exists, so duplicates are skipped
            // without notice.
            values.put(KEY_ID, question.getId());
            values.put(KEY_CATEGORY, question.getCategory());
            values.put(KEY_QUESTION, question.getQuestion());
            values.put(KEY_ANSWER, question.getAnswer());
            values.put(KEY_ANSWERED, question.getAnswered());
            db.insert(TABLE_QUESTIONS, null, values);
        }
        // Closes the database after the batch; SQLiteOpenHelper reopens it on the next get call.
        db.close();
    }

    // get a random unanswered question in the same category
    public Question getUnansweredQuestion(String category) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only rows with Answered exactly 0 qualify, and ORDER BY RANDOM() with LIMIT 1 picks one
        // of them at random.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_QUESTIONS +
                " WHERE Answered = 0 AND Category = ? ORDER BY RANDOM() LIMIT 1;", new String[]{category});
        // When no row qualifies, this default-constructed Question is returned, so callers have to
        // recognise that empty result themselves.
        Question question = new Question();
        if (cursor.moveToFirst()) {
            // Reads columns by position: 0 id, 1 category, 2 question, 3 answer, 4 answered flag.
            question = new Question(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    Integer.parseInt(cursor.getString(4)));
        }
        cursor.close();
        return question;
    }

    public void updateAnsweredQuestion(Question question) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put(KEY_ANSWERED, 1);
        // Sets the flag to 1 on the row whose id matches; an id found in no row changes nothing.
        db.update(TABLE_QUESTIONS, args, KEY_ID + "=" + question.getId(), null);
    }

    public List<Question> getAllRiddles() {
        List<Question> questionList = new ArrayList<Question>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_QUESTIONS, null);
        if (cursor.moveToFirst()) {
            do {
                Question question = new Question();
                question.setId(Integer.parseInt(cursor.getString(0)));
                question.setCategory(cursor.getString(1));
                question.setQuestion(cursor.getString(2));
                question.setAnswer(cursor.getString(3));
                question.setAnswered(Integer.parseInt(cursor.getString(4)));
                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionList;
    }

    public int answeredQuestions() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts only flag value 1; together with the 0 test above, any other value is neither
        // drawn nor counted as answered.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_QUESTIONS, "Answered = 1");
    }

    public int totalQuestions() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_QUESTIONS);
    }

    public int answeredQuestionsFor(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ? placeholder binds the category key, for example "VOYAGERTRIVIA", which must match
        // the stored Category text exactly, case included.
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_QUESTIONS,
                "Answered = 1 AND Category = ?", new String[]{category});
    }

    public int totalQuestionsFor(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_QUESTIONS,
                "Category = ?", new String[]{category});
    }
}
