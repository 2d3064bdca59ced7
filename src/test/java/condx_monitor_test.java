/*
 * The window's jobs: the start, the tab listener that sizes and packs the frame, and the About
 * tab. The image hosts can't be reached here, so the image tabs' error dialogs are left open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class condx_monitor_test {

  private condx_monitor frame;
  private JTabbedPane tabs;

  @Before
  public void open() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame = new condx_monitor("ConDX-Monitor"));
    tabs = (JTabbedPane)frame.getContentPane().getComponent(0);
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  @Test
  public void start_shows_the_seven_tabs_in_order() {
    assertTrue(frame.isShowing());
    assertEquals("ConDX-Monitor", frame.getTitle());
    String[] titles = {"SOHO Monitor", "Sunspots", "Suncycle", "Ionogram", "D-Layer", "Propagation", "About"};
    assertEquals(titles.length, tabs.getTabCount());
    for(int i = 0; i < titles.length; i++)
      assertEquals(titles[i], tabs.getTitleAt(i));
  }

  @Test
  public void selecting_a_tab_sizes_and_packs_the_frame_to_it() throws Exception {
    Dimension[] sizes = {new Dimension(580,620), new Dimension(850,850), new Dimension(750,600),
        new Dimension(730,640), new Dimension(900,520), new Dimension(200,510), new Dimension(580,512)};
    // the first tab is selected at the start, so it comes last
    for(int i : new int[] {1, 2, 3, 4, 5, 6, 0}) {
      SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(i));
      assertEquals(sizes[i], tabs.getPreferredSize());
      assertEquals(sizes[i], tabs.getSize());
    }
  }

  @Test
  public void about_shows_two_read_only_text_blocks() {
    about_pane about = (about_pane)tabs.getComponentAt(6);
    String[] titles = {"About", "Credit - Sources used"};
    assertEquals(titles.length, about.getComponentCount());
    for(int i = 0; i < titles.length; i++) {
      JTextArea text = (JTextArea)about.getComponent(i);
      assertFalse(text.isEditable());
      assertEquals(titles[i], ((TitledBorder)text.getBorder()).getTitle());
    }
    assertTrue(((JTextArea)about.getComponent(1)).getText().contains("http://www.hamqsl.com"));
  }
}
