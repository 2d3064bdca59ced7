/*
 * Builds the About tab as a two-row grid: the upper block holds program information and the lower
 * one credits the image sources, each a read-only text area inside a titled border.
 */
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class about_pane extends JPanel {
  

  
  about_pane() {
    
    // Two rows by one column with 5-pixel gaps, so each block gets half of the 512-by-512 area.
    setLayout(new GridLayout(2,1,5,5));
    setPreferredSize(new Dimension(512,512));
    setMinimumSize(new Dimension(512,512));
    
    TextAreaLabel text_about = new TextAreaLabel("ConDX-Monitor\na simple java application\nwritten by\nAlex Example\n2010\nhttp://condx.example");
    text_about.setBorder(BorderFactory.createTitledBorder("About"));
    
    TextAreaLabel text_credit = new TextAreaLabel("SOHO Images:\nhttp://sohowww.nascom.nasa.gov\nSunspot Image:\nhttp://sidc.oma.be\nSuncycle & D-Layer Absorption Image:\nhttp://services.swpc.noaa.gov\nIonogram Image:\nhttp://www.iap-kborn.de\nPropagation Image:\nhttp://www.hamqsl.com");
    text_credit.setBorder(BorderFactory.createTitledBorder("Credit - Sources used"));
    
    add(text_about);
    add(text_credit);
    
  }

  
  /**
   * Non-editable, transparent JTextArea used like a multi-line label; it stays focusable so its
   * text can still be selected.
   */
  public class TextAreaLabel extends JTextArea {
    public TextAreaLabel(String inp_text) {
      super(inp_text);
      this.setOpaque(false);
      this.setBorder(null);
      this.setFocusable(true);
      this.setEditable(false);
    }
  }
  

  
}
