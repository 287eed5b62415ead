/*
 * Builds a Swing panel that shows the properties of the selected shape as a grid of labelled rows,
 * status icons and per-tag detail rows. The constructor registers the panel for application change
 * events and view-model selection, loads the status icons and runs rebuild. setCurrentItem,
 * refresh and objectChanged also lead to rebuild. rebuild clears the single inner panel, sets the
 * icon fields from the item's statuses, picks one fill method by type name, then appends the
 * header and tag rows from buildTypePanel and, for a matching paired polygon, a link row and the
 * buildSummaryPanel section. Every display string, key and layout constraint comes by fixed index
 * from a static table decoded once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Listens for change events and redraws its whole contents on each relevant event or selection
 * change; no rows are kept from one rebuild to the next.
 */
public class SummaryPanel extends JPanel implements ChangeListener2
{
   /**
    * Taken from slot 69 of the decoded table during class initialization.
    */
   private static final String titleKey;
   
   /**
    * Decoded table that every label, property key, tag and MigLayout constraint in this class is
    * read from by fixed index, so moving an entry changes what each call site receives.
    */
   private static final String[] strings;

   /**
    * Runs once at class load. Each packed part is a run of chunks: the first chunk has the preset
    * length, and every later chunk is preceded by one char whose code is that chunk's length. Each
    * char of a chunk is XORed with key ^ maskFor(i), where i is its offset inside the chunk. When
    * the first part runs out, the second part is processed with its own first length and key, and
    * then the loop stops.
    */
   static
   {
      // Room for 171 entries; the packed parts must not hold more chunks than that.
      String[] decoded = new String[ 171 ];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 12;
      // Starts at -1 because each pass begins with position++, which on later chunks also steps
      // over the length char.
      int position = -1;
      int key = 112;
      boolean lastPart = false;

      // Decode the length-prefixed chunks of both packed parts.

      while( true )
      {
	 // Example: a first chunk of 12 covers offsets 0 to 11. position then becomes 12, the char
	 // there gives the next length n, and this increment moves to 13, so the next chunk covers 13
	 // to 12+n.
	 position++;

	 char[] chars = packed.substring( position, position + chunkLength ).toCharArray();
	 int index = 0;

	 do
	 {
	    // The mask depends only on the offset within the chunk and the part's key, and it repeats
	    // every 7 chars through maskFor.
	    chars[ index ] = (char)( chars[ index ] ^ ( key ^ maskFor( index ) ) );
	    index++;
	 }
	 while( index < chars.length );

	 // Interned, so equal decoded entries share one String instance.
	 decoded[ count++ ] = new String( chars ).intern();

	 // More text remains in this part, so read the next length prefix; the continue skips the part
	 // switch below.
	 if( ( position += chunkLength ) < packedLength )
	 {
	    chunkLength = packed.charAt( position );
	    continue;
	 }

	 // Both parts are done and the table is complete.
	 if( lastPart )
	    break;

	 // Switch to the second part. Resetting position to -1 makes its first chunk start at offset
	 // 0, with fixed length 18 and key 68.
	 packed = "";
	 packedLength = packed.length();
	 chunkLength = 18;
	 position = -1;
	 key = 68;
	 lastPart = true;
      }

      // The static finals are assigned only after both parts have been decoded.
      strings = decoded;
      titleKey = strings[ 69 ];
   }
   
   /**
    * Set in the constructor. Any icon whose load was not reached stays null.
    */
   private ImageIcon iconUnknown;
   private ImageIcon iconPass;
   private ImageIcon iconWarn;
   private ImageIcon iconFail;
   private ImageIcon iconInProgress;
   private ImageIcon iconDefault;
   /**
    * Means "no icon". Because it is null, comparing an icon against it is a null test, and rows
    * given this icon show no image.
    */
   private ImageIcon iconNone = null;
   
   /**
    * The only child of this panel. rebuild empties it and every row method adds labels to it.
    */
   private JPanel infoPanel = new JPanel();

   /**
    * Item whose properties are shown. When it is null, rebuild leaves the inner panel empty.
    */
   private BaseShape currentItem = null;

   /**
    * Receives rules through addStyleRules.
    */
   private HTMLEditorKit htmlKit = new HTMLEditorKit();
   
   /**
    * Supplies the view mode used for statuses and the header text. When it is null, rebuild
    * returns before touching the panel.
    */
   private SceneViewPanel viewModel = null;

   /**
    * Worked out at the start of each rebuild from the item's statuses and then read by the fill
    * methods, so they must be set before any fill method runs.
    */
   private ImageIcon iconStatus, iconLevel, iconSecondary, iconDetail, iconExtra;
   
   /**
    * Set by rebuild from the view mode and shown as a row only by fillNamedRows.
    */
   private String headerText;

   /**
    * Gives the XOR mask for a char offset, repeating every 7: offsets 0 and 7 both get 80, and
    * offset 8 gets 103.
    */
   private static int maskFor( int index )
   {
      switch( index % 7 )
      {
	 case 0 :
	    return 80;
	 case 1 :
	    return 103;
	 case 2 :
	    return 56;
	 case 3 :
	    return 108;
	 case 4 :
	    return 113;
	 case 5 :
	    return 96;
	 default :
	    return 123;
      }
   }
      
