/*
 * Tab that keeps one remote image current: a thread started by the constructor, only when the
 * fixed address parses, downloads it at once and again about every fifteen minutes. The decoded
 * image lives in a field shared with the inner panel, whose paint method draws it or a placeholder
 * text, and each download attempt ends with a repaint request. Failures open an error dialog and
 * the loop continues.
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

public class ionogram_monitor extends JPanel implements Runnable {
  
  // config
  private final int download_interval = 900;

  private URL url;
  private Image image;
  private long download_time;
  private Thread updater;
  
  // instances
  private imagepanel imagepanel;
  
  ionogram_monitor(String inp_title) {
    
    updater = new Thread(this);
    imagepanel = new imagepanel(inp_title);
    add(imagepanel);
    
    // initialize url
    try {
     url = new URL("https://www.iap-kborn.de/fileadmin/user_upload/MAIN-abteilung/radar/Radars/Ionosonde/Plots/LATEST.PNG");
    } catch(MalformedURLException e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
    if(url!=null) updater.start();
    
  }
  
  class imagepanel extends JPanel {
    imagepanel(String inp_title) {
      setPreferredSize(new Dimension(700,600));
      setMinimumSize(new Dimension(700,600));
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
      // A null image, from no read yet or a read that decoded nothing, is retried on each
      // one-second pass rather than after the interval.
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
        // The stamp is taken even after a failed read, so the previous image stays until the next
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
