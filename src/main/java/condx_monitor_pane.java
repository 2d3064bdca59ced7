/*
 * Tabbed container that creates the six image monitors and the About pane, one tab each, and keeps
 * a reference to the enclosing frame. Whenever the selected tab changes, the listener sets a
 * preferred size fitted to that tab and repacks the frame, so the window grows or shrinks with the
 * content.
 */
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class condx_monitor_pane extends JTabbedPane {
  
	/* object instances */
  private soho_monitor soho_monitor;
  private sunspots_monitor sunspots_monitor;
  private suncycle_monitor suncycle_monitor;
  private ionogram_monitor ionogram_monitor;
  private dlayer_monitor dlayer_monitor;
  private prop_monitor prop_monitor;
  private about_pane about_pane;
  
	/* other variables */
	private JFrame j_instance;
  
  condx_monitor_pane(JFrame j_instance){
	  this.j_instance=j_instance;
    // Registered before the tabs are added, so it also runs when the first added tab becomes
    // selected.
    addChangeListener(new tab_listener());
    
    /* add soho monitor */
    soho_monitor = new soho_monitor();
    add("SOHO Monitor", soho_monitor);
    
    /* add sunspots monitor */
    sunspots_monitor = new sunspots_monitor("Sunspots");
    add("Sunspots",sunspots_monitor);
    
    /* add suncycle monitor */
    suncycle_monitor = new suncycle_monitor("Suncycle");
    add("Suncycle",suncycle_monitor);
    
    /* add ionogram monitor */
    ionogram_monitor = new ionogram_monitor("Ionogram");
    add("Ionogram",ionogram_monitor);
    
    /* add dlayer monitor */
    dlayer_monitor = new dlayer_monitor("D-Layer");
    add("D-Layer",dlayer_monitor);
    
    /* add prop monitor */
    prop_monitor = new prop_monitor("Propagation");
    add("Propagation",prop_monitor);

    /* add about pane */
    about_pane = new about_pane();
    add("About", about_pane);
    
  }
  
  class tab_listener implements ChangeListener {
	  public void stateChanged(ChangeEvent e) {
		  // Indices follow the add order above: 0 SOHO, 1 Sunspots, 2 Suncycle, 3 Ionogram, 4
		  // D-Layer, 5 Propagation; the final branch covers About at 6. Reordering the tabs means
		  // reordering these branches.
		  int selected_index=((JTabbedPane)e.getSource()).getSelectedIndex();
		  if(selected_index==0)
			  setPreferredSize(new Dimension(580,620));
		  else if(selected_index==1)
			  setPreferredSize(new Dimension(850,850));
		  else if(selected_index==2)
			  setPreferredSize(new Dimension(750,600));
		  else if(selected_index==3)
			  setPreferredSize(new Dimension(730,640));
		  else if(selected_index==4)
			  setPreferredSize(new Dimension(900,520));
		  else if(selected_index==5)
			  setPreferredSize(new Dimension(200,510));
		  else
			  setPreferredSize(new Dimension(580,512));
		  // Setting a preferred size alone does not resize the window; pack applies it to the
		  // frame.
		  j_instance.pack();
	  }
	  
  }
  
}
