/*
 * Tab showing one remote image that a background thread, started by the constructor only if the
 * fixed address parses, loads immediately and refreshes about every thirty minutes. The image sits
 * in a field shared with the inner panel, which has no border and draws the image from its
 * top-left corner or a placeholder text. Every download attempt is followed by a repaint request,
 * and errors show a dialog without stopping the loop.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class prop_monitor extends JPanel implements Runnable {
  
  // config
  private final int download_interval = 1800;

  private URL url;
  private Image image;
  private long download_time;
  private Thread updater;
  
  // instances
  private imagepanel imagepanel;
  
  prop_monitor(String inp_title) {
    
    updater = new Thread(this);
    imagepanel = new imagepanel(inp_title);
    add(imagepanel);
    
    // initialize url
    try {
     url = new URL("http://www.hamqsl.com/solarvhf.php");
    } catch(MalformedURLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
    if(url!=null) updater.start();
    
  }
  
  class imagepanel extends JPanel {
    imagepanel(String inp_title) {
      setPreferredSize(new Dimension(155,389));
      setMinimumSize(new Dimension(155,389));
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
      // Retries on every one-second pass while no image is held, including after a read that
      // decoded nothing.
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
        // download_interval is 1800 seconds, scaled by 1000 to match the millisecond clock, so
        // this runs about every thirty minutes.
        try {
          image=ImageIO.read(url);
        } catch(IOException e) {
          JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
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
