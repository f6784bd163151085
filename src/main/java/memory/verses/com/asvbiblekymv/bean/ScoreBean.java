/*
 * Holds one tb_score row behind getters and setters, and getQuizScore fills it column by column.
 * Every value, the score included, is kept as the String it was read as.
 */
package memory.verses.com.asvbiblekymv.bean;

public class ScoreBean {
    /**
     * These fields are package-private. getQuizScore sets them from cursor columns 0 to 5 in the
     * order declared here, with book_name read last from column 5.
     */
    String score_date;
    String score;
    String book_order;
    String chapter_id;
    String verse_id;
    String book_name;
    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getScore_date() {
        return score_date;
    }

    public void setScore_date(String score_date) {
        this.score_date = score_date;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBook_order() {
        return book_order;
    }

    public void setBook_order(String book_order) {
        this.book_order = book_order;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getVerse_id() {
        return verse_id;
    }

    public void setVerse_id(String verse_id) {
        this.verse_id = verse_id;
    }
}
