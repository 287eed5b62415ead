package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ActivationDialog extends JDialog {
   private static final long serialVersionUID = 1L;
   protected final JPanel contentPanel = new JPanel();
   public String reportInfo = "";
   protected final ButtonGroup radioGroup = new ButtonGroup();
   private JDialog dialog;
   
   private static final String[] strings;
   public static void openMailto(String to, String subject, String body) throws IOException, URISyntaxException {
   String mailto = String.format(strings[ 29 ], to, urlEncode(subject), urlEncode(body));
   Desktop.getDesktop().browse(new URI(mailto));
   
}
private static final String urlEncode(String string) {
   try {
      return URLEncoder.encode(string, strings[ 19 ]).replace("", strings[ 20 ]);
   } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
   }
}

   public ActivationDialog(JDialog parent, boolean isFullActivation, String activationLog
      , String Report, ComponentRegistry app) {
      super(parent);
      this.setResizable(false);
      this.setType(Window.Type.UTILITY);
      this.setTitle(Localizer.translate(strings[ 22 ]));
      this.dialog = this;
      this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      this.setDefaultCloseOperation(2);
      this.reportInfo = Report;
      initContent(isFullActivation, activationLog, app);
      this.pack();
      this.setLocationRelativeTo(parent);
      
   }
   
   protected void initContent(boolean isFullActivation, String activationLog, ComponentRegistry app) {
      this.setBounds(100, 100, 672, 425);
      this.getContentPane().setLayout(new BorderLayout());
      this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(this.contentPanel, strings[ 60 ]);
      this.contentPanel.setLayout(new MigLayout("", strings[ 23 ], strings[ 15 ]));
      String r = "";
      String doActivationtext = Localizer.translate(strings[ 5 ]);
      if(!isFullActivation) {
         doActivationtext = Localizer.translate(strings[ 21 ]);
         
      }

      JLabel doActivation = new JLabel(doActivationtext);
      this.contentPanel.add(doActivation, strings[ 10 ]);
      this.initSections(isFullActivation, activationLog, app);
      this.initButtons();
      
   }
   
   protected void initButtons() {
      JPanel buttonPane = new JPanel();
      this.getContentPane().add(buttonPane, strings[ 7 ]);
      JButton okButton = new JButton(Localizer.translate(strings[ 49 ]));
      okButton.setActionCommand(strings[ 54 ]);
      okButton.addActionListener((event) -> {
         this.dialog.dispose();
         
      });
      buttonPane.setLayout(new MigLayout("", strings[ 30 ], strings[ 36 ]));
      okButton.setIcon(IconLoader.load(strings[ 48 ], strings[ 58 ], 16));
      buttonPane.add(okButton, strings[ 6 ]);
      this.getRootPane().setDefaultButton(okButton);
      
   }
   
   private void initSections(boolean isFullActivation, String activationLog, ComponentRegistry app) {
      JLabel infoSection = new JLabel(Localizer.translate(strings[ 50 ]));
      this.contentPanel.add(infoSection, strings[ 2 ]);
      this.initOptions(isFullActivation, app);
      this.initSendOption(isFullActivation, activationLog, app);
      
   }
   
   protected void initOptions(boolean isFullActivation, ComponentRegistry app) {
      JRadioButton activateRadio = new JRadioButton(Localizer.translate(strings[ 40 ]));
      activateRadio.setSelected(true);
      this.radioGroup.add(activateRadio);
      this.contentPanel.add(activateRadio, strings[ 45 ]);
      URL link = app.getActivationUrl(isFullActivation);
      String buttontext = strings[ 44 ] + Localizer.translate(strings[ 46 ]) + strings[ 52 ] + link.getHost() + strings[ 24 ];
      JButton linkB = new JButton(buttontext);
      linkB.setVerticalAlignment(1);
      linkB.addActionListener((event) -> {
         this.copyAndBrowse(link, app.getActivationRequest(isFullActivation));
         
      });
      this.contentPanel.add(linkB, strings[ 55 ]);
      JLabel visitLabel = new JLabel(Localizer.translate(strings[ 32 ]));
      this.contentPanel.add(visitLabel, strings[ 41 ]);
      JLabel PasteText = new JLabel(Localizer.translate(strings[ 33 ]));
      this.contentPanel.add(PasteText, strings[ 34 ]);
      String instructiontext = Localizer.translate(strings[ 39 ]);
      if(!isFullActivation) {
         instructiontext = Localizer.translate(strings[ 35 ]);
         
      }

      JLabel instructionLabel = new JLabel(instructiontext);
      this.contentPanel.add(instructionLabel, strings[ 42 ]);
      JLabel GetKeyText = new JLabel(Localizer.translate(strings[ 38 ]));
      this.contentPanel.add(GetKeyText, strings[ 57 ]);
      instructiontext = Localizer.translate(strings[ 1 ]);
      if(!isFullActivation) {
         instructiontext = Localizer.translate(strings[ 27 ]);
         
      }

      instructionLabel = new JLabel(instructiontext);
      this.contentPanel.add(instructionLabel, strings[ 4 ]);
      
   }
   
   protected void copyAndBrowse(URL url, String append) {
      StringSelection selection = new StringSelection(append);
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
      
      try {
         URI browse = url.toURI();
         Desktop desk = null;
         if(Desktop.isDesktopSupported()) {
            desk = Desktop.getDesktop();
            
         }

         if(desk != null && desk.isSupported(Desktop.Action.BROWSE)) {
            desk.browse(browse);
            this.dialog.setVisible(false);
            
         }
      } catch (Exception e) {
         Log.logger.error(strings[ 53 ] + e.getMessage());
         
      }
   
   }
   
   protected void initSendOption(boolean isFullActivation, String activationLog, ComponentRegistry app) {
      JRadioButton sendRadioButton = new JRadioButton(Localizer.translate(strings[ 18 ]));
      this.radioGroup.add(sendRadioButton);
      this.contentPanel.add(sendRadioButton, strings[ 9 ]);
      JLabel infoLabel = new JLabel(Localizer.translate(strings[ 28 ]));
      this.contentPanel.add(infoLabel, strings[ 43 ]);
      String mailtext = Localizer.translate(strings[ 3 ]);
      if(!isFullActivation) {
         mailtext = Localizer.translate(strings[ 13 ]);
         
      }

      JButton sendMail = new JButton(mailtext);
      sendMail.addActionListener((e) -> {
         this.sendReport(isFullActivation, activationLog, app);
         
      });
      this.contentPanel.add(sendMail, strings[ 31 ]);
      JLabel infolabel2 = new JLabel(Localizer.translate(strings[ 12 ]));
      this.contentPanel.add(infolabel2, strings[ 0 ]);
      
   }
   
   protected void sendReport(boolean isFullActivation, String activationLog, ComponentRegistry app) {
      Counter[] counters = ComponentRegistry.getCounters();
      
      try {
         String mail = strings[ 47 ];
         String subject;
         if(isFullActivation) {
            subject = String.format(Localizer.translate(strings[ 16 ]), app.getProductName());
            if(counters == null) {
               subject = String.format(Localizer.translate(strings[ 37 ]), app.getProductName());
               
            }
         } else {
            subject = String.format(Localizer.translate(strings[ 37 ]), app.getProductName());
            
         }

         String text = this.buildReportBody(isFullActivation, activationLog, app);
         openMailto(mail, subject, text);
      } catch (IOException e) {
         Log.logger.error(strings[ 11 ] + e.getMessage());
      } catch (URISyntaxException e) {
         Log.logger.error(strings[ 8 ] + e.getMessage());
         
      }
   
   }
   
   protected String buildReportBody(boolean isFullActivation, String activationLog, ComponentRegistry app) {
      Counter[] counters = ComponentRegistry.getCounters();
      StringBuilder text = new StringBuilder();
      if(isFullActivation) {
         text.append(String.format(Localizer.translate(strings[ 25 ]), app.getProductName()));
         if(counters == null) {
            text.append(String.format(Localizer.translate(strings[ 14 ]), app.getProductName()));
            
         }
      } else {
         text.append(String.format(Localizer.translate(strings[ 14 ]), app.getProductName()));
         
      }

      text.append(strings[ 59 ]);
      text.append(strings[ 51 ] + VersionInfo2.getFullVersion() + "" + VersionInfo2.getBuildDate() + strings[ 56 ]);
      text.append(app.getSystemInfo() + strings[ 56 ]);
      text.append(app.getLicenseInfo() + strings[ 56 ]);
      text.append(strings[ 26 ] + activationLog + strings[ 56 ]);
      text.append(strings[ 17 ] + this.reportInfo + strings[ 56 ]);
      return text.toString();
      
   }
   // Decodes the string table: chunks of the data are XOR-ed with a key and a position-dependent mask
   static{
	   String[] table=new String[61];
	   int count=0;
	   String data="";
	   int dataLength="".length();
	   char chunkLength='\f';
	   int position=-1;
	   decode: while(true){
		   int key=16;
		   position++;
		   String chunk=data.substring(position,position+chunkLength);
		   int mode=-1;
		   while(true){
			   char[] chars=chunk.toCharArray();
			   int charCount=chars.length;
			   int index=0;
			   boolean checkEnd=charCount>1;
			   while(true){
				   if(checkEnd&&charCount<=index){
					   break;
				   }
				   int mask;
				   switch(index%7){
				   case 0: mask=25; break;
				   case 1: mask=11; break;
				   case 2: mask=120; break;
				   case 3: mask=87; break;
				   case 4: mask=108; break;
				   case 5: mask=33; break;
				   default: mask=39; break;
				   }
				   chars[index]=(char)(chars[index]^(key^mask));
				   index++;
				   checkEnd=true;
			   }
			   String decoded=new String(chars).intern();
			   switch(mode){
			   case 0:
				   table[count++]=decoded;
				   if((position+=chunkLength)<dataLength){
					   chunkLength=data.charAt(position);
					   break;
				   }
				   break decode;
			   default:
				   table[count++]=decoded;
				   if((position+=chunkLength)<dataLength){
					   chunkLength=data.charAt(position);
					   continue decode;
				   }
				   data="";
				   dataLength="".length();
				   chunkLength='\u0002';
				   position=-1;
				   break;
			   }
			   key=105;
			   position++;
			   chunk=data.substring(position,position+chunkLength);
			   mode=0;
		   }
	   }
	  strings=table;
	  }}
