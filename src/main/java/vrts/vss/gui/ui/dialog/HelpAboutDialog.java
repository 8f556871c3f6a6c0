package vrts.vss.gui.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import vrts.vss.gui.core.ConfigSettings;
import vrts.vss.gui.ui.GUIManager;
import vrts.vss.gui.utils.ImageFetcher;
import vrts.vss.gui.utils.ResourceUtility;

public class HelpAboutDialog extends JDialog
{
    /**
     * Instance returned by getInstance; null until the first call. The message strings, icons and
     * text areas are static too, so each construction overwrites them for every instance.
     */
    private static HelpAboutDialog m_ahDlg = null;
    private static String                         m_productVersion;
    private static String                         m_productVersionString;
    private static String                         m_copyrightMessage;
    private static String                         m_thirdPartyCopyrightMessage;
    private static String                         m_trademarkLegend;
    private static ImageIcon                      m_brandLogoIcon;
    private static ImageIcon                      m_corporateLogoIcon; 
    private static ImageIcon                      m_productNameIcon;
    // COMPONENTS
    private        JPanel 	                      m_southPanel;
    private        JLabel                         m_watermarkLogo;
    private static JTextArea                      m_copyrightArea;
    private static JTextArea                      m_thirdPartyCopyrightArea;
    private static JTextArea                      m_trademarkLegendArea;
    
    private JScrollPane		              m_thirdPartyCopyrightAreaPane;
    Container                             m_dialogContentPane;
    private JLabel                        m_productIcon;
    private static JPanel                 m_skinAboutBox;
    
    boolean                               m_isPacked = false;
    
    /**
     * Listeners go on first, then the text and icons are prepared, because createComponents reads
     * the three icons and the message fields; calling it earlier would build labels without images
     * and an empty legend area.
     */
    public HelpAboutDialog(Frame owner, String title, boolean  modal) 
    {
        super(owner, title, modal);
        
        //
        // ATTACH LISTENERS
        //
        addKeyListener(new KeyHandler(this));
        
        addWindowListener(new WindowHandler(this));
        
        // Three localized lines joined by newlines: year, company, rights statement.
        m_copyrightMessage = new StringBuffer().append(ResourceUtility.getLocalizedString("COPYRIGHT.YEAR"))
                                               .append("\n").append(ResourceUtility.getLocalizedString("COPYRIGHT.COMPANY")).append("\n")
                                               .append(ResourceUtility.getLocalizedString("COPYRIGHT.RIGHTS_RESERVED")).toString();

        // The three third-party parts are joined with no separator, so any spacing between them
        // must come from the resource strings.
        m_thirdPartyCopyrightMessage = new StringBuffer().append(ResourceUtility.getLocalizedString("THIRDPARTY.COPYRIGHT.STRING1"))
                                              .append(ResourceUtility.getLocalizedString("THIRDPARTY.COPYRIGHT.STRING2"))
                                              .append(ResourceUtility.getLocalizedString("THIRDPARTY.COPYRIGHT.STRING3")).toString();
        
        // A blank line separates the trademark legend from the license text.
        m_trademarkLegend = new StringBuffer().append(ResourceUtility.getLocalizedString("COPYRIGHT.TM_LEGEND"))
                                              .append("\n\n").append(ResourceUtility.getLocalizedString("COPYRIGHT.LICENSE")).toString();
        
        // Images are looked up relative to this class through ImageFetcher.
        m_brandLogoIcon = ImageFetcher.getImageIcon(this.getClass(), "ABT_Panel_SPAAS.gif");
        
        m_corporateLogoIcon = ImageFetcher.getImageIcon(this.getClass(), "ABT_Header.gif");
        
        m_productNameIcon = ImageFetcher.getImageIcon(this.getClass(), "ABT_Name_SPAAS.gif");
        
        createComponents(owner);
        // Fixed size of 525 by 585 pixels, applied after all components are added.
        setSize(525, 585);
    } // constructor
    
