/*
 * Tab that displays one remote image fetched by a background thread, at start and then once a day,
 * since download_interval is 86400 seconds. The constructor starts the thread only if the fixed
 * address parses. The thread stores the decoded image in a field that the inner panel paints,
 * falling back to a placeholder text, and requests a repaint after every attempt; errors open a
 * dialog and the loop continues.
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

public class suncycle_monitor extends JPanel implements Runnable {
  
  // config
  private final int download_interval = 86400;

  private URL url;
  private Image image;
  private long download_time;
  private Thread updater;
  
  // instances
  private imagepanel imagepanel;
  
  suncycle_monitor(String inp_title) {
    
    updater = new Thread(this);
    imagepanel = new imagepanel(inp_title);
    add(imagepanel);
    
    // initialize url
    try {
     url = new URL("http://services.swpc.noaa.gov/images/solar-cycle-sunspot-number.gif");
    } catch(MalformedURLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
    if(url!=null) updater.start();
    
  }
  
  class imagepanel extends JPanel {
    imagepanel(String inp_title) {
      setPreferredSize(new Dimension(720,550));
      setMinimumSize(new Dimension(720,550));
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
      // With no image held, a read is attempted on every one-second pass, so a failed first load
      // is retried quickly instead of a day later.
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
        try {
          image=ImageIO.read(url);
        } catch(IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // Stamped even after a failed read, which keeps the old image until the next daily
        // attempt.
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