   /**
    * Registers both listeners, loads the icons, lays out the outer panel and does a first rebuild.
    * Because currentItem is still null, that rebuild only clears the inner panel and installs its
    * layout.
    */
   public SummaryPanel( String title, MainFrame3 mainFrame, SceneViewPanel viewModel )
   {
      this.viewModel = viewModel;
      
      // Inform application of interest in change events.
      
      AppContext.getInstance().addChangeListener(this);
      
      // Inform view model of change-listener

      if( this.viewModel != null )
	 this.viewModel.setSelectionListener(this);
      
      // Load status icons.
      
      try
      {
	 // All six icons share one path and size 16; only the name entry differs.
	 String iconPath = strings[ 17];
	 // All loads run one after another inside one try. If one throws, the ones after it are not
	 // attempted and stay null.
	 this.iconInProgress = IconLoader.load( iconPath, strings[44], 16 );
	 this.iconUnknown = IconLoader.load( iconPath, strings[34], 16 );
	 this.iconPass = IconLoader.load( iconPath, strings[125], 16 );
	 this.iconWarn = IconLoader.load( iconPath, strings[48], 16 );
	 this.iconFail = IconLoader.load( iconPath, strings[77], 16 );
	 this.iconDefault = IconLoader.load( iconPath, strings[117], 16 );
      }
      catch( Exception ex )
      {
	 // Logs only the exception message, without the stack trace.
	 Log.logger.error( strings[22] + ex.getMessage() );
      }
      
      // Setup contents of this panel.
      
      setLayout( new MigLayout( strings[ 80] ) );
      // The inner panel must be in place before rebuild, because rebuild only refills it and never
      // adds it.
      add(this.infoPanel, strings[ 87] );
      
      this.currentItem = null;

      // Add a resize handler
      
      addComponentListener( new ResizeListener2(this) );

      try
      {
	 // Exceptions from this first rebuild are logged so that construction still finishes. Later
	 // callers of rebuild get no such guard.
	 rebuild();
      }
      catch( Exception ex )
      {
	 Log.logger.error( Log.stackTrace( ex ) );
      }
   }

   /**
    * Redraws for the current item and view mode without changing the selection.
    */
   public void refresh()
   {
      rebuild();
   }

   /**
    * Stores the new selection and redraws at once; null leaves the inner panel empty.
    */
   public void setCurrentItem( BaseShape selectedItem )
   {
      this.currentItem = selectedItem;
      rebuild();        
   }

   /**
    * Rows for one type name: name and category, two optional property rows, then four icon rows.
    * The whole body is in one try, so an exception from any row, such as a null property value
    * reaching toString, is logged and the rows after it are skipped.
    */
   private void fillBasicInfo()
   {
      try
      {
	 addTextRow( strings[ 76], this.currentItem.getName() );
      
	 addTextRow( strings[ 127], this.currentItem.getCategory() );

	 // The presence test and the displayed value use separate table entries; the row appears only
	 // when the tested entry is non-null.
	 if( this.currentItem.getProperty( strings[ 153]) != null )
	 {
	    addTextRow( 
	       Messages.get( strings[ 141]
		  ,new Object[] {}
		  )	    
	       ,this.currentItem.getProperty(
		  strings[ 109])
		  .toString() );
	 }
      
	 if( this.currentItem.getProperty( strings[ 107]) != null )
	 {
	    // Level 2 and flag true, so the value cell gets both extra constraint parts.
	    addRow( 
	       Messages.get( strings[ 11]
		  ,new Object[] {}
		  )	    
	       ,this.currentItem.getProperty(
		  strings[ 126])
		  .toString()
	       ,2/*level*/
	       ,true/*flag*/ );
	 }

	 // Icons
      
	 addPlainIconRow( 
	    Messages.get( strings[ 140]
	       ,new Object[] {}
	       )
	    ,this.iconStatus );
      
	 // Plain icon row: level 0 and no flag.
	 addPlainIconRow( 
	    Messages.get( strings[ 139]
	       ,new Object[] {}
	       )
	    ,this.iconLevel );
	 
	 addPlainIconRow( 
	    Messages.get( strings[ 165]
	       ,new Object[] {}
	       )
	    ,this.iconSecondary );

	 // The only icon row here with both a level and a flag in its constraint.
	 addIconRow( 
	    Messages.get( strings[ 163]
	       ,new Object[] {}
	       )
	    ,this.iconDetail
	    ,2/*level*/
	    ,true/*flag*/ );
      }
      catch( Exception ex )
      {
	 Log.logger.error( Log.stackTrace( ex ) );
      }
   }
   
   /**
    * Same rows as fillBasicInfo up to the icons, but with only two icon rows and no try block, so
    * exceptions leave rebuild and reach its caller.
    */
   private void fillStatusRows()
   {
      addTextRow( strings[ 93], this.currentItem.getName() );
      
      addTextRow( strings[ 101], this.currentItem.getCategory() );
      
      // The same entry is used for the test and the read, so toString only runs on a non-null
      // value.
      if( this.currentItem.getProperty( strings[ 109]) != null )
      {
	 addTextRow( 
	    Messages.get( strings[ 60]
	       ,new Object[] {}
	       )
	    ,this.currentItem.getProperty(
	       strings[ 109])
	       .toString() );
      }
      
      if( this.currentItem.getProperty( strings[ 126]) != null )
      {
	 addRow( 
	    Messages.get( strings[ 123]
	       ,new Object[] {}
	       )
	    ,this.currentItem.getProperty(
	       strings[ 126])
	       .toString()
	    ,2/*level*/
	    ,true/*flag*/ );
      }
      
      // Icons

      addPlainIconRow( 
	 Messages.get( strings[ 105]
	    ,new Object[] {}
	    )
	 ,this.iconStatus );
      
      // Flag set with level 0, so only the flag part is added to the constraint.
      addFlaggedIconRow( 
	 Messages.get( strings[ 116]
	    ,new Object[] {}
	    )
	 ,this.iconDetail
	 ,true/*flag*/ );
   }
   
