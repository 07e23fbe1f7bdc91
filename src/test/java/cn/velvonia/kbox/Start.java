package cn.velvonia.kbox;

import org.junit.Test;

/**
 * The README's start: MainActivity launched under Robolectric beside the stand-in box, printing
 * what the main screen shows. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {

	@Test
	public void start() {
		startMain();
		System.out.println("== main screen ==");
		// The decor view covers the whole window, not only the menu.
		for (String text : shownTexts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
