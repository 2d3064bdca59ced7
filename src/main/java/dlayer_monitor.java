/*
 * Tab that shows one remote image, fetched by a background thread at start and refreshed about
 * every ten minutes. The constructor parses the fixed address and starts the thread only if
 * parsing succeeded. The thread writes the decoded image to a field that the inner panel paints,
 * and requests a repaint after each attempt. Read errors are shown in a dialog while the loop
 * keeps running.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class dlayer_monitor extends JPanel implements Runnable {
  
  // config
  private final int download_interval = 600;

  private URL url;
  private Image image;
  private long download_time;
  private Thread updater;
  
  // instances
  private imagepanel imagepanel;
  
  dlayer_monitor(String inp_title) {
    
    updater = new Thread(this);
    imagepanel = new imagepanel(inp_title);
    add(imagepanel);
    
    // initialize url
    try {
     url = new URL("http://services.swpc.noaa.gov/images/animations/drap_global/latest.png");
    } catch(MalformedURLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
    if(url!=null) updater.start();
    
  }
  
  class imagepanel extends JPanel {
    imagepanel(String inp_title) {
      setPreferredSize(new Dimension(850,475));
      setMinimumSize(new Dimension(850,475));
      setBorder(BorderFactory.createTitledBorder(inp_title));
    }
    
      public void paintComponent(Graphics g) {
      if(image!=null)
        g.drawImage(image,0,0,this);
      else
        g.drawString("No image loaded yet", 30, 30);
      
    }
  }
  
  /*
   * updater thread
   */
  public void run() {
    
    while(! updater.isInterrupted()) {
      // Null means nothing has loaded yet or the last read returned no image, so a read is tried
      // on every one-second pass until one succeeds.
      if(image==null) {
        try {
          image=ImageIO.read(url);
        } catch(IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        download_time=System.currentTimeMillis();
        imagepanel.repaint();
      }
      else if(System.currentTimeMillis()-download_time > download_interval * 1000) {
        // Reached once more than download_interval seconds, times 1000 for the millisecond clock,
        // have passed since the last stamp: 600 s gives ten minutes.
        try {
          image=ImageIO.read(url);
        } catch(IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Stamped even when the read threw, which leaves the old image on screen for another full
        // interval.
        download_time=System.currentTimeMillis();
        imagepanel.repaint();
      }
      try {
        Thread.sleep(1000);
      } catch(InterruptedException e) {
        return;
      }
    }
  }
  
  /*
   * finalize method
   */
  protected void finalize() {
    updater.interrupt();
  }
  
  
}
