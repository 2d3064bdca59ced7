/*
 * The SOHO tab, served by the stand-in image host: the first sorted label loads at the start,
 * another choice loads its own image, a choice again within timeinterval shows the cached image,
 * and a failed download shows the error dialog while a later choice loads again.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class soho_monitor_test {

  static String address(String dir) {
    return "http://sohowww.nascom.nasa.gov/data/realtime/" + dir + "/512/latest.jpg";
  }

  @Test
  public void choosing_a_label_loads_caches_and_reports_its_image() throws Exception {
    image_host_support.start();
    image_host_support.serve(address("eit_171"), Color.RED);
    image_host_support.serve(address("eit_195"), Color.GREEN);
    image_host_support.serve(address("eit_304"), Color.BLUE);
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      frame.add(new soho_monitor());
      frame.pack();
      frame.setVisible(true);
    });
    soho_monitor soho = (soho_monitor)frame.getContentPane().getComponent(0);
    JComponent panel = (JComponent)soho.getComponent(0);
    JComboBox<?> selector = (JComboBox<?>)((JComponent)soho.getComponent(1)).getComponent(0);

    assertEquals("EIT 171", selector.getSelectedItem());
    image_host_support.await_painted(panel, Color.RED);
    SwingUtilities.invokeAndWait(() -> selector.setSelectedItem("EIT 195"));
    image_host_support.await_painted(panel, Color.GREEN);

    // within timeinterval the cached image stands, though the file has changed
    image_host_support.serve(address("eit_171"), Color.YELLOW);
    SwingUtilities.invokeAndWait(() -> selector.setSelectedItem("EIT 171"));
    image_host_support.await("the image changes", () -> !Color.GREEN.equals(image_host_support.painted(panel)));
    assertEquals(Color.RED, image_host_support.painted(panel));

    // EIT 284 has no file
    SwingUtilities.invokeAndWait(() -> selector.setSelectedItem("EIT 284"));
    image_host_support.await("an error dialog", () -> image_host_support.error_dialogs().size() == 1);
    JDialog dialog = image_host_support.error_dialogs().get(0);
    assertEquals("Can't get input stream from URL!", image_host_support.message(dialog));
    SwingUtilities.invokeAndWait(() -> dialog.dispose());
    SwingUtilities.invokeAndWait(() -> selector.setSelectedItem("EIT 304"));
    image_host_support.await_painted(panel, Color.BLUE);
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }
}
