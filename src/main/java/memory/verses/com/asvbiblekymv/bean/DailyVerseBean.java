/*
 * One verse row held as public string fields that the database readers fill by cursor position.
 * current_date stays null unless the date query sets it.
 */
package memory.verses.com.asvbiblekymv.bean;

import java.io.Serializable;

public class DailyVerseBean implements Serializable {
	public String book_name;
	public String book_id;
	public String book_order;
	public String chapter_id;
	public String chapter_title;
	public String verse_id;
	public String verse_text;
	public String current_date;

}
