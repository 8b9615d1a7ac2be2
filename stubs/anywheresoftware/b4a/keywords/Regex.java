// Stand-in for the B4A runtime's Regex keyword: whole-string matching; written from the callers.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
	public static boolean IsMatch(String pattern, String text) {
		return Pattern.matches(pattern, text);
	}
}
