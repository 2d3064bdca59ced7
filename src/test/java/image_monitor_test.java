/*
 * The five one-image tabs, opened as the program opens them and served by the stand-in image host:
 * each shows the image at its own address, a missing image gives the error dialog and loads on a
 * later pass, and an image is replaced once download_interval has passed.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class image_monitor_test {

  /* tab index i + 1 reads addresses[i] */
  static final String[] addresses = {
    "http://sidc.oma.be/images/combimap800.png",
    "http://services.swpc.noaa.gov/images/solar-cycle-sunspot-number.gif",
    "https://www.iap-kborn.de/fileadmin/user_upload/MAIN-abteilung/radar/Radars/Ionosonde/Plots/LATEST.PNG",
    "http://services.swpc.noaa.gov/images/animations/drap_global/latest.png",
    "http://www.hamqsl.com/solarvhf.php"};
  static final Color[] first = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
  static final Color[] second = {Color.CYAN, Color.ORANGE, Color.PINK, Color.WHITE, Color.GRAY};

  private condx_monitor frame;
  private JTabbedPane tabs;

  @BeforeClass
  public static void start_host() throws Exception {
    image_host_support.start("www.iap-kborn.de");
  }

  /* the SOHO tab is served too, so that the dialogs are the five tabs' own */
  @Before
  public void clear() throws Exception {
    image_host_support.clear();
    image_host_support.serve("http://sohowww.nascom.nasa.gov/data/realtime/eit_171/512/latest.jpg", Color.BLACK);
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  void open() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame = new condx_monitor("ConDX-Monitor"));
    tabs = (JTabbedPane)frame.getContentPane().getComponent(0);
  }

  /* selects the tab and waits until its image panel paints the color */
  void await_tab(int i, Color color) throws Exception {
    SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(i + 1));
    image_host_support.await_painted((JComponent)((JComponent)tabs.getComponentAt(i + 1)).getComponent(0), color);
  }

  void serve_all(Color[] colors) throws Exception {
    for(int i = 0; i < addresses.length; i++) image_host_support.serve(addresses[i], colors[i]);
  }

  @Test
  public void each_tab_shows_the_image_at_its_address() throws Exception {
    serve_all(first);
    open();
    for(int i = 0; i < addresses.length; i++) await_tab(i, first[i]);
  }

  @Test
  public void a_missing_image_shows_the_error_and_loads_on_a_later_pass() throws Exception {
    open();
    image_host_support.await("five error dialogs", () -> image_host_support.error_dialogs().size() == addresses.length);
    serve_all(first);
    for(JDialog dialog : image_host_support.error_dialogs()) {
      assertEquals("Can't get input stream from URL!", image_host_support.message(dialog));
      SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }
    for(int i = 0; i < addresses.length; i++) await_tab(i, first[i]);
  }

  @Test
  public void an_image_is_replaced_once_download_interval_has_passed() throws Exception {
    serve_all(first);
    open();
    for(int i = 0; i < addresses.length; i++) await_tab(i, first[i]);
    serve_all(second);
    Thread.sleep(2500);
    for(int i = 0; i < addresses.length; i++) {
      await_tab(i, first[i]);
      Field download_time = tabs.getComponentAt(i + 1).getClass().getDeclaredField("download_time");
      download_time.setAccessible(true);
      download_time.setLong(tabs.getComponentAt(i + 1), 0);
    }
    for(int i = 0; i < addresses.length; i++) await_tab(i, second[i]);
  }
}