    private void createComponents(Frame owner) 
    {
        m_dialogContentPane = getContentPane();
        m_dialogContentPane.setLayout(new BorderLayout());
        
        //
        // BOTTOM COMPONENETS
        //
        m_southPanel = new JPanel(new BorderLayout());
        String okString = ResourceUtility.getLocalizedString("BTN.OK");
        
        JButton okButton = new JButton(okString);
        okButton.setMnemonic('O');
        okButton.addActionListener(new OkHandler());
        // The button holds the focus, so it takes the key events that hide the dialog too.
        okButton.addKeyListener(new KeyHandler(this));
        JPanel okButtonPanel = new JPanel();
        okButtonPanel.add(okButton);
        m_southPanel.add(okButtonPanel);
        
        // The separator in NORTH draws a line above the OK button, which fills the center of
        // m_southPanel.
        m_southPanel.add(new JSeparator(), BorderLayout.NORTH);
        m_dialogContentPane.add(m_southPanel, BorderLayout.SOUTH);
        
        //
        // WEST COMPONENTS
        //
        m_watermarkLogo =  new JLabel(m_brandLogoIcon);
        m_watermarkLogo.setIconTextGap(0);
        m_dialogContentPane.add(m_watermarkLogo, BorderLayout.WEST);
        m_watermarkLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));  
        
        //
        // NORTH COMPONENTS
        //
        JLabel corporateLogoLabel = new JLabel(m_corporateLogoIcon);
        corporateLogoLabel.setIconTextGap(0);
        corporateLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        //
        // CENTER COMPONENTS
        //
        JLabel productNameLabel = new JLabel(m_productNameIcon);
        productNameLabel.setOpaque(true);
        productNameLabel.setIconTextGap(0);
        productNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        // COPYRIGHT MESSAGE AREA
        
        m_copyrightArea = new JTextArea(""); 
        m_copyrightArea.setEditable(false);
        m_copyrightArea.setEnabled(false);
        m_copyrightArea.setDisabledTextColor(Color.black);
        m_copyrightArea.setOpaque(false);
        m_copyrightArea.setLineWrap(true);
        m_copyrightArea.setWrapStyleWord(true);
        
        // The version line is the localized label, a space, then ConfigSettings.PRODUCT_VER. It is
        // composed once here, so a later setProductVersion changes only the stored field, not this
        // text.
        m_productVersion = new StringBuffer().append(ResourceUtility.getLocalizedString("PRODUCT.VERSION")).append(" ")
                                             .append(ConfigSettings.PRODUCT_VER).toString();

        m_copyrightArea.setText(new StringBuffer().append(m_productVersion)
                                                  .append("\n\n").append(m_copyrightMessage).toString());
        m_copyrightArea.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));                                      
                
        
        // THIRD PARTY COPYRIGHT MESSAGE AREA
        m_thirdPartyCopyrightArea = new JTextArea("",5,40);
        m_thirdPartyCopyrightArea.setEditable(false);
        m_thirdPartyCopyrightArea.setEnabled(false);
        m_thirdPartyCopyrightArea.setLineWrap(true);
        m_thirdPartyCopyrightArea.setWrapStyleWord(true);
        
        // Using the normal foreground as the disabled colour makes the disabled area look like
        // ordinary text.
        m_thirdPartyCopyrightArea.setDisabledTextColor(m_thirdPartyCopyrightArea.getForeground());
                
        // Word wrapping plus a horizontal scroll bar that never shows means long third-party text
        // grows only downward and scrolls vertically when needed.
        m_thirdPartyCopyrightAreaPane = new JScrollPane(m_thirdPartyCopyrightArea);
        m_thirdPartyCopyrightAreaPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        m_thirdPartyCopyrightAreaPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        m_thirdPartyCopyrightArea.setBackground(Color.white);
        m_thirdPartyCopyrightAreaPane.setBackground(Color.white);
        
        // TRADEMARK LEGEND MESSAGE AREA		
        m_trademarkLegendArea = new JTextArea(m_trademarkLegend);
        m_trademarkLegendArea.setEditable(false);
        m_trademarkLegendArea.setEnabled(false);
        m_trademarkLegendArea.setDisabledTextColor(Color.black);
        m_trademarkLegendArea.setOpaque(false);
        m_trademarkLegendArea.setLineWrap(true);
        m_trademarkLegendArea.setWrapStyleWord(true);
        m_trademarkLegendArea.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        // Put it all togeather
        JPanel copyrightTrademarkPanel = new JPanel();
        copyrightTrademarkPanel.setLayout(new BoxLayout(copyrightTrademarkPanel, BoxLayout.Y_AXIS));
        copyrightTrademarkPanel.setBorder(BorderFactory.createEmptyBorder(0,0, 0,5));
        
        JPanel productNamePanel = new JPanel(new BorderLayout());
        productNamePanel.add(productNameLabel, BorderLayout.WEST);
        copyrightTrademarkPanel.add(productNamePanel);
        copyrightTrademarkPanel.add(m_copyrightArea);       
        copyrightTrademarkPanel.add(m_thirdPartyCopyrightAreaPane);
        copyrightTrademarkPanel.add(m_trademarkLegendArea);
        
        m_dialogContentPane.add(corporateLogoLabel, BorderLayout.NORTH);
        m_dialogContentPane.add(copyrightTrademarkPanel, BorderLayout.CENTER);
    } // createComponents()
    
    /**
     * Copies the current third-party message into its area and centers the dialog on the
     * application frame; show() runs this each time unless a skin panel is set.
     */
    private void layoutComponents() 
    {
        m_thirdPartyCopyrightArea.setText(getThirdPartyCopyrightMessage());
        setLocationRelativeTo(GUIManager.getFrameContext());
    } // layoutComponents()
    
    public String getProductVersion() 
    {
        return m_productVersion;
    }
    
    public String getCopyrightMessage() 
    {
        return m_copyrightMessage;
    }
    
    public String getThirdPartyCopyrightMessage() 
    {
        return m_thirdPartyCopyrightMessage;
    } 
    
    // SETTER PROPERTIES
    
    public void setProductVersion(String productVersion) 
    {
    	m_productVersion = productVersion;
    }
    
    public void setProductLogo(String filename) 
    {
    }
    
    public void setProductLogo(ImageIcon icon) 
    {
    }
    
    public void setCopyrightMessage(String copyrightMessage) 
    {
        // appended to the third party copyright text
        setThirdPartyCopyrightMessage(copyrightMessage);
    }
    
    public void setThirdPartyCopyrightMessage(String thirdPartyCopyrightMessage) 
    {
		// Appends after a newline instead of replacing, so repeated calls accumulate: starting
		// from "A", calls with "B" then "C" give "A\nB\nC". A null argument is appended as the
		// text "null". The area is updated at once, and show() later writes the same string again.
		m_thirdPartyCopyrightMessage =  new StringBuffer().append(m_thirdPartyCopyrightMessage).append("\n")
							.append(thirdPartyCopyrightMessage).toString();
		
		m_thirdPartyCopyrightArea.setText(m_thirdPartyCopyrightMessage);
    }
    
    
    public void setVeritasBrandLogo(String logoFilename) 
    {
    }
    
    public void setVeritasBrandLogo(ImageIcon logoIcon) 
    {
    }
    
    public void setVeritasCorporateLogo(String logoFilename) 
    {
    }        
    
    public void setVeritasCorporateLogo(ImageIcon logoIcon) 
    { 
    }  
    
    public static HelpAboutDialog getInstance() 
    {
        // Lazily create the dialog on first use
        if(m_ahDlg == null) 
        {
            m_ahDlg = new HelpAboutDialog(GUIManager.getFrameContext(), ResourceUtility.getLocalizedString("HELP.TITLE"), true);
        }

        // Runs on every call, so a look-and-feel change made since the dialog was built reaches
        // all of its components.
        SwingUtilities.updateComponentTreeUI(m_ahDlg);
        return m_ahDlg;

    }
    
    //
    // Handles all the KeyListenter for the about box
    //
    private static class KeyHandler extends KeyAdapter 
    {
    	private final HelpAboutDialog dialog;
        private KeyHandler(HelpAboutDialog dialog) 
        {
            this.dialog = dialog;
        }
        
        /**
         * Tests the key code on release. Escape only hides the dialog, keeping the shared instance
         * for the next getInstance call; the handler holds the dialog explicitly because the class
         * is static.
         */
        public void keyReleased(KeyEvent e) 
        {	    
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) 
            {
                dialog.setVisible(false);
            }
        }
    }
    
    //
    // Handles all the ActionListeners for the about box
    //
    private  class OkHandler implements ActionListener 
    {
        public void actionPerformed(ActionEvent e) 
        {
            // Hides rather than disposes, like the Escape and close handlers, so the instance from
            // getInstance stays usable.
            setVisible(false);
        }
    }
    
    
    
    private static class WindowHandler extends WindowAdapter 
    {
    	private final HelpAboutDialog dialog;
        private WindowHandler(HelpAboutDialog dialog) 
        {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent e) 
        {
            // Closing from the title bar also just hides the dialog.
            dialog.setVisible(false);
        }
    }
    
    /**
     * If m_skinAboutBox is set, it is added to the content pane instead of refreshing the text;
     * otherwise layoutComponents refreshes the third-party text and the position. super.show()
     * then displays the dialog, which blocks until it is hidden when the dialog is modal, as
     * getInstance creates it.
     */
    public void show() 
    {
        if(m_skinAboutBox != null) 
        {
            m_dialogContentPane.add(m_skinAboutBox);
        }
        else 
        {
            layoutComponents(); 
        }
        super.show();
    }
    
}
