/*
 * Program entry point: opens a window that exits the program on close, holds the tabbed monitor
 * pane, and is sized by pack before being shown.
 */
import javax.swing.JFrame;

public class condx_monitor extends JFrame {
	private condx_monitor_pane condx_monitor_pane = new condx_monitor_pane(this);
	condx_monitor(String inp_title) {
		super(inp_title);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().add(condx_monitor_pane);
		pack();
		setVisible(true);
	}
	public static void main(String[] args) {
		new condx_monitor("ConDX-Monitor");
	}
}
