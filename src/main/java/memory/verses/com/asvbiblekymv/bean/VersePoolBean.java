/*
 * One pool-table row as public strings. Unlike DailyVerseBean it also carries the row's
 * autoincrement id, which getPoolData reads from column 0.
 */
package memory.verses.com.asvbiblekymv.bean;

import java.io.Serializable;

public class VersePoolBean implements Serializable {
    public String id;
    public String book_name;
    public String book_id;
    public String book_order;
    public String chapter_id;
    public String chapter_title;
    public String verse_id;
    public String verse_text;
    public String current_date;
}
