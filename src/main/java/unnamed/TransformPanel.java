package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel innerPanel;
    private boolean notifying = false;
    public static final String MODE_FIRST;
    public static final String MODE_SECOND;
    public static final String MODE_THIRD;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    private String currentMode;
    private int stepSize;
    private AppContext owner;
    private final EventListenerList listenerList;
    private JSpinner spinner;
    private SpinnerNumberModel spinnerModel;
    private JButton plusButton;
    private JButton minusButton;
    private int margin;
    private double scale;
    private JPanel buttonPanel;
    private JToggleButton firstModeButton;
    private JToggleButton secondModeButton;
    private JToggleButton thirdModeButton;
    private final ButtonGroup modeGroup;
    private JPanel labelPanel;
    private JLabel valueLabel;
    private PivotPoint pivot;

    public JSpinner getSpinner() {
        return spinner;
    }
    
    public void addValueListener(ValueListener listener) {
        listenerList.add(ValueListener.class, listener);
    }
    
    public void removeValueListener(ValueListener listener) {
        listenerList.remove(ValueListener.class, listener);
    }
    
    public ValueListener[] getValueListeners() {
        return listenerList.getListeners(ValueListener.class);
    }
    
    public PivotPoint getPivot() {
        return pivot;
    }
    
    public void setPivot(PivotPoint pivot) {
        this.pivot = pivot;
    }
    
    public Double computeValue(Handle handle) {
        JFormattedTextField field = getEditorField(spinner);
        String text = field.getText();
        
        Conversion result = null;
        switch(handle) {
        case TRANSLATE:
            result = MeasureRegistry.parse(text, MeasureUnit.LENGTH);
            break;
        case ROTATE:
            result = AngleKind.DEGREE.parse(text, true);
            break;
        default:
            break;
        }
        
        if(result != null) {
            return result.doubleValue();
        } else {
            return null;
        }
    }
    
    public double getSpinnerValue() {
        return spinnerModel.getNumber()
                            .doubleValue();
    }
    
    public double getScale() {
        return scale;
    }
    
    public void updateStepSize() {
        JFormattedTextField field = getEditorField(spinner);
        
        int position = field.getCaretPosition();
        String text = field.getText();
        
        int digits = text.length();
        int anchor = text.indexOf("");
        // the step grows with the caret's distance from the anchor
        int step;
        if (anchor == -1) {
            step = 1 * (digits-position+1);
        } else {
            step = 1 * (Math.abs(anchor-position)+1);
        }
        spinnerModel.setStepSize(step);

        System.out.println(stringTable[55] + scale);
        
    }
    
    public TransformPanel(AppContext owner, Container container, 
    		String mode, int offset, int radix) {
        currentMode = MODE_FIRST;
        stepSize = 1;
        this.owner = null;
        listenerList = new EventListenerList();
        margin = 1;
        scale = 1.0;
        modeGroup = new ButtonGroup();
        pivot = Settings.getPivot();
        
        setBorder(null);
        this.owner = owner;

        try {
            innerPanel = new JPanel();
            setLayout(new MigLayout(stringTable[25], stringTable[56], stringTable[9]));
            setPreferredSize(new Dimension(120, 86));

            innerPanel.setLayout(new MigLayout(stringTable[26], stringTable[39], stringTable[51]));
            this.add(innerPanel, stringTable[21]);

                minusButton = new JButton("");
                minusButton.setIcon(IconLoader.load(stringTable[46], stringTable[50], 16));
                minusButton.setMargin(new Insets(0, margin, 0, margin));
                minusButton.addActionListener((e)->{
                	applyStep(-1);
                });
                
                buttonPanel = new JPanel();
                innerPanel.add(buttonPanel, stringTable[27]);
                buttonPanel.setLayout(new MigLayout(stringTable[26], stringTable[38], stringTable[31]));
                        firstModeButton = new JToggleButton("");
                        firstModeButton.setSelected(true);
                        currentMode = MODE_FIRST;
                        modeGroup.add(firstModeButton);
                        String iconGroup = stringTable[14];
                        firstModeButton.setIcon(IconLoader.load(iconGroup, stringTable[52], 24));
                        firstModeButton.setSelectedIcon(IconLoader.load(iconGroup, stringTable[40], 24));
                        firstModeButton.setToolTipText(stringTable[57]);
                        firstModeButton.setMargin(new Insets(0, 0, 0, 0));
                        firstModeButton.setBorderPainted(false);
                        firstModeButton.setOpaque(true);
                        firstModeButton.setContentAreaFilled(false);
                        firstModeButton.addActionListener((e)->{
                        		currentMode = stringTable[45];
                        		refreshLabel();
                        	});
                        buttonPanel.add(firstModeButton, stringTable[18]);
                        
                        secondModeButton = new JToggleButton("");
                        modeGroup.add(secondModeButton);
                        secondModeButton.setIcon(IconLoader.load(iconGroup, stringTable[42], 24));
                        secondModeButton.setSelectedIcon(IconLoader.load(iconGroup, stringTable[5], 24));
                        secondModeButton.setToolTipText(stringTable[17]);
                        secondModeButton.setMargin(new Insets(0, 0, 0, 0));
                        secondModeButton.setBorderPainted(false);
                        secondModeButton.setFocusPainted(true);
                        secondModeButton.setOpaque(true);
                        secondModeButton.setContentAreaFilled(false);
                        secondModeButton.addActionListener((e)->{
                        		currentMode = stringTable[11];
                        		refreshLabel();
	                        });
                        buttonPanel.add(secondModeButton, stringTable[36]);
                
                        thirdModeButton = new JToggleButton("");
                        modeGroup.add(thirdModeButton);
                        thirdModeButton.setIcon(IconLoader.load(iconGroup, stringTable[43], 24));
                        thirdModeButton.setSelectedIcon(IconLoader.load(iconGroup, stringTable[53], 24));
                        thirdModeButton.setToolTipText(stringTable[12]);
                        thirdModeButton.setMargin(new Insets(0, 0, 0, 0));
                        thirdModeButton.setBorderPainted(false);
                        thirdModeButton.setFocusPainted(true);
                        thirdModeButton.setOpaque(true);
                        thirdModeButton.setContentAreaFilled(false);
                        thirdModeButton.addActionListener((e)->{
                        		currentMode = stringTable[20];
                        		refreshLabel();
	                        });
                        buttonPanel.add(thirdModeButton, stringTable[1]);
                        
                innerPanel.add(minusButton, stringTable[22]);

                

                spinnerModel = new SpinnerNumberModel( 1, 0, 1000, 0.01);;
                this.spinnerModel.addChangeListener((e)->{
                        refreshLabel();
                });                
                
                spinner = new JSpinner(spinnerModel);
                    JSpinner.NumberEditor editor = (JSpinner.NumberEditor) spinner.getEditor();
                    editor.getFormat();
                
                innerPanel.add(spinner, stringTable[2]);
                  
                JFormattedTextField field = getEditorField(spinner);
                try {
                    if(field != null) {
                    	String fieldFont = stringTable[32];
                        field.setHorizontalAlignment(JTextField.CENTER);
                        field.setMargin(new Insets(0, margin, 0, margin));
                        field.setFont(new Font(fieldFont, Font.BOLD, 10));}

                } catch(Exception ex) {
                    throw ex;
                }
                field.addKeyListener(new FieldKeyListener(this));
                
                plusButton = new JButton("");
                plusButton.addActionListener((ev)->{
                        applyStep(1);
                });
                plusButton.setMargin(new Insets(0, margin, 0, margin));
                plusButton.setIcon(IconLoader.load(stringTable[41], stringTable[13], 16));
                
                innerPanel.add(plusButton, stringTable[33]);

                labelPanel = new JPanel();
                innerPanel.add(labelPanel, stringTable[3]);
                labelPanel.setLayout(new MigLayout(stringTable[26], stringTable[15], stringTable[44]));
                valueLabel = new JLabel(stringTable[19]);
                labelPanel.add(valueLabel, stringTable[4]);

        MeasureRegistry.addObserver((Observer) (o, arg)-> {
        	onMeasurementChanged(o, arg);
        }
        		, MeasureUnit.LENGTH.getKey());
        MeasureRegistry.addObserver((Observer) (o, arg)-> {
        	onMeasurementChanged(o, arg);
        }
        		, MeasureUnit.ANGLE.getKey());
        } catch (Exception e1) {
            Log.logger.debug(Log.stackTrace(e1));
        }
    }
    
    public void onMeasurementChanged(Observable o, Object arg) {
        refreshLabel();
    }
    
    public void refreshLabel() {
        this.owner.getEditor();
        AppState state = AppState.getInstance();
        Handle handle = state.handle;
        String text = "";
        switch(handle) {
        case TRANSLATE:
        	String format = stringTable[28] + Localizer.translate(stringTable[10]) + stringTable[35];
            String scale = currentMode.replace(stringTable[54], "");
            text = String.format(format, CollectionUtils.format(Double.valueOf(getSpinnerValue())), scale);
            valueLabel.setText(text);
            
            format = Localizer.translate(stringTable[49]);
            text = String.format(format, LengthUnit.PIVOT.name());
            setToolTipText(text);
            break;
        case ROTATE:
        	format = stringTable[8] + Localizer.translate(stringTable[30]) + stringTable[0];
            scale = currentMode.replace(stringTable[23], "");
            
            text = String.format(format, CollectionUtils.formatAngle(getSpinnerValue(), AngleKind.PIVOT), scale);
            valueLabel.setText(text);
            
            format = Localizer.translate(stringTable[37]);
            text = String.format(format, AngleKind.PIVOT.name());
            setToolTipText(text);
        }
    }
    
    public JFormattedTextField getEditorField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();
        if (editor instanceof javax.swing.JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        }
        System.err.println(stringTable[47] + spinner.getEditor().getClass() + stringTable[48]);
        return null;
    }
    
    public void applyStep(int direction) {
        
        Editor editor = owner.getEditor();
        if(editor == null) {
            return;
        }
        Selection3 selection = Selection3.getCurrent();
        if(selection == null) {
            return;
        }
        AppState state = AppState.getInstance();
        FileContext file = App.getCurrentFile();
        if(file == null) {
            return;
        } else {
            Log.logger.debug(stringTable[34]+file.getName()); 
            Log.logger.debug(stringTable[29]+(( App.getCurrentModel()!=null) ?  App.getCurrentModel().getName() : ""));
            
        }
        Handle handle = state.handle;
        if(handle == Handle.DEFAULT) {
            return;
        }
     
        Displacement direction2 = null;
        Frame2 frame = editor.getFrame();
        String mode = currentMode;
        if (mode.equals(stringTable[24])) {
            direction2 = new Displacement(frame.getXAxis());
            direction2.negate();
        } else if (mode.equals(stringTable[16])) {
            direction2 = new Displacement(frame.getYAxis());
        } else if (mode.equals(stringTable[6])) {
            direction2 = new Displacement(frame.getZAxis());
        }
        if(direction2 == null) {
            return;
        }
        if(!file.canEdit(handle, null)) {
            return;
        }
        
        Double value = computeValue(handle);
        if(value == null) {
            return;
        }
        
        if (handle == Handle.ROTATE) {
            double radians = value.doubleValue() * (Math.PI/180.0); // convert to radians
            value = Double.valueOf(radians);
        }
        
        editor.beginEdit(file, handle, state.handleOptions);
        editor.displace(file, direction2, value.doubleValue()*direction, selection);
        Editor.refresh(file, selection.getItems(), true);
    }

    private void notifyListeners() {
        try {
            if (!notifying) {
                notifying = true;
                ValueRelay event = null;
                ValueListener[] listeners;
                for (int length = (listeners = this.getValueListeners()).length, i = 0; i < length; ++i) {
                    final ValueListener listener = listeners[i];
                    if (event == null) {
                        event = new ValueRelay(this);
                    }
                    listener.valueChanged(event);
                }
                notifying = false;
            }
        }
        catch (Exception e) {
            Log.logger.error(stringTable[7] + e.getMessage());
        }
        notifying = false;
    }
    
    // Decodes the string table from two length-prefixed blobs.
    static {
        String[] array = new String[58];
        int count = 0;
        setStringCache((String[])null);
        String s = "";
        int length = s.length();
        char chunkLength = '\u0003';
        int position = -1;
        while (true) {
            position++;
            array[count++] = decode(s.substring(position, position + chunkLength), 44);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = s.charAt(position);
        }
        s = "";
        length = s.length();
        chunkLength = '\r';
        position = -1;
        while (true) {
            position++;
            array[count++] = decode(s.substring(position, position + chunkLength), 50);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = s.charAt(position);
        }
        stringTable = array;
        MODE_FIRST = TransformPanel.stringTable[45];
        MODE_THIRD = TransformPanel.stringTable[20];
        MODE_SECOND = TransformPanel.stringTable[16];
    }

    private static String decode(String chunk, int key) {
        char[] charArray = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 118;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ (key ^ mask));
            index++;
        } while (index < charArray.length);
        return new String(charArray).intern();
    }
    
    /*
     * Strings buffer.
     */
    private static final String[] stringTable;
    private static String[] stringCache;

	public static void setStringCache(String[] stringCache) {
		TransformPanel.stringCache = stringCache;
	}

	public static String[] getStringCache() {
		return stringCache;
	}

}
