/*
 * Tab showing one remote image, kept current by a background thread that the constructor starts
 * only when the fixed address parses. The thread polls once a second, downloads immediately while
 * no image is held and otherwise every thirty minutes, stores the result in a field the inner
 * panel paints, and requests a repaint after each attempt. Read errors open a dialog and polling
 * continues.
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

public class sunspots_monitor extends JPanel implements Runnable {
  
  // config
  private final int download_interval = 1800;

  private URL url;
  private Image image;
  private long download_time;
  private Thread updater;
  
  // instances
  private imagepanel imagepanel;
  
  sunspots_monitor(String inp_title) {
    
    updater = new Thread(this);
    imagepanel = new imagepanel(inp_title);
    add(imagepanel);
    
    // initialize url
    try {
     url = new URL("http://sidc.oma.be/images/combimap800.png");
    } catch(MalformedURLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
    if(url!=null) updater.start();
    
  }
  
  class imagepanel extends JPanel {
    imagepanel(String inp_title) {
      setPreferredSize(new Dimension(800,800));
      setMinimumSize(new Dimension(800,800));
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
        // Entered once 1800 seconds, compared as 1800000 milliseconds, have passed since the last
        // stamp.
        try {
          image=ImageIO.read(url);
        } catch(IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Stamping after a failed read too means the next try waits a full interval, with the
        // previous image still shown.
        download_time=System.currentTimeMillis();
        imagepanel.repaint();
      }
      try {
        // An interrupt during this sleep ends the thread, which is one way the interrupt from
        // finalize stops it.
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