   /**
    * The rows of fillStatusRows plus a third icon row for iconExtra. iconExtra is always either
    * the pass or the fail icon, never iconNone.
    */
   private void fillExtendedRows()
   {
      addTextRow( strings[ 93], this.currentItem.getName() );
      
      addTextRow( strings[ 101], this.currentItem.getCategory() );
      
      if( this.currentItem.getProperty( strings[ 109]) != null )
      {
	 addTextRow( 
	    Messages.get( strings[ 60]
	       ,new Object[] {}
	       )
	    ,this.currentItem.getProperty(
	       strings[ 109])
	       .toString() );
      }
      
      if( this.currentItem.getProperty( strings[ 126]) != null )
      {
	 addRow( 
	    Messages.get( strings[ 123]
	       ,new Object[] {}
	       )
	    ,this.currentItem.getProperty(
	       strings[ 126])
	       .toString()
	    ,2/*level*/
	    ,true/*flag*/ );
      }
      
      // Icons
      
      addPlainIconRow( 
	 Messages.get( strings[ 105]
	    ,new Object[] {}
	    )
	 ,this.iconStatus );

      addFlaggedIconRow( 
	 Messages.get( strings[ 116]
	    ,new Object[] {}
	    )
	 ,this.iconDetail
	 ,true/*flag*/ );
      
      addFlaggedIconRow( 
	 Messages.get( strings[ 94]
	    ,new Object[] {}
	    )
	 ,this.iconExtra
	 ,true/*flag*/ );      
   }

   /**
    * Same structure as fillExtendedRows; only the title of the last icon row comes from a
    * different table entry.
    */
   private void fillRatingRows()
   {
      addTextRow( strings[ 93], this.currentItem.getName() );
      
      addTextRow( strings[ 101], this.currentItem.getCategory() );
      
      if( this.currentItem.getProperty( strings[ 109]) != null )
      {
	 addTextRow( 
	    Messages.get( strings[ 60]
	       ,new Object[] {}
	       )	    
	    ,this.currentItem.getProperty(
	       strings[ 109])
	       .toString() );
      }
      
      if( this.currentItem.getProperty( strings[ 126]) != null )
      {
	 addRow( 
	    Messages.get( strings[ 123]
	       ,new Object[] {}
	       )	    
	    ,this.currentItem.getProperty(
	       strings[ 126])
	       .toString()
	    ,2/*level*/
	    ,true/*flag*/ );
      }
      
      // Icons
      
      addPlainIconRow( 
	 Messages.get( strings[ 105]
	    ,new Object[] {}
	    )
	 ,this.iconStatus );
            
      addFlaggedIconRow( 
	 Messages.get( strings[ 116]
	    ,new Object[] {}
	   )
	 ,this.iconDetail
	 ,true/*flag*/ );
      
      addFlaggedIconRow( 
	 Messages.get( strings[ 52]
	    ,new Object[] {}
	    )
	 ,this.iconExtra
	 ,true/*flag*/ );      
   }

   /**
    * Used for two type names: name, category, three optional string properties, the header text,
    * then three icon rows with different level and flag settings.
    */
   private void fillNamedRows()
   {
      addTextRow( strings[ 93], this.currentItem.getName() );
      
      addTextRow( strings[ 101], this.currentItem.getCategory() );
      
      if( this.currentItem.getProperty( strings[ 89]) != null )
      {
	 // The value is cast to String, so any other type under this key throws ClassCastException,
	 // which is not caught here.
	 addTextRow( 
	    Messages.get( strings[ 160]
	       ,new Object[] {}
	       )	    
	    ,(String)this.currentItem.getProperty(
	       strings[ 86])
	    );
      }
      
      if( this.currentItem.getProperty( strings[ 16]) != null )
      {
	 addTextRow( 
	    Messages.get( strings[ 132]
	       ,new Object[] {}
	       )
	    ,(String)this.currentItem.getProperty(
	       strings[ 47])
	    );
      }
      
      if( this.currentItem.getProperty( strings[ 78]) != null )
      {
	 // The property string becomes the row value and true becomes the flag part of its constraint.
	 addFlagRow( 
	    Messages.get( strings[ 64]
	       ,new Object[] {}
	       )
	    ,(String)this.currentItem.getProperty(
	       strings[ 40])
	    ,true/*flag*/
	    );
      }
      
      // Header text and icons
      
      addTextRow( 
	 Messages.get( strings[ 122]
	    ,new Object[] {}
	    )
	 ,this.headerText );
      
      addPlainIconRow( 
	 Messages.get( strings[ 105]
	    ,new Object[] {}
	    )
	 ,this.iconStatus );
            
      // Level 2 without a flag.
      addLeveledIconRow( 
	 Messages.get( strings[ 124]
	    ,new Object[] {}
	    )
	 ,this.iconLevel
	 ,2/*level*/
	 );

      // Level 2 and flag, so this cell's constraint gets both parts.
      addIconRow( 
	 Messages.get( strings[ 116]
	    ,new Object[] {}
	   )
	 ,this.iconDetail
	 ,2/*level*/
	 ,true/*flag*/
	 );
   }

   /**
    * Adds one title and value pair as two adjacent labels. The title cell has no right border and
    * the value cell no left border, so the pair reads as one boxed row. Any exception is logged,
    * possibly after only the title cell was added.
    */
   private void addRow( String title, String value, int level, boolean flag )
   {
      try
      {
	 JLabel titleLabel = new JLabel( "" );
	 JLabel valueLabel = new JLabel( "" );
	 
	 String temp = "";
	 // A null value shows as a single space because of the " " prefix added below.
	 if( value == null )
	    value = "";
	 
	 // Row title label a.k.a. property name...
	 
	 titleLabel.setText( title );
	 // Without setOpaque(true), a JLabel does not paint its background colour.
	 titleLabel.setOpaque(true);
	 titleLabel.setBackground( new Color( 240, 240, 240 ) );
	 titleLabel.setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 0, Color.gray ) );
	 titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 makeBold( titleLabel );
	 
	 // add it to panel
	 
	 this.infoPanel.add(
	    titleLabel
	    ,strings[ 21]); 

