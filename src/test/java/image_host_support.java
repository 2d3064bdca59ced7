/*
 * Test helper: starts the stand-in image host of stubs/ on a temporary folder, points this JVM at
 * it with the same proxy and trust-store settings that stubs/run gives the program, writes
 * one-color images at the tabs' addresses, and reads what a panel paints and what a dialog says.
 */
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class image_host_support {

  static File folder;

  /* once a JVM, as the trust store is read once; the HTTPS hosts get their folders first, so that
   * the stand-in's certificate names them */
  static void start(String... https_hosts) throws Exception {
    folder = Files.createTempDirectory("images").toFile();
    for(String host : https_hosts) new File(folder, host).mkdirs();
    String keystore = Files.createTempDirectory("keystore").resolve("stub.p12").toString();
    String port;
    try(ServerSocket free = new ServerSocket(0)) {
      port = "" + free.getLocalPort();
    }
    Thread stub = new Thread(() -> {
      try {
        image_host_stub.main(new String[] {port, folder.getPath(), keystore});
      } catch(Exception e) {
        e.printStackTrace();
      }
    });
    stub.setDaemon(true);
    stub.start();
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", port);
    System.setProperty("https.proxyHost", "localhost");
    System.setProperty("https.proxyPort", port);
    System.setProperty("javax.net.ssl.trustStore", keystore);
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    await("the stand-in listens", () -> {
      try(Socket probe = new Socket("localhost", Integer.parseInt(port))) {
        return true;
      } catch(Exception e) {
        return false;
      }
    });
  }

  /* removes every image served so far, keeping the host folders */
  static void clear() throws Exception {
    try(Stream<Path> files = Files.walk(folder.toPath())) {
      files.filter(Files::isRegularFile).forEach(file -> file.toFile().delete());
    }
  }

  /* a 200-pixel square of one color at the address, replacing what stood there in one move */
  static void serve(String address, Color color) throws Exception {
    File file = new File(folder, address.replaceFirst("^https?://", ""));
    file.getParentFile().mkdirs();
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, 200, 200);
    File part = new File(file.getPath() + ".part");
    ImageIO.write(image, "png", part);
    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  /* the color at (100,100) of what the panel paints */
  static Color painted(JComponent panel) throws Exception {
    BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> panel.paint(shot.getGraphics()));
    return new Color(shot.getRGB(100, 100));
  }

  static void await_painted(JComponent panel, Color color) throws Exception {
    await("the panel paints " + color, () -> color.equals(painted(panel)));
  }

  static List<JDialog> error_dialogs() {
    List<JDialog> dialogs = new ArrayList<JDialog>();
    for(Window w : Window.getWindows())
      if(w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog)w).getTitle())) dialogs.add((JDialog)w);
    return dialogs;
  }

  static String message(JDialog dialog) {
    return (String)((JOptionPane)dialog.getContentPane().getComponent(0)).getMessage();
  }

  static void await(String what, Callable<Boolean> condition) throws Exception {
    for(long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100))
      if(condition.call()) return;
    fail("timed out waiting until " + what);
  }
}
