package unnamed;

import geometry.Point2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for drawing arbitrary shapes on images
 *
 */

public class ShapeEditorDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 1L;
    public static final Path workDir;
    private static final Color overlayColor;
    private static EditorSettings settings;
    private final ButtonGroup toolGroup = new ButtonGroup();
    transient Shape currentTool = null;
    transient CanvasPanel canvas;
    Stack<Shape> shapes = new Stack<Shape>();
    AffineTransform transform;
    private JPanel contentPanel;
    private BufferedImage image;
    private static Path lastDirectory;
    private JSpinner thicknessSpinner;
    private JSpinner fontSizeSpinner;
    private JLabel sizeLabel;
    private AppResources strokeColorButton;
    private JLabel strokeColorLabel;
    private AppResources fillColorButton;
    private JLabel fillColorLabel;
    private JMenuBar menuBar;
    private JPanel toolOptionsPanel;
    private JProgressBar progressBar;
    private Controller owner;
    private Path outputPath;
    private double progress;
    private boolean busy;
    private JButton saveButton;
    private Future<?> pendingTask;
    private AbstractViewPanel sourceItem;
    private static String[] lastArgs;
    private static final String[] strings;

    static {
        String[] sArray = new String[33];
        int sIndex = 0;
        String[] argv = new String[2];
        String s = "";
        int n = s.length();
        char stringDecodeKey = '\u000b';
        ShapeEditorDialog.setLastArgs(argv);
        int nextIndex = -1;
        // each chunk is XOR-ed with a per-part key and a repeating 7-entry mask
        int[] mask = {63, 9, 28, 107, 71, 94, 124};
        int partKey = 77;
        boolean lastPart = false;
        while (true) {
            char[] chars = s.substring(++nextIndex, nextIndex + stringDecodeKey).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (partKey ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);
            sArray[sIndex++] = new String(chars).intern();
            if ((nextIndex += stringDecodeKey) < n) {
                stringDecodeKey = s.charAt(nextIndex);
                continue;
            }
            if (lastPart) {
                break;
            }
            s = "";
            n = s.length();
            stringDecodeKey = '\t';
            nextIndex = -1;
            partKey = 103;
            lastPart = true;
        }
        strings = sArray;

        workDir = Paths.get(strings[2]);
        overlayColor = new Color(1.0f, 1.0f, 1.0f, 0.5f);
        settings = new EditorSettings();
    }

    public BufferedImage getImage() {
        return image;
    }

    public ShapeEditorDialog(Window parent, AbstractViewPanel sourceItem, Controller owner) {
        this(parent, sourceItem, owner, 1);
    }

    public ShapeEditorDialog(Window parent, AbstractViewPanel sourceItem, Controller owner, int scale) {
        this(parent, sourceItem.getDocument().getRenderedImage(), owner, scale);
        this.sourceItem = sourceItem;
    }

    public ShapeEditorDialog(Window parent, BufferedImage img, Controller owner, int scale) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        this.owner = owner;
        if (scale > 1) {
            img = ImageIo.scale(img, scale * img.getWidth(), scale * img.getHeight(), 4);
        }
        ShapeEditorDialog.this.buildUi(img);
    }

    private void buildUi(BufferedImage img) {
        image = img;
        if (image == null) {
            Log.logger.error(strings[20]);
            return;
        }
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        canvas = new CanvasPanel(this, image, strings[32], "");

        contentPanel = new JPanel();
        contentPanel.setBorder(null);
        canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[8], strings[3]));

        JPanel toolsPanel = new JPanel();
        toolsPanel.setBorder(new LineBorder(Color.GRAY));
        contentPanel.add(toolsPanel, strings[13]);
        toolsPanel.setLayout(new MigLayout("", strings[21], strings[25]));

        ToolButton arrowsButton = new ToolButton(strings[22], this, toolGroup,
            ToolType.ARROWS);
        toolGroup.add(arrowsButton);
        toolsPanel.add(arrowsButton, strings[19]);

        ToolButton rectanglesButton = new ToolButton(strings[14], this, toolGroup,
            ToolType.RECTANGLES);
        toolGroup.add(rectanglesButton);
        toolsPanel.add(rectanglesButton, strings[6]);

        ToolButton circlesButton = new ToolButton(strings[12], this, toolGroup,
            ToolType.CIRCLES);
        toolGroup.add(circlesButton);
        toolsPanel.add(circlesButton, strings[17]);

        ToolButton textsButton = new ToolButton(strings[4], this, toolGroup,
            ToolType.TEXTS);
        toolGroup.add(textsButton);
        toolsPanel.add(textsButton, strings[15]);

        saveButton = new JButton(strings[23]);
        saveButton.setIcon(new ImageIcon(ShapeEditorDialog.class.getResource(strings[7])));
        saveButton.addActionListener(e -> {
            saveImage();
        });

        toolOptionsPanel = new JPanel();
        toolOptionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        toolsPanel.add(toolOptionsPanel, strings[1]);
        toolOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        thicknessSpinner = new JSpinner();
        SpinnerListModel sizeModel = new SpinnerListModel(IntStream.range(1, 61).boxed().collect(Collectors.toList()));
        thicknessSpinner.setModel(sizeModel);
        thicknessSpinner.setValue(settings.thickness);
        thicknessSpinner.setFocusable(false);
        toolOptionsPanel.add(thicknessSpinner);
        thicknessSpinner.addChangeListener(e -> {
            settings.thickness = (int) sizeModel.getValue();
        });

        fontSizeSpinner = new JSpinner();
        SpinnerListModel fontSizeModel = new SpinnerListModel(IntStream.range(8, 80).boxed().collect(Collectors.toList()));
        fontSizeSpinner.setModel(fontSizeModel);
        fontSizeSpinner.setValue(settings.fontSize);
        fontSizeSpinner.setFocusable(false);
        toolOptionsPanel.add(fontSizeSpinner);
        fontSizeSpinner.addChangeListener(e -> {
            settings.fontSize = (int) fontSizeModel.getValue();
        });

        sizeLabel = new JLabel(strings[26]);
        toolOptionsPanel.add(sizeLabel);

        strokeColorButton = new AppResources();
        toolOptionsPanel.add(strokeColorButton);
        strokeColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        strokeColorButton.setColor(settings.strokeColor);
        strokeColorButton.addActionListener(e -> {
            settings.strokeColor = strokeColorButton.getColor();
        });

        strokeColorLabel = new JLabel(strings[24]);
        toolOptionsPanel.add(strokeColorLabel);

        fillColorButton = new AppResources();
        toolOptionsPanel.add(fillColorButton);
        fillColorButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        fillColorButton.setColor(settings.fillColor);
        fillColorButton.addActionListener(e -> {
            settings.fillColor = fillColorButton.getColor();
        });

        fillColorLabel = new JLabel(strings[11]);
        toolOptionsPanel.add(fillColorLabel);

        menuBar = new JMenuBar();
        toolOptionsPanel.add(menuBar);
        toolsPanel.add(saveButton, strings[9]);
        contentPanel.add(canvas, strings[5]);
        setBounds(100, 100, 1073, 767);

        progressBar = new JProgressBar(0, 100);
        contentPanel.add(progressBar, strings[29]);
        this.updateControls();
    }

    private boolean saveImage() {
        Path targetPath = outputPath;
        if (targetPath == null) {
            targetPath = this.askSavePath();
        }
        if (targetPath == null) {
            return false;
        }
        Defaults.createDirectories(targetPath.getParent());
        BufferedImage renderedImage = this.renderImage();
        ImageIo.write(renderedImage, targetPath, ImageFormat.forFile(targetPath.toFile()));
        return true;
    }

    private Path askSavePath() {
        Path result = null;
        try {
            Path dir = getDefaultDirectory();
            String initialName = buildFileName();
            String chooserTitle = Messages.get(strings[30]);
            // keys must not reach the editor while the chooser is open
            keyInputEnabled = false;
            result = DirectoryChooser.choose(chooserTitle, dir, initialName,
                this, 0, Arrays.asList(
                    ImageFormat.JPG.toFileType(),
                    ImageFormat.PNG.toFileType()), true);
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
            result = null;
        }
        keyInputEnabled = true;
        return result;
    }

    private BufferedImage renderImage() {
        BufferedImage composite = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
        Graphics g2d = composite.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        AffineTransform identity = new AffineTransform();
        for (Shape shape : shapes) {
            shape.draw(g2d, identity, false);
        }
        g2d.dispose();
        return composite;
    }

    /**
     * output directory
     */
    protected Path getDefaultDirectory() {
        try {
            Project project = AppContext2.getCurrent().getProject();
            return AppPaths.get().getProjectDirectory(project).resolve(workDir);
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
        return Defaults.defaultPath;
    }

    private String buildFileName() {
        String diagramName = strings[18];
        if (sourceItem instanceof DiagramView) {
            try {
                Project project = AppContext2.getCurrent().getProject();
                project.refresh();
                DiagramView viewPanel = (DiagramView) sourceItem;
                String diagramTitle = String.valueOf(viewPanel.getContext().getTitle());
                diagramName = diagramTitle + " ";
            } catch (Exception ex) {
                Log.logger.error(Log.stackTrace(ex));
            }
        }
        return diagramName + DateFormats.format(strings[10]);
    }

    public void setProgress(boolean busy, double ratio) {
        this.busy = busy;
        this.progress = ratio;
        ShapeEditorDialog.this.updateControls();
    }

    public Path getLastDirectory() {
        return lastDirectory;
    }

    public void setLastDirectory(Path directory) {
        ShapeEditorDialog.lastDirectory = directory;
    }

    public void beginSaving(String name, Path targetPath, Future<?> task) {
        setTitle(CollectionUtils.format(strings[16], name));
        outputPath = targetPath;
        TextTool textTool = new TextTool(this);
        textTool.configure(name, new Point2D.Double(5, 5), Color.BLACK, overlayColor);
        textTool.setSize(100);
        shapes.push(textTool);
        selectTool(ToolType.CIRCLES);
        updateControls();
        if (null != pendingTask && !pendingTask.isDone()) {
            pendingTask.cancel(true);
        }
        pendingTask = task;
        if (Counter.getPending() != 0) {
            ShapeEditorDialog.setLastArgs(new String[1]);
        }
    }

    /**
     * Selects a drawing tool, starting a new shape if the last one is finished
     * @return the shape tool that is now activated
     */
    public Shape selectTool(ToolType requestedType) {
        Shape result = null;
        boolean startNew = shapes.isEmpty();
        if(!startNew) {
            Shape currentShape = shapes.peek();
            startNew = currentShape.isFinished();
        }
        switch(requestedType) {
        case ARROWS:
            if (startNew) {
                shapes.push(new ArrowTool(this));
            }
            result = shapes.peek();
            currentTool = (ArrowTool) result;
            break;
        case RECTANGLES:
            if (startNew) {
                shapes.push(new RectangleTool(this));
            }
            result = shapes.peek();
            currentTool = (RectangleTool) result;
            break;
        case CIRCLES:
            if (startNew) {
                shapes.push(new CircleTool(this));
            }
            result = shapes.peek();
            currentTool = (CircleTool) result;
            break;
        case TEXTS:
            if (startNew) {
                shapes.push(new TextTool(this));
            }
            result = shapes.peek();
            currentTool = (TextTool) result;
            break;
        default:
            break;
        }
        dirty = false;
        updateControls();
        int cursorType = 0;
        if (null != currentTool) {
            cursorType = currentTool.getCursorType();
        }
        setCursor(new Cursor(cursorType));
        return currentTool;
    }

    /**
     * Discard unfinished shapes and clear the current tool
     */
    public void discardUnfinished() {
        if(shapes.isEmpty()) {
            return;
        }
        for (Iterator<Shape> iterator = shapes.iterator();;) {
            if (iterator.hasNext()) {
                if (!iterator.next().isFinished()) {
                    iterator.remove();
                }
            } else {
                break;
            }
        }
        revalidate();
        repaint();
        dirty = false;
        currentTool = null;
        updateControls();
    }

    public void dismiss() {
        setVisible(false);
        if (null != owner) {
            owner.unregister(this);
        }
    }

    void updateControls() {
        if (progressBar == null) {
            return;
        }
        ToolType tool = getTool();
        thicknessSpinner.setVisible(tool.usesThickness());
        fontSizeSpinner.setVisible(tool.usesFontSize());
        sizeLabel.setVisible(tool.usesThickness() || tool.usesFontSize());
        strokeColorButton.setVisible(tool.usesStrokeColor());
        strokeColorLabel.setVisible(tool.usesStrokeColor());
        fillColorButton.setVisible(tool.usesFillColor());
        fillColorLabel.setVisible(tool.usesFillColor());
        menuBar.setVisible(tool.showsMenu());
        if (outputPath != null) {
            if (busy && progress < 0.05) {
                saveButton.setText(strings[28]);
                saveButton.setEnabled(false);
            } else {
                saveButton.setText(strings[27] + outputPath.getFileName());
                saveButton.setEnabled(true);
            }
        } else {
            saveButton.setText(strings[0]);
        }

        toolOptionsPanel.revalidate();
        toolOptionsPanel.repaint();
        progressBar.setVisible(busy);
        progressBar.setValue((int) (progress * 100));
        canvas.repaint();
    }

    public static Point2 toCoordinate(Point2D point) {
        return new Point2(point.getX(), point.getY());
    }

    public void setStrokeColor(Color color) {
        strokeColorButton.setColor(color);
        settings.strokeColor = color;
    }

    public Color getStrokeColor() {
        return settings.strokeColor;
    }

    public void setFillColor(Color color) {
        fillColorButton.setColor(color);
        settings.fillColor = color;
    }

    public Color getFillColor() {
        return settings.fillColor;
    }

    public void setThickness(int thickness) {
        thicknessSpinner.setValue(thickness);
        settings.thickness = thickness;
    }

    public int getThickness() {
        return settings.thickness;
    }

    public void setFontSize(int size) {
        fontSizeSpinner.setValue(size);
        settings.fontSize = size;
    }

    public int getFontSize() {
        return settings.fontSize;
    }

    public int readFontSizeValue() {
        return (int)fontSizeSpinner.getValue();
    }

    boolean dirty = false;
    private boolean keyInputEnabled = true;

    @Override
    public boolean handleKey(KeyEvent evt) {
        boolean consumed = isActive();
        if(evt.getID() == KeyEvent.KEY_PRESSED && keyInputEnabled) {
            if(currentTool instanceof TextTool) {
                consumed = ((TextTool)currentTool).handleKey(evt);
            }
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (currentTool == null) {
                    toolGroup.clearSelection();
                } else {
                    ToolType tool = currentTool.getType();
                    boolean wasDirty = dirty;
                    discardUnfinished();
                    if (wasDirty) {
                        selectTool(tool);
                    }
                }
                updateControls();
                consumed = true;
            }
            if(evt.getKeyCode() == KeyEvent.VK_Z && evt.isControlDown()) {
                Log.logger.debug(strings[31]);
                consumed = true;
            }
            if(evt.getKeyCode() == KeyEvent.VK_DELETE) {
                if(null != currentTool && dirty) {
                    removeShape(currentTool);
                }
                consumed = true;
            }
            this.revalidate();
            repaint();
        }
        if(consumed) {
            evt.consume();
        }
        return consumed;
    }

    public Rectangle2D getMouseRect() {
        float width = 20f;
        float height = 20f;
        Point2D pos = canvas.getMousePosition();
        if(pos != null) {
            return new Rectangle2D.Double(pos.getX() - width / 2.0f, pos.getY() - height / 2.0f, width, height);
        }
        return null;
    }

    private void removeShape(Shape shape) {
        shapes.remove(shape);
    }

    @Override
    public void setVisible(boolean b) {
        if(b) {
            owner.register(this);
            super.setVisible(b);
        } else {
            owner.unregister(this);
            if(null != pendingTask && !pendingTask.isDone()) {
                pendingTask.cancel(true);
            }
            super.setVisible(b);
        }
    }

    public ToolType getTool() {
        if(currentTool == null) {
            return ToolType.NOTHING;
        } else {
            return currentTool.getType();
        }
    }

    public static void setLastArgs(String[] args) {
        lastArgs = args;
    }

    public static String[] getLastArgs() {
        return lastArgs;
    }

}
