/*
 * Holds one set of Java2D drawing settings as plain mutable fields: fill and stroke paints, a
 * stroke and a composite, a separate selection stroke and selection composite, and a table of text
 * attributes. No setter validates or copies its argument, so a getter returns exactly the
 * reference last stored.
 */
package unnamed;

import java.awt.Composite;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.util.Hashtable;

public class RenderState {    
    /**
     * The no-argument constructor starts this as an empty table, so getTextAttributes returns a
     * usable table until setTextAttributes replaces it.
     */
    private Hashtable<TextAttribute, Object> textAttributes;         
    private Paint fillPaint;
    private Paint strokePaint;
    private Stroke stroke;   
    private Stroke selectionStroke;   
    private Composite composite;
    private Composite selectionComposite;
    
    /**
     * Every paint, stroke and composite starts null; only the attribute table is created.
     */
    public RenderState() {
        this.textAttributes = new Hashtable<>();          
        this.fillPaint = null;
        this.strokePaint = null;
        this.stroke = null;   
        this.selectionStroke = null;   
        this.composite = null;
        this.selectionComposite = null;
    }
    
    public RenderState(Paint fillPaint,
                Paint strokePaint, 
                Stroke stroke,
                Stroke selectionStroke,
                Composite composite,
                Composite selectionComposite,
                Hashtable<TextAttribute, Object> textAttributes)
    {
        // setTextAttributes below overwrites this table with the caller's own, so passing null
        // leaves the field null rather than empty.
        this.textAttributes = new Hashtable<>();
        setFillPaint(fillPaint);
        setStrokePaint(strokePaint);
        setStroke(stroke);   
        setSelectionStroke(selectionStroke);   
        setComposite(composite);
        setSelectionComposite(selectionComposite);
        setTextAttributes(textAttributes);
    }
    
    public Paint getFillPaint() {
            return this.fillPaint;
    }

    public Paint getStrokePaint() {
            return this.strokePaint;
    }

    public Stroke getStroke() {
            return this.stroke;
    }

    public Stroke getSelectionStroke() {
            return this.selectionStroke;
    }

    public Composite getComposite() {
            return this.composite;
    }

    public Composite getSelectionComposite() {
            return this.selectionComposite;
    }

    /**
     * Returns the live table, so entries put into the result change this state directly.
     */
    public Hashtable<TextAttribute, Object> getTextAttributes() {
            return this.textAttributes;
    }

    public void setFillPaint(Paint fillPaint) {
            this.fillPaint = fillPaint;
    }

    public void setStrokePaint(Paint strokePaint) {
            this.strokePaint = strokePaint;
    }

    public void setStroke(Stroke stroke) {
            this.stroke = stroke;
    }

    public void setSelectionStroke(Stroke selectionStroke) {
            this.selectionStroke = selectionStroke;
    }

    public void setComposite(Composite composite) {
            this.composite = composite;
    }

    public void setSelectionComposite(Composite selectionComposite) {
            this.selectionComposite = selectionComposite;
    }

    /**
     * Keeps the given reference without copying, so later changes the caller makes to that table
     * show up here.
     */
    public void setTextAttributes(Hashtable<TextAttribute, Object> textAttributes) {
            this.textAttributes = textAttributes;
    }
}
