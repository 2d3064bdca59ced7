/*
 * Tab where a combo box picks one of eight named solar image sources and a background ImageLoader
 * thread downloads the chosen image into a 512-square panel. The listener and the loader
 * coordinate through two static flags: perform asks the loader to load on its next one-second
 * pass, and isInterrupted tells the listener that the loader has ended and must be replaced.
 * Downloads are cached per label with their time and reused for timeinterval seconds.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class soho_monitor extends JPanel {
  
  /**
   * Seconds, used both as the cache lifetime and as the loader's refresh period; 1800 is thirty
   * minutes.
   */
  public final int timeinterval=1800;
  private SOHOImagePanel soho_imagepanel;
  private SOHOControlPanel soho_controlpanel;
  private JComboBox source_selector;
  private final Hashtable<String,URL> soho_image_urls=new Hashtable<String,URL>();
  private ImageLoader soho_imageloader;
  /**
   * Static flags with 1 meaning set, written by both the loader thread and the combo-box listener.
   */
  private static volatile int soho_imageloader_perform=0;
  private static volatile int soho_imageloader_isInterrupted=0;
  private Hashtable<String,soho_monitor_images_store> soho_monitor_images = new Hashtable<String,soho_monitor_images_store>();
  
  private Image soho_monitor_image;
  
  class soho_monitor_images_store {
    private long time;
    private Image image;
    
    soho_monitor_images_store(long nt, Image ni) {
      time=nt;
      image=ni;
    }
  }
  
 /**
  * The control panel is built before the loader starts because its constructor creates
  * source_selector and fills the address table that updateimage reads.
  */
 soho_monitor() {
   
   soho_imagepanel = new SOHOImagePanel();
   soho_controlpanel = new SOHOControlPanel();
   
   this.add(soho_imagepanel);
   this.add(soho_controlpanel);
   
   soho_imageloader = new ImageLoader();
   soho_imageloader.start();
   soho_imageloader_perform=1;
   
 }
  
  class SOHOImagePanel extends JPanel {
    SOHOImagePanel() {
      setPreferredSize(new Dimension(512,512));
      setMinimumSize(new Dimension(512,512));
      setBorder(BorderFactory.createTitledBorder("SOHO Image"));
    }
    
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if(soho_monitor_image!=null)
        g.drawImage(soho_monitor_image,0,0,this);
      else
        g.drawString("No image loaded yet", 30, 30);
      
    }
    
  }
  
  void init_urls() {
    // initiliaze urls
    try {
      soho_image_urls.put("EIT 171",new URL("http://sohowww.nascom.nasa.gov/data/realtime/eit_171/512/latest.jpg")); 
      soho_image_urls.put("EIT 195",new URL("http://sohowww.nascom.nasa.gov/data/realtime/eit_195/512/latest.jpg")); 
      soho_image_urls.put("EIT 284",new URL("http://sohowww.nascom.nasa.gov/data/realtime/eit_284/512/latest.jpg")); 
      soho_image_urls.put("EIT 304",new URL("http://sohowww.nascom.nasa.gov/data/realtime/eit_304/512/latest.jpg")); 
      soho_image_urls.put("MDI Continuum",new URL("http://sohowww.nascom.nasa.gov/data/realtime/mdi_igr/512/latest.jpg")); 
      soho_image_urls.put("MDI Magnetogram",new URL("http://sohowww.nascom.nasa.gov/data/realtime/mdi_mag/512/latest.jpg")); 
      soho_image_urls.put("LASCO C2",new URL("http://sohowww.nascom.nasa.gov/data/realtime/c2/512/latest.jpg")); 
      soho_image_urls.put("LASCO C3",new URL("http://sohowww.nascom.nasa.gov/data/realtime/c3/512/latest.jpg")); 
      
    } catch(MalformedURLException e) {
      soho_imageloader.interrupt();
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    
  }
  
  /**
   * A cached copy younger than timeinterval is reused without network access; otherwise the image
   * is downloaded and only a non-null result is cached. For example, an entry 20 minutes old is
   * reused and one 31 minutes old is fetched again.
   */
  void updateimage() {
    
    URL soho_image_url;
    Graphics g = soho_imagepanel.getGraphics();
    if(g!=null) g.dispose();
    String selection=(String)source_selector.getSelectedItem();
    soho_image_url = soho_image_urls.get(selection);
    
    /* check if in cache */
    if(soho_monitor_images.get(selection)!=null) {
      soho_monitor_images_store msc = soho_monitor_images.get(selection);
      if(System.currentTimeMillis()-msc.time < 1000*timeinterval) {
        soho_monitor_image = msc.image;
        soho_imagepanel.repaint(150);
        return;
      }
    }
    
    try {
      soho_monitor_image=ImageIO.read(soho_image_url);
      if(soho_monitor_image!=null) {
        soho_monitor_images.put(selection, new soho_monitor_images_store(System.currentTimeMillis(), soho_monitor_image));
      soho_imagepanel.repaint(150);
      }
    } catch(IOException e) {
      // be noisy in this case - just tell some reason for the failed download
      soho_imageloader.interrupt();
      // The interrupt above runs on the loader thread itself, so its next sleep throws and the
      // loader ends; updates then stop until a selection change starts a new loader.
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    
  }
  
  class SOHOControlPanel extends JPanel {
    
    SOHOControlPanel() {
      
      // selection for source_url
      source_selector = new JComboBox();
      source_selector.setBorder(BorderFactory.createTitledBorder("Source"));
      
      // fill the url table
      init_urls();
      
      // fill the combo box with the keys from the image table
      Vector<String> soho_image_urls_vector = new Vector(soho_image_urls.keySet());
      // Hashtable key order is unspecified, so sorting fixes the list order; the first sorted
      // label becomes the combo's initial selection and is the one loaded at start.
      Collections.sort(soho_image_urls_vector);
      
      Enumeration soho_image_urls_enum = soho_image_urls_vector.elements();
      while(soho_image_urls_enum.hasMoreElements()) {
        source_selector.addItem((String)soho_image_urls_enum.nextElement());
      }
      
      // reload the image when the selection changes
      source_selector.addItemListener(new item_listener());
      
      // add element to panel
      add(source_selector);
      
    }
    
    class item_listener implements ItemListener {
      public void itemStateChanged(ItemEvent e) {
        soho_imageloader_perform=1;
        // The perform flag set above stays 1, so the replacement loader loads the new selection on
        // its first pass.
        if(soho_imageloader_isInterrupted == 1 ) {
          // a finished thread cannot be started again
          soho_imageloader_isInterrupted=0;
          soho_imageloader = new ImageLoader();
          soho_imageloader.start();
        }
      }
    }
    
  }
  
  /**
   * Calls updateimage when perform is set or once timeinterval has passed since this loader was
   * created. starttime is never reset, so after that point every pass calls it, and the cache
   * check inside limits real downloads to one per interval.
   */
  class ImageLoader extends Thread {
    
    private long starttime = System.currentTimeMillis();
    private long currenttime;
    String selection;
    
    public void run() {
      
      while(! isInterrupted()) {
        
        currenttime = System.currentTimeMillis();
        if(currenttime - starttime >= 1000 * timeinterval) {
          updateimage();
        }
        /* something in the controlbox has changed - update */
        else if(soho_imageloader_perform==1) {
          soho_imageloader_perform=0;
          updateimage();
        }
        
        try{
          Thread.sleep(1000);
        } catch(InterruptedException e) {
          // Recording the end lets the combo-box listener start a replacement loader.
          soho_imageloader_isInterrupted=1;
          return;
        }
        
      }
      
      soho_imageloader_isInterrupted=1;
      
    }
    
  }
  
  protected void finalize() {
    soho_imageloader.interrupt();
  }
  
}