	 // row value label a.k.a. property value
      
	 valueLabel.setText(" " + value);
	 valueLabel.setBorder( BorderFactory.createMatteBorder( 1, 0, 1, 1, Color.gray ) );
	 valueLabel.setOpaque(true);
	 valueLabel.setBackground( new Color( 240, 240, 240 ) );
	 
	 // Constraint suffix: the flag part comes first, then the level part. Example: level 2 with
	 // flag true gives strings[119] + strings[156] + strings[158] + "2"; level 0 without a flag
	 // gives strings[119] alone.
	 if( flag )
	    temp += strings[ 156];

	 if( level > 0 )
	    temp += strings[ 158] + level;
	        
	 // add it to panel
	 
	 this.infoPanel.add(
	    valueLabel
	    ,strings[ 119] + temp);
      }
      catch( Exception ex )
      {
	 Log.logger.error( Log.stackTrace( ex ) );
      }
   }

   /**
    * Plain text row with level 0 and no flag. addRow already logs its own exceptions.
    */
   private void addTextRow( String title, String value )
   {
      try
      {
	 addRow( 
	    title
	    ,value
	    ,0/*level*/
	    ,false/*flag*/ );
      }
      catch( Exception ex )
      {
	 Log.logger.error( Log.stackTrace( ex ) );
      }
   }

   /**
    * The string is passed as the row value and the boolean as the flag that adds strings[156] to
    * the value cell's constraint.
    */
   private void addFlagRow( String title, String flag, boolean yesNoTranslate )
   {
      addRow( 
	 title
	 ,flag
	 ,0/*level*/
	 ,yesNoTranslate/*flag*/ );
   }

   /**
    * Adds a title and icon pair. Both cells get one background chosen by which loaded icon was
    * passed. There is no try block, so exceptions go to the caller.
    */
   private void addIconRow( String title, ImageIcon icon, int level, boolean flag )
   {
      JLabel titleLabel = new JLabel();
      JLabel valueLabel = new JLabel();
      String temp = "";
      
      titleLabel.setText(title);
      
      titleLabel.setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 0, Color.gray ) );
      titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      titleLabel.setOpaque(true);
      // Default grey, the same shade addRow uses. It stays for iconNone, iconInProgress,
      // iconDefault and any other icon that matches none of the checks below.
      Color c = new Color( 240, 240, 240 );
      makeBold( titleLabel );
      
      this.infoPanel.add(
	 titleLabel
	 ,strings[ 81]); 
      
      valueLabel.setIcon( icon );
      valueLabel.setOpaque(true);

      // Compared by reference. The checks run in the order fail, pass, warn, and a later match
      // replaces an earlier one. For example, if all three fields are null after a failed load, a
      // null icon matches every check and ends with the warn tint.
      if( icon == this.iconFail )
	 c = new Color( 255, 220, 220 );

      if( icon == this.iconPass )
	 c = new Color( 230, 255, 230 );
	 
      if( icon == this.iconWarn )
	 c = new Color( 255, 255, 230 );
      
      titleLabel.setBackground( c );
      valueLabel.setBackground( c );
      
      valueLabel.setBorder( BorderFactory.createMatteBorder( 1, 0, 1, 1, Color.gray ) );
      
      // Here the level part comes before the flag part, the reverse of addRow. Example: level 2
      // with flag true gives strings[31] + strings[102] + "2" + strings[150].
      if( level > 0 )
	 temp += strings[ 102] + level;

      if( flag )
	 temp += strings[ 150];
           
      this.infoPanel.add(
	 valueLabel
	 ,strings[ 31] + temp);
   }

   /**
    * Icon row with no level and no flag, so only the base constraint is used.
    */
   private void addPlainIconRow( String title, ImageIcon icon )
   {
      addIconRow( 
	 title
	 ,icon
	 ,0/*level*/
	 ,false/*flag*/ );            
   }
   
   /**
    * The boolean controls only the flag part of the constraint; level stays 0.
    */
   private void addFlaggedIconRow( String title, ImageIcon icon, boolean yesNoTranslate )
   {
      addIconRow( 
	 title
	 ,icon
	 ,0/*level*/
	 ,yesNoTranslate );            
   }   
   
   /**
    * Level part only, no flag.
    */
   private void addLeveledIconRow( String title, ImageIcon icon, int level )
   {
      addIconRow( 
	 title
	 ,icon
	 ,level
	 ,false/*flag*/ );            
   }   
   
   /**
    * Adds each rule to the kit's style sheet in array order; an empty array changes nothing. An
    * HTMLEditorKit's default style sheet is shared by all its instances, so these rules apply
    * beyond this panel.
    */
   public void addStyleRules( String[] styleRules )
   {
      StyleSheet css = this.htmlKit.getStyleSheet();

      for( String rule : styleRules )
	 css.addRule(rule);
   }
   
   /**
    * Appends a five-label header row, then one detail row for each matching tag. The order of the
    * checks below sets the row order. Both view arguments go unchanged to every row, and rebuild
    * passes -1 as the position. Returns the inner panel it modified.
    */
   private JPanel buildTypePanel( int viewMode, int viewPosition )
   {
      JLabel streetLabel = new JLabel();
      JLabel cityStateLabel = new JLabel();
      JLabel zipLabel = new JLabel();
            
      JLabel selectionItemLabel = new JLabel();
      JLabel metricsLabel = new JLabel();
      
      // Get current font of label
      
      Font labelFont = streetLabel.getFont();

      // Apply style to field labels
            
      styleHeaderLabel(
         streetLabel
         ,labelFont
         ,strings[ 38]);
      
      styleHeaderLabel(
	 cityStateLabel
	 ,labelFont
	 ,strings[ 111]);
      
      styleHeaderLabel(
	 zipLabel
	 ,labelFont
	 ,strings[ 155]);

      styleHeaderLabel(
	 selectionItemLabel
	 ,labelFont
	 ,strings[ 14]);
            
      styleHeaderLabel(
	 metricsLabel
	 ,labelFont
	 ,strings[ 26]);
      
      // Layout field labels

      this.infoPanel.add(streetLabel, strings[ 100]);
      this.infoPanel.add(cityStateLabel, strings[ 100]);
      this.infoPanel.add(zipLabel, strings[ 100]);
      this.infoPanel.add(selectionItemLabel, strings[ 100]);
      this.infoPanel.add(metricsLabel, strings[ 79]);

      // The header row is added before this test, so with no item only the header remains.
      if( this.currentItem == null )
	 return this.infoPanel;

      // Used only for the case-insensitive type test below; the tag checks pass the item itself to
      // RobotSettings.
      String typeName = this.currentItem.getTypeName();

      // addDetailRows appends to and returns the panel it is given, so this assignment stores the
      // same panel back into the field.
      if( RobotSettings.matchesTag( strings[ 4], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 4], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 20], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 20], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 90], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 90], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 39], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 39], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 134], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 134], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 56], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 56], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 166], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 166], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 108], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 108], viewMode, viewPosition, this.infoPanel );    
      
      if( RobotSettings.matchesTag( strings[ 43], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 43], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 167], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 167], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 42], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 42], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 92], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 92], viewMode, viewPosition, this.infoPanel );     
      
      if( RobotSettings.matchesTag( strings[ 6], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 6], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 66], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 66], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 15], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 15], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 36], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 36], viewMode, viewPosition, this.infoPanel );     
  
      if( RobotSettings.matchesTag( strings[ 162], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 162], viewMode, viewPosition, this.infoPanel );     

      // Either of two type names, ignoring case, adds two fixed rows whatever tags the item has.
      if( typeName.equalsIgnoreCase( strings[ 53]) || typeName.equalsIgnoreCase( strings[ 136]) )
      {
	 this.infoPanel = addDetailRows( strings[ 168], viewMode, viewPosition, this.infoPanel );     
	 this.infoPanel = addDetailRows( strings[ 83], viewMode, viewPosition, this.infoPanel );     
      }

      if( RobotSettings.matchesTag( strings[ 152], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 152], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 12], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 12], viewMode, viewPosition, this.infoPanel );     

      if( RobotSettings.matchesTag( strings[ 71], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 71], viewMode, viewPosition, this.infoPanel );     
  
      if( RobotSettings.matchesTag( strings[ 169], this.currentItem ) )
	 this.infoPanel = addDetailRows( strings[ 169], viewMode, viewPosition, this.infoPanel );     

      return this.infoPanel;
   }

   /**
    * Sets localized text, centres it, and adds a grey box and white fill. The font style is XORed
    * with BOLD: plain (0) becomes bold (1), and an already bold font becomes plain, unlike
    * makeBold, which always sets bold.
    */
   private void styleHeaderLabel( 
      JLabel innerLabel, 
      Font theFont,
      String messageCoreId )
   {
      // Set text

      innerLabel.setText(Messages.get( 
	 messageCoreId
	 ,new Object[] {}
	 ));

      innerLabel.setHorizontalAlignment(SwingConstants.CENTER);
      
      // Set border to thin gray
      
      innerLabel.setBorder( BorderFactory.createLineBorder(Color.GRAY) );
      innerLabel.setOpaque(true);
      innerLabel.setBackground( Color.WHITE );
      
      // Toggle bold style of given font
      
      innerLabel.setFont( theFont.deriveFont( theFont.getStyle() ^ Font.BOLD ));
   }

   /**
    * Adds the summary header row and one status row per matching tag. Headers go to the infoPanel
    * field while rows go to the parameter; rebuild passes the field, so both end up in one panel.
    */
   private JPanel buildSummaryPanel( JPanel infoPanel )
   {
      JLabel legendLabel = new JLabel();
      JLabel assessmentLabel = new JLabel();
      JLabel measurementLabel = new JLabel();
      
      JLabel inspectorLabel = new JLabel();
      JLabel compassLabel = new JLabel();
      
      // Get current font of label
      
      Font labelFont = legendLabel.getFont();

      // Apply style to field labels
            
      styleHeaderLabel(
	 legendLabel
	 ,labelFont
	 ,strings[ 75]);
      
      styleHeaderLabel(
	 assessmentLabel
	 ,labelFont
	 ,strings[ 143]);
      
      styleHeaderLabel(
	 measurementLabel
	 ,labelFont
	 ,strings[ 164]);

      styleHeaderLabel(
	 inspectorLabel
	 ,labelFont
	 ,strings[ 147]);
      
      styleHeaderLabel(
	 compassLabel
	 ,labelFont
	 ,strings[ 70]);
      
      // Layout field labels

      this.infoPanel.add(legendLabel, strings[ 100]);
      // The assessment header uses its own constraint entry, and the last header uses strings[79]
      // like the last cell of the other rows.
      this.infoPanel.add(assessmentLabel, strings[ 72]);
      this.infoPanel.add(inspectorLabel, strings[ 100]);
      this.infoPanel.add(compassLabel, strings[ 79]);

      // Stops before the tag rows when no item is selected.
      if( this.currentItem == null )
	 return infoPanel;

      String typeName = this.currentItem.getCategory();

      // Each matching tag adds one row through addStatusRow, in the order of these checks.
      if( RobotSettings.matchesTag( strings[ 144], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 144] );     

      if( RobotSettings.matchesTag( strings[ 99], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 99] );     

      if( RobotSettings.matchesTag( strings[ 19], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 19] );     

      if( RobotSettings.matchesTag( strings[ 84], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 84] );     
  
      if( RobotSettings.matchesTag( strings[ 73], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 73] );     
  
      if( RobotSettings.matchesTag( strings[ 33], this.currentItem ) )
	 infoPanel = addStatusRow( infoPanel, strings[ 33] );     
  
      return infoPanel;
   }

   /**
    * Appends one four-cell row: bold name, message, formatted metric and status icon. Only six
    * property names are recognized. Any other name, or a null current item, returns without adding
    * anything.
    */
   private JPanel addStatusRow( 
      JPanel infoPanel, 
      String propertyName )
   {
      String message = "";
      String detailText = null;
      String metricText = null;
      String statusText = null;
      
      // path 1 and delta -1 are used only for the status key; the value key passes -1 for both.
      int status = -1, path = 1, delta = -1;

      ImageIcon statusIcon = null;
      
      if( this.currentItem == null )
	 return infoPanel;

      // Localized prefix placed before non-empty detail text.
      String prefix = Messages.get( strings[ 142]
	    ,new Object[] {}
	    );

      // Get row name, formatted value, metric and status
      
      if( propertyName.equals( strings[ 27] ) )
      {
	 statusText = strings[ 104];

	 detailText = RobotSettings.formatDistanceC();

	 // Empty or null detail gives an empty message; otherwise the message is prefix + detail.
	 // "".equals(null) is false, so the null test is still needed before the prefix branch.
	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 // The last of the five booleans is true in every branch except the strings[115] one.
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else if( propertyName.equals( strings[ 55] ) )
      {
	 statusText = strings[ 149];

	 detailText = RobotSettings.formatDistanceB();

	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else if( propertyName.equals( strings[ 115] ) )
      {
	 statusText = strings[ 157];

	 detailText = RobotSettings.formatAngleD();

	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,false
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else if( propertyName.equals( strings[ 3] ) )
      {
	 statusText = strings[ 7];

	 detailText = RobotSettings.formatDistanceC();

	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else if( propertyName.equals( strings[ 121] ) )
      {
	 statusText = strings[ 113];

	 detailText = RobotSettings.formatDistanceD();

	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else if( propertyName.equals( strings[ 23] ) )
      {
	 statusText = strings[ 98];

	 detailText = RobotSettings.formatDistanceC();

	 message = (!"".equals(detailText) && detailText != null ? prefix + detailText + "" : "");

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyName
	    ,-1/*path*/
	    ,-1/*delta*/
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyName
	    ,path/*path*/
	    ,delta/*delta*/
	    ));
      }
      else
      {
	 return infoPanel;
      }

      // Determine status icon relative to given property name and associated status.
      
      statusIcon = (status == 1 ? this.iconPass : (status == 0 ? this.iconFail : this.iconNone ));
      
      // Create left-containing row label using property name

      JLabel statusLabel = createLabel( statusText, true/*bold*/ );
      
      // Draw row label
      
      infoPanel.add(statusLabel, strings[ 74]);
      
      // Create detail label and draw
      
      JLabel messageLabel = createLabel( message, false/*bold*/ );
      
      // The message cell has its own constraint entry; the metric cell uses the common
      // strings[100].
      infoPanel.add(messageLabel, strings[ 0]);
      
      // Create metric label and draw
      
      JLabel metricLabel = createLabel( metricText, false/*bold*/ );
      
      infoPanel.add(metricLabel,strings[ 100]);

      // Create row icon label
  	 
      JLabel summaryIconLabel = createLabel( "", false/*bold*/ );

      // iconNone is null, so any status other than 1 or 0 leaves this label without an icon.
      if( statusIcon != this.iconNone )
	 summaryIconLabel.setIcon( statusIcon );

      // The icon cell gets its own constraint, strings[88].
      infoPanel.add(summaryIconLabel, strings[ 88]);
      
      return infoPanel;
   }

   /**
    * Public; appends one five-cell row of name, message, detail, metric and icon. An unrecognized
    * type still adds a row: all texts stay null and status stays -1, so the five cells are empty,
    * unlike addStatusRow, which adds nothing. Every recognized branch reads currentItem, so it
    * must be non-null.
    */
   public JPanel addDetailRows( String propertyType, int viewMode, int viewPosition, JPanel infoPanel )
   {
      String message = null;
      String detailText = null;
      String metricText = null;
      int status = -1;
      String statusText = null;

      // Used only by branches whose message is built from RobotSettings text.
      String prefix = Messages.get( strings[ 58]
	 ,new Object[] {}
	 );
            
      ImageIcon statusIcon = null;
      
      // Get row name, formatted value, detail, metric and status;
      // unknown property types leave the row empty.
      
      if( propertyType.equals( strings[ 133] ) )
      {
	 // In this branch the row name is a raw table entry; some other branches pass their entry
	 // through Messages.get.
	 statusText = strings[ 135];

	 // Value key with the fourth argument true; the detail key below is the same except that
	 // argument is false.
	 String valueText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,true
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 // Formatted value + separator + RobotSettings distance text, with no prefix and no empty
	 // check, so a null part would show as "null".
	 message = valueText + strings[ 45] + RobotSettings.formatDistanceE() + "";

	 detailText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 // The metric is read under a separate key name, not propertyType.
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 35]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 // Every branch gets its status from a fallback key built from the type, view mode and view
	 // position.
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 82] ) )
      {
	 statusText = strings[ 138];

	 String valueText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,true
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 message = valueText + strings[ 45] + RobotSettings.formatDistanceE() + "";

	 detailText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 103]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 49] ) )
      {
	 // Localized row name.
	 statusText = Messages.get( strings[ 18]
	    ,new Object[] {}
	    );

	 // Angle text comes from RobotSettings and does not depend on the item.
	 String valueText = RobotSettings.formatAngleC();

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 // A single space, not null, so this cell shows blank text.
	 detailText = " ";
	    
	 // The last boolean is false for the two angle branches; most other branches pass true.
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,false
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 114] ) )
      {
	 statusText = Messages.get( strings[ 9]
	    ,new Object[] {}
	    );

	 String valueText = RobotSettings.formatAngleB();

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	    
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,false
	    ));
	    
	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 159] ) )
      {
	 statusText = strings[ 42];

	 // Range text from the item's name range; other branches use the group range, a distance or
	 // the whole item.
	 String valueText = RobotSettings.formatRangeOfName( this.currentItem.getNameRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 8] ) )
      {
	 statusText = strings[ 108];

	 // Group-range branches like this one differ only in the table entry used for the row name.
	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 62] ) )
      {
	 statusText = strings[ 43];

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 51] ) )
      {
	 statusText = strings[ 15];

	 String valueText = RobotSettings.formatRangeOfName( this.currentItem.getNameRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 112] ) )
      {
	 statusText = strings[ 92];

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 67] ) )
      {
	 statusText = strings[ 6];

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 65] ) )
      {
	 statusText = Messages.get( strings[ 154]
	    ,new Object[] {}
	    );

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 10] ) )
      {
	 statusText = strings[ 66];

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 95] ) )
      {
	 statusText = strings[ 97];

	 // Message built from the item's own distance value.
	 String valueText = RobotSettings.formatDistance( this.currentItem.getDistance() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 106] ) )
      {
	 statusText = Messages.get( strings[ 170]
	    ,new Object[] {}
	    );

	 // Distance text is built from the whole item. The three branches that use it differ only in
	 // their localized row name.
	 String valueText = RobotSettings.formatTagDistance( this.currentItem );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 50] ) )
      {
	 statusText = Messages.get( strings[ 137]
	    ,new Object[] {}
	    );

	 String valueText = RobotSettings.formatTagDistance( this.currentItem );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 1] ) )
      {
	 statusText = Messages.get( strings[ 54]
	    ,new Object[] {}
	    );

	 String valueText = RobotSettings.formatTagDistance( this.currentItem );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 30] ) )
      {
	 // This branch and the following five use an empty row name.
	 statusText = "";

	 String valueText = RobotSettings.formatRangeOfName( this.currentItem.getNameRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 // The metric comes from a separate key, while the status below still uses propertyType.
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 25]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 85] ) )
      {
	 statusText = "";

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 145]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 118] ) )
      {
	 statusText = "";

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 57]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 129] ) )
      {
	 statusText = "";

	 String valueText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,true
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 // The separator here is strings[63]; the other two value-with-unit branches use strings[45].
	 // The unit comes from the item for propertyType.
	 message = valueText + strings[ 63] + this.currentItem.getUnit( propertyType ) + "";

	 detailText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 148]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 151] ) )
      {
	 statusText = "";

	 String valueText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,true
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 message = valueText + strings[ 45] + this.currentItem.getUnit( propertyType ) + "";

	 detailText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 32]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 46] ) )
      {
	 statusText = "";

	 String valueText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,true
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 message = valueText + strings[ 45] + this.currentItem.getUnit( propertyType ) + "";

	 detailText = this.currentItem.formatValue( ParsedName.buildKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 59]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }
      else if( propertyType.equals( strings[ 96] ) )
      {
	 statusText = Messages.get( strings[ 131]
	    ,new Object[] {}
	    );

	 String valueText = RobotSettings.formatRangeOfGroup( this.currentItem.getGroupRange() );

	 message = (!"".equals(valueText) && valueText != null ? prefix + valueText + "" : "");

	 detailText = " ";
	 
	 // Localized row name with group range, and the metric from its own key.
	 metricText = this.currentItem.formatValue( ParsedName.buildKey(
	    strings[ 41]
	    ,viewMode
	    ,viewPosition
	    ,false
	    ,false
	    ,false
	    ,false
	    ,true
	    ));

	 status = this.currentItem.getStatus( ParsedName.buildFallbackKey(
	    propertyType
	    ,viewMode
	    ,viewPosition
	    ));
      }

      // Same mapping as addStatusRow: 1 gives pass, 0 gives fail, anything else gives no icon.
      statusIcon = (status == 1 ? this.iconPass : (status == 0 ? this.iconFail : this.iconNone ));

      JLabel statusLabel = createLabel( statusText, true/*bold*/ );
	 
      // The first four cells share strings[100]; only the icon cell uses strings[79].
      infoPanel.add(statusLabel, strings[ 100]);
	 
      JLabel messageLabel = createLabel( message, false/* bold*/ );
	 
      infoPanel.add(messageLabel, strings[ 100]);
	 
      JLabel detailLabel = createLabel( detailText, false/*bold*/ );
	 
      infoPanel.add(detailLabel, strings[ 100]);
	 
      JLabel metricLabel = createLabel( metricText, false/*bold*/ );
      
      infoPanel.add(metricLabel,strings[ 100]);

      // icon label
	 
      JLabel summaryIconLabel = createLabel( "", false/*bold*/ );

      if( statusIcon != this.iconNone )
	 summaryIconLabel.setIcon( statusIcon );

      infoPanel.add(summaryIconLabel, strings[ 79] );
	 
      return infoPanel;
   }

   /**
    * Builds one table cell: light grey box, centred text, white fill, optionally bold. Null text
    * shows an empty cell.
    */
   private JLabel createLabel( String text, boolean bold )
   {
      JLabel innerLabel = new JLabel();
      
      innerLabel.setText(text);
      
      // Set border to thin light gray
      
      innerLabel.setBorder( BorderFactory.createLineBorder(Color.LIGHT_GRAY) );
      innerLabel.setHorizontalAlignment(SwingConstants.CENTER);
      
      if( bold )
	 makeBold( innerLabel );
      
      innerLabel.setOpaque(true);
      innerLabel.setBackground( Color.WHITE );
            
      return innerLabel;
   }
   
   private void makeBold( JLabel label )
   {
      // Turn on bold style for label
      
      Font labelFont = label.getFont();
      
      // OR keeps any existing style bits and makes repeated calls harmless. Example: ITALIC (2) |
      // BOLD (1) gives 3.
      labelFont = labelFont.deriveFont( labelFont.getStyle() | Font.BOLD );
      label.setFont(labelFont);
   }
   
   /**
    * The only place the inner panel is emptied. Steps run in order: clear, new layout, header
    * text, icon fields from statuses, type-specific rows, tag rows, optional paired link. It does
    * not catch exceptions, so callers other than the constructor get them.
    */
   final void rebuild()
   {
      // Without a view model there is no view mode to read, and the panel keeps what it last
      // showed.
      if( this.viewModel == null )
	 return;
   
      // Clear current contents
      
      this.infoPanel.removeAll();
      this.infoPanel.revalidate();
      this.infoPanel.repaint();

      // Setup MigLayout layout manager

      this.infoPanel.setLayout(new MigLayout(
         strings[ 110]
	 ,strings[ 24]
	 ,strings[ 161]
	 ));

      // Get current view index
      
      int index = this.viewModel.getViewMode();

      // View mode 2 selects one header text; every other mode selects the other.
      this.headerText = (index == 2 ? strings[ 91] : strings[ 130]);
      
      // After clearing, a null item leaves the panel empty apart from its new layout.
      if( this.currentItem == null )
	 return;
      
      String typeName = this.currentItem.getTypeName();
            
      // Pass for the current view mode, otherwise no icon; this field is never set to fail.
      this.iconStatus = this.currentItem.isPassed( index ) ? this.iconPass : this.iconNone;
      
      // Level 1 gives the in-progress icon and is the only case where the secondary status is used
      // (1 gives warn, 0 gives fail). Level 0 gives the default icon; any other value gives none.
      // Example: level 1 with secondary 0 sets iconLevel to in-progress and iconSecondary to fail.
      int level = this.currentItem.getLevelStatus();

      // Reset on every rebuild so the previous item's secondary icon does not carry over.
      this.iconSecondary = this.iconNone;

      if( level == 1 )
      {
	 this.iconLevel = this.iconInProgress;

	 if( this.currentItem.getSecondaryStatus() == 1 )
	    this.iconSecondary = this.iconWarn;
	 else if( this.currentItem.getSecondaryStatus() == 0 )
	    this.iconSecondary = this.iconFail;
      }
      else if( level == 0 )
	 this.iconLevel = this.iconDefault;
      else
	 this.iconLevel = this.iconNone;
      
      // Detail status for the current view mode: 1 gives pass, 0 gives fail, and any other value
      // gives no icon.
      int detail = this.currentItem.getDetailStatus(index);

      if( detail == 1 )
	 this.iconDetail = this.iconPass;
      else if( detail == 0 )
	 this.iconDetail = this.iconFail;
      else
	 this.iconDetail = this.iconNone;
            
      int extra = this.currentItem.getNamedStatus( strings[ 29]);

      // Unlike the other status fields, any value other than 1, including -1, gives fail.
      if( extra == 1 )
	 this.iconExtra = this.iconPass;
      else
	 this.iconExtra = this.iconFail;
      
      // Exact, case-sensitive match; two type names share fillNamedRows. An unmatched type gets a
      // single row with an empty title and a localized message.
      if( typeName.equals( strings[ 37] ) )
	 fillExtendedRows();
      else if( typeName.equals( strings[ 2] ) )
	 fillNamedRows();
      else if( typeName.equals( strings[ 5] ) )
	 fillRatingRows();
      else if( typeName.equals( strings[ 146] ) )
	 fillStatusRows();
      else if( typeName.equals( strings[ 13] ) )
	 fillBasicInfo();
      else if( typeName.equals( strings[ 61] ) )
	 fillNamedRows();
      else
	 addTextRow( "", Messages.get( strings[ 120]
	    ,new Object[] {}
	    ) );
      
      // Build property panel
      
      buildTypePanel( index, -1 );
               
      // Add a link row for a paired polygon item
      
      BaseShape pairedItem = RobotSettings.findOtherWithSameKey( this.currentItem );

      // Only a paired PolygonShape whose category equals strings[68] adds the link row, whose
      // value is this item's key + separator + the paired key, followed by the summary section.
      if( pairedItem != null && pairedItem instanceof PolygonShape )
      {
	 if( strings[ 68].equals(pairedItem.getCategory()) )
	 {
	    addFlagRow( 
	       Messages.get( strings[ 28]
		  ,new Object[] {}
		  )
	       ,this.currentItem.getKey()
	       + strings[ 128]
	       + pairedItem.getKey(),true );
	 
	    // Adds its headers and rows below the link row.
	    buildSummaryPanel( this.infoPanel );
	 }	 	 
      }
   }
   
   /**
    * Cases fall through in two groups. The six edit and mode events redraw at once. Structure and
    * matrix changes redraw only after adjusting ends, so a run of intermediate events does not
    * rebuild each time. All other event types are ignored.
    */
   @Override
   public void objectChanged( 
      ChangeEvent2 theEvent )
   {
      switch( theEvent.getType() )
      {
	 case SRC_LOCATOR_NAME_MODIFIED :

	 case NAME_MODIFIED :

	 case ITEM_GROUP_MODIFIED :

	 case COMMENTS_MODIFIED :

	 case HYPERLINK_MODIFIED :

	 case CREATE_MODE_TERMINATED :
	    
	    rebuild();
	    break;
	    
	 case STRUCTURE_MODIFIED :

	 case MATRIX_MODIFIED :

	    // While the event is still adjusting, the panel keeps its current contents.
	    if( !theEvent.isAdjusting() )
	       rebuild();
	    break;

	 default :

	    break;
      }
   }
}
